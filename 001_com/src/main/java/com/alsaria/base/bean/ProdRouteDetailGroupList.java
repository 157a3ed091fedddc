/*
 * A group inside one route day, tagged by moduleType, holding separate lists of activities,
 * hotels, meals, scenic spots, shopping and vehicles.
 */
package com.alsaria.base.bean;

import java.io.Serializable;
import java.util.List;

public class ProdRouteDetailGroupList implements Serializable{
    public String  moduleType;
    public String  productId;
    public String  detailId;
    public String groupId;
    public String  routeId;
    public String  startTime;
    public String  createTime;
    public String  updateTime;
    public String  localTimeFlag;
    public String sortValue;
    
    /**
     * All six lists are private, getter-only and never assigned in this class, so each stays null
     * unless filled reflectively, such as by deserialization; callers should null-check before
     * iterating.
     */
    private List<ProdRouteDetailActivityList> prodRouteDetailActivityList;
    private List<ProdRouteDetailHotelList> prodRouteDetailHotelList;
    private List<ProdRouteDetailMealList> prodRouteDetailMealList;
    private List<ProdRouteDetailScenicList> prodRouteDetailScenicList;
    private List<ProdRouteDetailShoppingList> prodRouteDetailShoppingList;
    private List<ProdRouteDetailVehicleList> prodRouteDetailVehicleList;
    /**
     * Public, and separate from the per-hotel templateText on ProdRouteDetailHotelList.
     */
    public String hotelTemplateText;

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
