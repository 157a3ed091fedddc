/*
 * Describes one group within a route day. The group is keyed by groupId and linked to its detail,
 * product and route ids, with a start time, a sort value and a module type. It holds seven private
 * lists, one for each kind of content: activities, hotels, meals, scenic spots, shopping, vehicles
 * and recommendations. Each list is exposed only through a getter, and each of these child types
 * also has its own groupId field.
 */
package com.alsaria.special.model;

import java.io.Serializable;
import java.util.List;

public class ProdRouteDetailGroupList implements Serializable {
    public String groupId;
    public String detailId;
    public String productId;
    public String routeId;
    public String startTime;
    /**
     * sortValue is a String, so sorting groups on it without parsing orders them as text, which
     * puts "10" before "9".
     */
    public String sortValue;
    /**
     * moduleType is plain text, and nothing in this class ties it to which of the lists below is
     * filled.
     */
    public String moduleType;
    public String createTime;
    public String updateTime;
    // 酒店标题
    public String hotelTemplateText;
    // 景点时间是否为当地时间
    public String localTimeFlag;
    /**
     * None of the lists is initialised here, so each can be null when the group has no content of
     * that kind.
     */
    private List<ProdRouteDetailActivityList> prodRouteDetailActivityList;
    private List<ProdRouteDetailHotelList> prodRouteDetailHotelList;
    private List<ProdRouteDetailMealList> prodRouteDetailMealList;
    private List<ProdRouteDetailScenicList> prodRouteDetailScenicList;
    private List<ProdRouteDetailShoppingList> prodRouteDetailShoppingList;
    private List<ProdRouteDetailVehicleList> prodRouteDetailVehicleList;
    /**
     * The field and its getter end in VoList, while the element type is
     * ProdRouteDetailRecommendList.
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
