package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable hotel entry. Prices, ratings and distances are kept as display strings.
 */
public class RopHotelVo implements Serializable {

    public String  hotelId;
    public String  hotelStar;
    public String  hotelBrand;
    public String  name;
    public String  address;
    public String  distance;
    public boolean promotionFlag;
    public boolean atFullFlag;         // 是否满足返现条件
    public boolean presellFlag;        // 是否预售
    public double cashBack;            // 购买后返现
    public String  placeType;          // 位置类型  (onscene: 现场, nearby: 附近)
    public String  nearBy;             // 临近标签  (onscene: 距离热门商圈0.51km, nearby: 距离景点5.2km等距离值)
    public boolean freePark;           // 是否有免费停车场
    public boolean freeWifi;           // 是否有免费Wifi
    public String  desc;               // 推荐介绍
    /**
     * Two coordinate pairs are kept. Read latitude and longitude from the same pair, never mixing
     * plain and Gaode values.
     */
    public double latitude;            // 酒店坐标，纬度
    public double longitude;           // 酒店坐标，经度
    public double  gaodelatitude;      // 高德酒店坐标，纬度
    public double  gaodelongitude;     // 高德酒店坐标，经度
    public String  netDesc;            // 网络类型(移动2G/4G网络等，如果无数据则为空)
    public List<String>  subjectNames;   // 酒店主题
    public String  specialInfo;        // 特殊标签, 如：“特批优惠”
    public boolean isRecommend;        // false:周边没有更优惠的酒店，ture:周边有更优惠的酒店，点击酒店会展示优惠酒店
    public String  goodRating;         // 好评率(92%,97%)
    public String  commentScore;       // 综合评分
    public String  commentNum;         // 评论数
    public String  introEditor;        // 主题描述
    public String  images;             // 图片
    public String  hotelDetailUrl;
    public String starDesc;
    public String starId;
    public String  sellPrice; //现价
}
