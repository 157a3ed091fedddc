/*
 * Holds one flat, serializable record that mixes trip-note fields, comment fields, image and
 * location data, destination names, and related-product pricing and tags. It has no methods, so
 * callers read and write the public fields directly. Every String field starts as an empty string
 * and the two lists start empty, so unset values read as "" or an empty list rather than null.
 * favoriteCount is the only int and starts at 0.
 */
package com.alsaria.travelnote.fuck.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelList implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps accepting instances written earlier; changing it
     * makes those copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public String comment_id = "";
    public String createTime = "";
    public String memo = "";
    public String objectId = "";
    public String objectType = "";
    public String parentId = "";
    public String parents = "";
    public String source = "";
    public String status = "";
    public String userId = "";
    public String userImage = "";
    /**
     * userName and username are separate fields, as are userImage, userImg and userimg. Name-based
     * JSON mapping fills each one only from its own exact key, so setting one leaves the others
     * empty.
     */
    public String userName = "";
    public String valid = "";
    public String commentCount = "";
    public String coverImg = "";
    public String createDate = "";
    //日记天数
    public String dayCount = "";
    public int favoriteCount = 0;

    public String fileUrl = "";
    public String finished = "";
    public String imgCount = "";//旅记图片个数
    public String productId = "";
    public String orderId = "";
    public String productName = "";
    public String shareCount = "";
    public String state = "";
    public String title = "";
    public String tripId = "";
    public String updateDate = "";
    public String username = "";
    public String productDestId = "";
    public String userImg = "";
    public String camera = "";
    public String imgTime = "";
    public String imgUrl = "";
    public String latitude = "";
    public String longitude = "";
    public String segmentId = "";
    public String alias = "";
    public String district = "";
    public String enName = "";
    public String id = "";
    public String name = "";
    public String localLang = "";
    public String parentName = "";
    public String pinyin = "";
    public String shortPinyin = "";
    public String type = "";
    public String url = "";
    public String image = "";
    public String blockCode = "";
    public String blockId = "";
    public String intro = "";
    public String destId = "";
    public String seq = "";
    public String thumb = "";
    public String appThumb = "";
    public String userimg = "";
    public String didComment = "";
    public String didLike = "";
    public String tripTitle = "";
    public String praiseCount = ""; //点赞人数
    //本地图片路径
    public String imgPath = "";
    @Expose(deserialize = true)
    public String localPath = "";
    @Expose(deserialize = true)
    public String likeCount = "";
    //relative product info
    //产品现金返现金额
    public String cashBack = "";
    //产品分类code
    public String categoryId = "";
    //产品分类name
    public String categoryName = "";
    //线路可返现最大优惠金额（移动端）
    public String maxRebateAmountMobile = "";
    //线路综合评分
    public String commentAvg = "";
    //产品图片
    public String imageThumb = "";
    //产品市场价
    public String marketPrice = "";
    //产品买赠标签
    public String promotionFlag = "";
    //产品类型
    public String productType = "";
    //旧商品的标签
    public ArrayList<String> promotionTypes = new ArrayList<>();
    //产品售卖价
    public String sellPrice = "";
    //新的标签
    public ArrayList<String> tagNames = new ArrayList<>();
    public String visitDays = "";
    public String visitTime = "";
}
