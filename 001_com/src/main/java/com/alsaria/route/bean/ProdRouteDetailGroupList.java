/*
 * Holds one group of a route's itinerary detail: identifying and timing fields plus one list per
 * kind of item (activities, hotels, meals, scenic spots, shopping, vehicles, recommendations). The
 * scalar fields are public and written directly. The seven lists are private and only getters are
 * declared here, so this class offers read access to them only. Each getter returns the stored
 * list itself, or null when nothing was assigned.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ProdRouteDetailGroupList implements Serializable {

    public String groupId;

    public String sortValue;

    public String localTimeFlag;

    public String moduleType;

    public String startTime;

    public String detailId;

    public String updateTime;

    public String productId;

    public String createTime;

    public String routeId;

    public String hotelTemplateText;

    private List<ProdRouteDetailActivityList> prodRouteDetailActivityList;
    private List<ProdRouteDetailHotelList> prodRouteDetailHotelList;
    private List<ProdRouteDetailMealList> prodRouteDetailMealList;
    private List<ProdRouteDetailScenicList> prodRouteDetailScenicList;
    private List<ProdRouteDetailShoppingList> prodRouteDetailShoppingList;
    private List<ProdRouteDetailVehicleList> prodRouteDetailVehicleList;
    /**
     * The field name ends in VoList while its element type is ProdRouteDetailRecommendList; the
     * getter follows the field name.
     */
    private List<ProdRouteDetailRecommendList> prodRouteDetailRecommendVoList;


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


    public List<ProdRouteDetailRecommendList> getProdRouteDetailRecommendVoList() {
        return prodRouteDetailRecommendVoList;
    }
}
