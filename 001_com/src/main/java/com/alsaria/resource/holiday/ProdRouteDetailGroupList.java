/*
 * One module of a route day, identified by detailId and groupId. It has a sort value, a local-time
 * flag kept as the String "0" or "1", a module type, a start time and hotel template text. It
 * holds six private lists (activities, hotels, meals, scenic spots, shopping and vehicles), which
 * have getters but no setters, so only reflection-based code such as deserialization can fill
 * them.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;
import java.util.List;

public class ProdRouteDetailGroupList implements Serializable{

	/**
     * 行程详情id 
     */
    public String detailId;

    /**
     * 排序值
     */
    public String sortValue;


    public String routeId;

    /**
     * 是否当地时间 0：否
            1：是
     */
    public String localTimeFlag;


    public String moduleType;

    /**
     * 酒店模板文本
     */
    public String hotelTemplateText;


    public String startTime;


    public String groupId;

    /**
     * 产品id
     */
    public String productId;


    public String createTime;


    public String updateTime;
    
    /**
     * Each of these lists is null until filled, so callers must null-check every getter's result
     * before iterating. Each child item type also carries its own groupId field.
     */
    private List<ProdRouteDetailActivityList> prodRouteDetailActivityList;
	private List<ProdRouteDetailHotelList> prodRouteDetailHotelList;
	private List<ProdRouteDetailMealList> prodRouteDetailMealList;
	private List<ProdRouteDetailScenicList> prodRouteDetailScenicList;
	private List<ProdRouteDetailShoppingList> prodRouteDetailShoppingList;
	private List<ProdRouteDetailVehicleList> prodRouteDetailVehicleList;
	
	public List<ProdRouteDetailActivityList> getProdRouteDetailActivityList() {
		return prodRouteDetailActivityList;
	}
	public List<ProdRouteDetailHotelList> getProdRouteDetailHotelList() {
		return prodRouteDetailHotelList;
	}
	public List<ProdRouteDetailMealList> getProdRouteDetailMealList() {
		return prodRouteDetailMealList;
	}
	public List<ProdRouteDetailScenicList> getProdRouteDetailScenicList() {
		return prodRouteDetailScenicList;
	}
	public List<ProdRouteDetailShoppingList> getProdRouteDetailShoppingList() {
		return prodRouteDetailShoppingList;
	}
	public List<ProdRouteDetailVehicleList> getProdRouteDetailVehicleList() {
		return prodRouteDetailVehicleList;
	}
}
