/*
 * Serializable plan for one day of a route: the day number as a String, traffic type with its note
 * and Chinese label, places passed, itinerary text, and meal and lodging descriptions.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

public class ProdLineRouteDetailVoList implements Serializable {

	/**
     * id
     */
    public String detailId;
    /**
     * 线路ID
     */
    public String routeId;
    /**
     * 序号
     */
    public String nDay;
    /**
     * 包含交通
     */
    public String trafficType;
    
    /**
     * 包含交通说明
     */
    public String trafficOther;
    /**
     * 包含交通
     */
    public String trafficTypeZh;
    
    
    /**
     * 途经地点
     */
    public String title;
    /**
     * 行程
     */
    public String content;
    /**
     * 包含早餐说明
     */
    public String breakfastDesc;
    /**
     * 包含中餐说明
     */
    public String lunchDesc;
    /**
     * 包含晚餐说明
     */
    public String dinnerDesc;
    /**
     * 住宿描述
     */
    public String stayDesc;
    /**
     * 住宿类型
     */
    public String stayType;
    
    /**
     * The three meal flags sit beside the meal descriptions as Strings; this class places no limit
     * on the values they take.
     */
    public String breakfastFlag;
    
    public String lunchFlag;
    
    public String dinnerFlag;        
}
