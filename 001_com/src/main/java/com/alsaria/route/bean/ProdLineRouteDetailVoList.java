/*
 * One day of a line route: traffic, stay, title and content text plus meal flags and descriptions,
 * all strings. A private group list and a private group map are reachable through getters. The
 * map's getter is named getGeneralGroupMapVo while the field itself is generalGroupMap.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ProdLineRouteDetailVoList implements Serializable{
    public String detailId;
    public String routeId;
    public String trafficType;
    public String trafficTypeZh;
    public String stayType;
    public String stayDesc;
    public String trafficOther;
    public String nDay;
    public String title;
    public String content;
    public String breakfastFlag;
    public String lunchFlag;
    public String dinnerFlag;
    public String breakfastDesc;
    public String lunchDesc;
    public String dinnerDesc;
    
    /**
     * These two private fields start null and have no setters declared here.
     */
    private List<ProdRouteDetailGroupList> prodRouteDetailGroupList;
    
    private GeneralGroupMapVo generalGroupMap;
    
    /**
     * 每天主题行程
     */
    public List<ProdRouteDetailGroupList> getProdRouteDetailGroupList(){
    	return prodRouteDetailGroupList;
    }
    
    /**
     * 获取详情分组子项数据
     */
    public GeneralGroupMapVo getGeneralGroupMapVo(){
    	return generalGroupMap;
    }
    
}
