/*
 * Holds one recommended route with its ids, title and day count, and the groups of property
 * entries that describe it.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class SftTravelRecommendRouteDetailVO implements Serializable {
    public String detailId;
    public String recommendId;
    public String routeId;
    public String routeTitle;
    public String nDay;
    public List<SftTravelRouteDetailGroupVO> routeDetailGroupList;

}
