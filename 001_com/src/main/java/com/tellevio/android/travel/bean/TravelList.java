/*
 * Serializable catch-all record whose public fields span comment, trip, photo, place, block and
 * product attributes, so one type can hold entries from several different lists. Most fields are
 * strings starting empty; favoriteCount is an int starting at 0, and promotionTypes and tagNames
 * start as empty lists rather than null.
 */
package com.tellevio.android.travel.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelList implements Serializable{
    private static final long serialVersionUID = 1L;
    public String comment_id = "", createTime = "",
            memo = "", objectId = "", objectType = "",
            parentId = "", parents = "", source = "",
            status = "", userId = "", userImage = "",
            userName = "", valid = "";

    public String commentCount = "", coverImg = "", createDate = "",
            dayCount = "", fileUrl = "", finished = "",
            imgCount = "", productId = "", orderId = "",
            productName = "", shareCount = "", state = "",
            title = "", tripId = "", updateDate = "",
            username = "", productDestId = "", userImg = "";
    public int favoriteCount = 0;
    public String camera = "", imgTime = "", imgUrl = "",
            latitude = "", longitude = "", segmentId = "";
    public String alias = "", district = "", enName = "",
            id = "", name = "", localLang = "",
            parentName = "", pinyin = "", shortPinyin = "";
    public String type = "", url = "", image = "",
            blockCode = "", blockId = "", intro = "",
            destId = "";
    public String seq = "";

    public String thumb = "";
    public String appThumb = "";

    /**
     * 特有属性
     */
    public String userimg = "";
    public String didComment = "";
    public String didLike = "";
    public String tripTitle = "";
    public String praiseCount = "";//喜欢人数
    public String imgPath = "";
    /**
     * Expose takes effect only when Gson is built to exclude unannotated fields; then localPath
     * and likeCount are the only fields here it handles, and deserialize is already true by
     * default.
     */
    @Expose(deserialize = true)
    public String localPath = "";
    @Expose(deserialize = true)
    public String likeCount = "";//点赞数

    /**
     * 产品相关属性值
     */
    public String cashBack = "";
    public String categoryId = "";
    public String categoryName = "";
    public String maxRebateAmountMobile = "";
    public String commentAvg = "";
    public String imageThumb = "";
    public String marketPrice = "";
    public String promotionFlag = "";
    public String productType = "";
    public ArrayList<String> promotionTypes = new ArrayList<String>();
    public String sellPrice = "";
    public ArrayList<String> tagNames = new ArrayList<String>();
    public String visitDays = "";
    public String visitTime = "";

}
