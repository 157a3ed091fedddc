/*
 * Describes one property of a route product as a code, type and value triple with a sort key, plus
 * an optional picture block of images, text and a template type. It declares its own nested
 * ClientImageBaseVo, which is separate from the top-level class of the same name in this package.
 * In the nested one, every field is a public String, including the sizes.
 */
package com.alsaria.special.model;

import java.io.Serializable;
import java.util.List;

public class ClientRouteFeatureVo implements Serializable {

    // feat_id
    public String featureId;
    // product_id
    public String productId;
    // feat_prop_code
    public String featPropCode;
    // feat_prop_type
    public String featPropType;
    // feat_prop_value
    public String featPropValue;
    /**
     * propSort is a String, so sorting by it compares text unless it is parsed first.
     */
    public String propSort;

    public ClientRouteFeaturePicVo clientRouteFeaturePicVo;

    public static class ClientRouteFeaturePicVo implements Serializable {
        /**
         * Here ClientImageBaseVo resolves to the nested class below, not the top-level one in this
         * package, so these images carry their sizes as strings.
         */
        public List<ClientImageBaseVo> picSrcs;
        public String text;
        public String templateType;

    }

    public static class ClientImageBaseVo implements Serializable {

        // photo_url
        public String photoUrl;
        // compress_pic_url
        public String compressPicUrl;
        // photo_content
        public String photoContent;
        // compress_width
        public String compressWidth;
        // compress_height
        public String compressHeight;
        // source_img_width
        public String sourceImgWidth;
        // source_img_height
        public String sourceImgHeight;
        // quondam_photo_content
        public String quondamPhotoContent;


    }
}
