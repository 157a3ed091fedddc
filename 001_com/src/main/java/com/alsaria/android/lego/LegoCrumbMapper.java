/*
 * Copies one template element record into a CrumbInfoModel.Info so that navigation and click
 * tracking can use it. Most fields are copied one to one, but a few values go to two targets, and
 * the back_word1 slot is filled in priority order. The keyword type code is translated from its
 * numeric string form into a name.
 */
package com.alsaria.android.lego;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.bean.TemplateBean;

public class LegoCrumbMapper {
    /**
     * The data must not be null, since every field is read from it directly.
     */
    public static CrumbInfoModel.Info toCrumbInfo(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data) {
        CrumbInfoModel.Info info = new CrumbInfoModel.Info();
        info.setProductTypeStr(data.subCategoryName);
        info.setProductId(data.productId);
        info.setTitle(data.title);
        info.setContent(data.content);
        info.setUrl(data.url);
        info.setObject_id(data.objectId);
        info.setLarge_image(data.image);
        info.setImageRatio(data.imageRatio);
        info.setMarket_price(data.marketPrice);
        info.setBegin_time(data.beginTime);
        info.setEnd_time(data.endTime);
        info.setActive_status(data.activeStatus);
        info.setActive_image(data.activeImage);
        // Both image and active_image of the info take activeImage, while large_image takes image.
        info.setImage(data.activeImage);
        info.setActive_url(data.activeUrl);
        info.setSearch_type(data.searchType);
        info.setKeyword_type(toKeywordType(data.searchKeywordType));
        info.setKeyword(data.searchKeyword);
        info.setCityName(data.cityName);
        info.orderTodayAble = data.orderTodayAble;
        info.setCashBack(data.cashBack);
        info.promotionFlag = data.promotionFlag;
        info.forPhone = data.forPhone;
        info.recommend = data.recommend;
        info.setToProductType(data.toProductType);
        info.setFromDest(data.fromDestName);
        info.destDistrictName = data.destDistrictName;
        info.setDestName(data.destName);
        info.setPrice(data.price);
        // back_word1 starts as the price and is then overwritten by salesLabel and then by
        // searchTabCategory when each is non-empty, so the last non-empty one wins. For example,
        // price "199", salesLabel "1k sold" and no searchTabCategory leave "1k sold".
        info.setBack_word1(data.price);
        info.videoUrl = data.videoUrl;
        info.setIpad_image(data.labelImage);
        info.setBack_word3(data.leaveTime);//离出发时间 文字
        info.setBack_word4(data.shipNumber);//出行人数 文字
        if (!StringUtils.isEmpty(data.salesLabel)) {//销量标签
            info.setBack_word1(data.salesLabel);
        }
        if (!StringUtils.isEmpty(data.searchTabCategory)) {
            info.setBack_word1(data.searchTabCategory);
        }
        if (!StringUtils.isEmpty(data.searchAreaType)) {
            // back_word2 is set only when searchAreaType is non-empty; otherwise it keeps whatever
            // value the new Info started with.
            info.setBack_word2(data.searchAreaType);
        }
        info.setBack_word5(data.commentGood);
        info.setType(data.type);
        //酒店，hotel
        info.hotelDetailUrl = data.url;
        //酒店
        info.tagNames = data.tagName;
        info.distance = data.distance;
        info.commentGood = data.commentGood;
        info.star = data.star;
        //门票,Ticket
        info.subjectName = data.subjectName;
        //门票签到送
        info.reduction = data.reduction;
        //门票
        info.activity = data.activity;
        //公用（teletext)
        info.categoryName = data.categoryName;
        //teletext
        info.commentScore = data.commentScore;
        //Destination
        info.categoryName = data.categoryName;
        // The url is also copied into hotelDetailUrl above, so both fields hold the same link.
        info.districtName = data.districtName;
        info.tagName = data.tagName;
        info.commentNum = data.commentNum;
        //teletext
        info.mainDestName = data.mainDestName;
        //作者，晒图
        info.userName = data.userName;
        info.userAvatarImage = data.userAvatarImage;
        //作者，晒图
        info.scanCount = data.scanCount;
        //开团，
        info.groupPrice = data.groupPrice;
        //开团，
        info.teamNumber = data.teamNumber;
        info.diyTags = data.diyTags;
        return info;
    }

    /**
     * Maps "1" to "keyword" and "2" to "ids"; null and any other code give "".
     */
    private static String toKeywordType(String type) {
        if (type == null) return "";
        String crumbType = "";
        switch (type) {
            case "1":
                crumbType = "keyword";
                break;
            case "2":
                crumbType = "ids";
                break;
            default:
                break;

        }
        return crumbType;
    }
}
