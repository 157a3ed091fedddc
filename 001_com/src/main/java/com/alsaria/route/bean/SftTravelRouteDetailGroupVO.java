/*
 * Holds one route detail entry as property type, name, value and sort text, plus photo links and
 * the ids tying it to its route.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class SftTravelRouteDetailGroupVO implements Serializable {
    public String detailId;
    public String groupId;
    public String recommendId;
    public String routeId;
    public String propType;
    public String propName;
    public String propValue;
    public String propSort;
    public List<String> photoUrlList;
}
