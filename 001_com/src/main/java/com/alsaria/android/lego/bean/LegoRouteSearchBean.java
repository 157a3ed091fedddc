/*
 * Serializable record of one route product as listed in search results, holding display text,
 * prices, images, tag lists, departure info and hotel coordinates. All fields are public, and the
 * class has no behaviour.
 */
package com.alsaria.android.lego.bean;

import java.io.Serializable;
import java.util.List;

public class LegoRouteSearchBean implements Serializable {

    public String afterPay;
    public String sellPrice;  //起价
    public String hotelName;          //住宿
    public String productDestId; //目的地ID
    public String title; //标题
    public String productName;   //产品名称
    public String productId;     //产品ID
    public String mainTitle;
    public String middleImage;
    /**
     * showTour starts as "" while every other String field starts as null.
     */
    public String showTour = "";
    public String smallImage;
    public List<String> scenicNameList;
    public List<String> tagNames;
    public List<String> hotelNameList;
    public String startDates;         //出发时间
    public String scenicName;         //景点
    public String url;
    public String subTitle;
    public String catagoryName;
    public String categoryCode;
    public String firstDistrictName;
    public String destDistrictName;
    public String productGrade;//产品等级
    public String dataFrom;
    /**
     * cashBack is a double here, while the element Data in TemplateBean holds it as an int.
     */
    public double cashBack;
    public String checkInInfo;
    public boolean hasBuyPresent; //是否有购买有礼
    public String routeDataFrom;
    public String commentGood;
    public String nsDetailUrl;//跳转目标页


    public boolean presellFlag;
    public boolean mediaFlag;
    public boolean promotionFlag;
    public List<String> brandLvTuTag; //标签

    public boolean recommend;
    public List<String> recommendDeparture;
    public String fromDistrictId;
    public String fromDistrictName;

    /**
     * Each hotel position is stored in two coordinate systems. Unset values stay at 0.0, which is
     * indistinguishable from a real zero coordinate.
     */
    public double hotelBaiduLatitude; //百度纬度
    public double hotelBaiduLongitude; //百度经度
    public double hotelGoogleLatitude; //谷歌纬度
    public double hotelGoogleLongitude; //谷歌经度

}
