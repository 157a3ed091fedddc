/*
 * One activity stop inside a route module, linked by groupId. It holds name, description, visit
 * and travel times, the distance to the next point and the travel type, all as public Strings.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProdRouteDetailActivityList implements Serializable{

	/**
     * 活动id
     */
    public String activityId;

    /**
     * 模块ID
     */
    public String groupId;


    /**
     * 活动名称
     */
    public String activityName;

    /**
     * 活动描述
     */
    public String activityDesc;


    public String travelTime;

    /**
     * 游览时间
     */
    public String visitTime;


    /**
     * 到下一点距离
     */
    public String distanceKm;

    /**
     * 交通方式
     */
    public String travelType;


    public String createTime;


    public String updateTime;
}
