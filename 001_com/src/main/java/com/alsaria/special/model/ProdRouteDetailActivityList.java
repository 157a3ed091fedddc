/*
 * Describes one activity in a route group with public string fields: group id, name, description,
 * timestamps, and travel distance, time and type.
 */
package com.alsaria.special.model;

import java.io.Serializable;

public class ProdRouteDetailActivityList implements Serializable {
    public String activityId;
    public String groupId;
    public String activityName;
    public String activityDesc;
    public String createTime;
    public String updateTime;
    public String distanceKm;
    public String travelTime;
    public String travelType;
    public String visitTime;
}
