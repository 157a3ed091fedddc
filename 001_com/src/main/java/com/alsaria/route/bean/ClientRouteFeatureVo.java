/*
 * A route feature with its property type, value, code and sort key, plus an optional picture
 * block.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

//行程特色图文信息
public class ClientRouteFeatureVo implements Serializable {

    public String featPropType; //古城小镇
    public String featPropValue; //金溪古镇
    public String featPropCode; //MODERN_TOWN
    public String propSort; //1
    public String featureId; //1093477
    public String productId; //25680

    public ClientRouteFeaturePicVo clientRouteFeaturePicVo;

    /**
     * Static, so it serializes without an outer instance.
     */
    public static class ClientRouteFeaturePicVo implements Serializable {
        public String text; //标题
        public String templateType; //模板类型
        public List<ClientImageBaseVo> picSrcs; //图片列表


    }

    /**
     * Inside this file, this nested class shadows the package's ClientImageBaseVo, so picSrcs
     * holds this type, with width and height as Strings rather than ints.
     */
    public static class ClientImageBaseVo implements Serializable {
        public String photoUrl; //源图片地址
        public String compressHeight; //压缩高度
        public String compressPicUrl; //压缩图片地址
        public String compressWidth; //压缩宽度
        public String photoContent; //photoContent
        public String quondamPhotoContent; //旧照内容描述
        public String sourceImgHeight; //原图高度
        public String sourceImgWidth; //原图宽度
    }
}
