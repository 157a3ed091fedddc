/*
 * One broad payload class used by TravelJson: it mixes destination fields (names, coordinates,
 * guides, tips, transport, views), trip fields (title, counters, days, comments) and paging fields
 * (hasNext, list). Every list starts empty, so a fresh instance can be iterated without null
 * checks, and any one response leaves most fields at their defaults.
 */
package com.alsaria.travelnote.fuck.bean;

import java.util.ArrayList;

public class TravelData {
    /**
     * Paging flag kept as text and empty by default, not "false" as in the list beans.
     */
    public String hasNext = "";
    public String likenum = "";
    public ArrayList<TravelList> list = new ArrayList<TravelList>();
    public ArrayList<TravelDataAddress> address = new ArrayList<TravelDataAddress>();
    public String alias = "";
    public ArrayList<TravelDataCity> city = new ArrayList<TravelDataCity>();
    public ArrayList<Comments> comments = new ArrayList<Comments>();
    public ArrayList<TravelDataCommon> common = new ArrayList<TravelDataCommon>();
    public ArrayList<TravelDataCoord> coord = new ArrayList<TravelDataCoord>();
    public String coord_type = "";
    public String g_latitude = "";
    public String g_longitude = "";
    public String latitude = "";
    public String longitude = "";
    /**
     * Counters in this class are ints starting at 0, unlike the string counts in the other list
     * models.
     */
    public int countBeen = 0;
    public int countWant = 0;
    public String district = "";
    public String enName = "";
    public ArrayList<TravelDataGuide> guide = new ArrayList<TravelDataGuide>();
    public String id = "";
    public String imgUrl = "";
    public String intro = "";
    public String localLang = "";
    public String name = "";
    public String parentName = "";
    public String parentNames = "";
    public ArrayList<TravelDataPic> pic = new ArrayList<TravelDataPic>();
    public String pinyin = "";
    public ArrayList<TravelDataPlay> play = new ArrayList<TravelDataPlay>();
    public ArrayList<Products> products = new ArrayList<Products>();
    public String shortPinyin = "";
    public String simple = "";
    public ArrayList<TravelDataThem> them = new ArrayList<TravelDataThem>();
    public ArrayList<TravelDataTip> tip = new ArrayList<TravelDataTip>();
    public ArrayList<TravelDataTran> tran = new ArrayList<TravelDataTran>();
    public ArrayList<TravelDataTrip> trip = new ArrayList<TravelDataTrip>();
    public ArrayList<TravelDataTime> time = new ArrayList<TravelDataTime>();
    public String type = "";
    public String url = "";
    public ArrayList<TravelDataView> view = new ArrayList<TravelDataView>();
    public int commentCount = 0;
    public String coverImg = "";
    public String createDate = "";
    public int dayCount = 0;
    public int favoriteCount = 0;
    public String fileUrl = "";
    public String memo = "";
    /**
     * Created eagerly, so relatedProduct.productId can be read on a new instance without a null
     * check.
     */
    public RelatedProduct relatedProduct = new RelatedProduct();
    public int shareCount = 0;
    public String state = "";
    public String title = "";
    /**
     * Has no initializer, but as an int field it still starts at 0.
     */
    public int imgCount;
    public ArrayList<Day> tripDays = new ArrayList<Day>();// 日行程信息，分天
    public String updateDate = "";
    public String userId = "";
    public String userImg = "";
    public String username = "";
    public ArrayList<TravelDataComment> comment = new ArrayList<TravelDataComment>();
    public String tripId = "";
    public String commentId = "";
    // tripInfo
    public String tripImage = "";
    /**
     * Unlike its neighbours, this string has no initializer and starts as null.
     */
    public String tripMsgSummary;
    public String tripSummary = "";
    public String tripTitle = "";
    public String tripUrl = "";
}
