/*
 * Broad record that collects every section a travel page may show: destination details and
 * coordinates; nested lists of cities, guides, pictures, play spots, tips, transport, times,
 * views, comments, trip days and products; and trip and author fields. Every list starts as an
 * empty ArrayList and relatedProduct starts as a fresh object, so callers can iterate or read them
 * without a null check unless something assigns null.
 */
package com.tellevio.android.travel.bean;

import java.util.ArrayList;

public class TravelData {
    /**
     * Counts here are ints starting at 0, unlike the string counts in the list beans, so they need
     * no parsing.
     */
    public int imgCount = 0;
    /**
     * tripMsgSummary has no initializer and stays null until set, unlike the other strings.
     */
    public String tripMsgSummary;
    /**
     * hasNext starts empty here rather than "false" as in the page beans, so compare its text
     * instead of assuming a default.
     */
    public String hasNext = "";
    public ArrayList<TravelDataAddress> address = new ArrayList<TravelDataAddress>();
    public String alias = "";
    public ArrayList<TravelDataCity> city = new ArrayList<TravelDataCity>();
    public ArrayList<TravelDataCommon> common = new ArrayList<TravelDataCommon>();
    public ArrayList<TravelDataCoord> coord = new ArrayList<TravelDataCoord>();
    public String coord_type = "";
    /**
     * g_latitude and g_longitude form a second coordinate pair beside latitude and longitude, all
     * held as strings.
     */
    public String g_latitude = "";
    public String g_longitude = "";
    public String latitude = "";
    public String longitude = "";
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
    public ArrayList<TravelDataThem> them = new ArrayList<TravelDataThem>();
    public ArrayList<TravelDataTip> tip = new ArrayList<TravelDataTip>();
    public ArrayList<TravelDataTran> tran = new ArrayList<TravelDataTran>();
    public ArrayList<TravelDataTime> time = new ArrayList<TravelDataTime>();
    public String type = "";
    public String url = "";
    public ArrayList<TravelDataView> view = new ArrayList<TravelDataView>();
    public ArrayList<TravelDataComment> comment = new ArrayList<TravelDataComment>();
    public String shortPinyin = "";
    public String simple = "";
    public String coverImg = "";
    public String memo = "";
    public String state = "";
    public String title = "";
    public ArrayList<TravelDataTrip> trip = new ArrayList<TravelDataTrip>();
    public String userId = "";
    public String userImg = "";
    public String username = "";
    public int dayCount = 0;
    public int favoriteCount = 0;
    public ArrayList<TravelList> list = new ArrayList<TravelList>();
    public int shareCount = 0;
    public int commentCount = 0;
    public String fileUrl = "";
    public ArrayList<Comments> comments = new ArrayList<Comments>();
    public int countBeen = 0;
    /**
     * tripDays holds Day entries and products holds Products, not Product.
     */
    public ArrayList<Day> tripDays = new ArrayList<Day>();
    public ArrayList<Products> products = new ArrayList<Products>();
    public String commentId = "";
    public String updateDate = "";
    public String likenum = "";
    public RelatedProduct relatedProduct = new RelatedProduct();
    public int countWant = 0;
    public String createDate = "";
    public String tripId = "";
    public String tripImage = "";
    public String tripSummary = "";
    public String tripTitle = "";
    public String tripUrl = "";
}
