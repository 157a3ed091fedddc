/*
 * Plain data for one activity in a route detail group, all strings, including times, distance and
 * timestamps.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdRouteDetailActivityList implements Serializable {

    public String visitTime;

    public String activityName;

    public String createTime;

    public String groupId;

    public String travelType;

    public String travelTime;

    public String distanceKm;

    public String updateTime;

    public String activityId;

    public String activityDesc;
}
