/*
 * Holds one order-list entry as flat fields: amounts, status text, product details and the travel
 * fields of many product types. Fields the reply leaves unset stay null, with these exceptions:
 * the car-hire, location and h5Url strings start as empty strings, and the numeric and boolean
 * fields start at 0 or false.
 */
package com.alsaria.mine.customer_service.bean;

public class OrderListItemBean {
    public String orderNo;
    public double oughtAmountYuan;
    /**
     * zh_view_order_status
     */
    public String zhViewOrderStatus;

    public String zhOrderViewState;

    public int validDay;
    /**
     * 产品类型描述
     */
    public String zhTripType;
    public String productTypeForSuper;
    /**
     * 表明是否“保证有房”(最后关房时间以前能否预定到)
     */
    public String guarantee;
    /**
     * Two OrderListItemBaseVo references, each giving a product type and goods name for the order.
     */
    public OrderListItemBaseVo mainClientOrderItemBaseVo;
    public OrderListItemBaseVo mainBasicOrderItem;
    /**
     * 总金额
     */
    public double totalAmount;

    public String productName;
    /**
     * 主品类
     */
    public String bizType;
    public String orderId;

    public String travelShow;
    public int bookingSize;

    public String visitTime;
    public String quantityForShow;
    public String visitTimeForShow;
    public String visitTimeStr;

    /**
     * These strings start empty, not null; a value from the reply still replaces them.
     */
    public String pickUpTime = "";
    public String pickUpStoreName = "";
    public String returnTime = "";
    public String returnStoreName = "";
    public String vehicle = "";

    public boolean pickForFlight;
    public String flightNo;
    public String depLocationName = "";
    public String arrLocationName = "";
    public String deptCity;
    public String arrvCity;
    public String deptStation;
    public String arrvStation;
    /**
     * fromtime and fromTime are distinct fields that differ only in case, and each keeps its own
     * value.
     */
    public String fromtime;
    public String totime;
    public String departureTime;
    public String flightFrontRouteName;
    public String leaveTime;
    public String takeOffTime;
    public String useTime;
    public String departureCity;
    public String arriveCity;
    public String categoryCode;
    public String fatherCategoryCode;
    public String departureStation;
    public String fromTime;
    public String departureDate;
    public String h5Url = "";
    public String ticketDetailUrl;
    public boolean cardKangLvFlag;
    public String orderDetailUrl;
    public boolean firstPlayOrder;


}
