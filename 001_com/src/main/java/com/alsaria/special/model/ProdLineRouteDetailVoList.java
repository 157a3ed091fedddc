/*
 * Describes one day of a route: day number, title and content, breakfast, lunch and dinner flags
 * with descriptions, stay type, and traffic fields. It also holds two private structures read
 * through getters: a list of activity groups and a map of content grouped by kind.
 */
package com.alsaria.special.model;

import java.io.Serializable;
import java.util.List;

public class ProdLineRouteDetailVoList implements Serializable {
    public String detailId;
    public String routeId;
    /**
     * nDay is a String, so comparing or ordering days needs parsing.
     */
    public String nDay;
    // 线路自动生成的标题
    public String title;
    // 用户自定义的路线内容描述信息
    public String content;
    // 是否含早 Y N
    public String breakfastFlag;
    public String breakfastDesc;
    // 是否含午餐 Y N
    public String lunchFlag;
    public String lunchDesc;
    // 是否含晚餐 Y N
    public String dinnerFlag;
    public String dinnerDesc;
    // 住宿类型 五星 四星级
    public String stayType;
    public String stayDesc;
    public String trafficType;
    public String trafficTypeZh;
    public String trafficOther;

    private List<ProdRouteDetailGroupList> prodRouteDetailGroupList;
    private GeneralGroupMapVo generalGroupMap;

    public List<ProdRouteDetailGroupList> getProdRouteDetailGroupList() {
        return prodRouteDetailGroupList;
    }

    /**
     * The getter is named getGeneralGroupMapVo, while the field is named generalGroupMap. A
     * bean-style mapper therefore sees the property generalGroupMapVo, and a field-based mapper
     * sees generalGroupMap.
     */
    public GeneralGroupMapVo getGeneralGroupMapVo() {
        return generalGroupMap;
    }

}
