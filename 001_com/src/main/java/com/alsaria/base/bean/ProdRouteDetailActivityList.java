/*
 * One activity in a route detail group; distance, travel time and visit time are kept as text, so
 * their units and format come from whatever filled them.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class ProdRouteDetailActivityList implements Serializable {

    public String  groupId;
    public String  activityId;
    public String  activityName;
    public String  activityDesc;
    public String  travelType;
    public String travelTime;
    public String  distanceKm;
    public String  visitTime;
    public String  createTime;
    public String  updateTime;
}
