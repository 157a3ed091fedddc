package com.alsaria.android.pay.pbc.utils;

/**
 * Order category codes. OrderTypeChecks matches incoming category strings against getCode() of
 * these constants, so renaming or removing a constant changes which strings match and which
 * screens and URLs an order gets.
 */
@SuppressWarnings("CanBeFinal")
public enum ORDER_CATEGORY {
    //订单分类目录
    CATEGORY_HOTEL("HOTEL"),//酒店
    CATEGORY_CRUISE("CRUISE"),//邮轮
    CATEGORY_INSURANCE("INSURANC"),//保险
    CATEGORY_VISA("VISA"),//签证
    CATEGORY_TICKET("TICKET"),//门票
    CATEGORY_SINGLE_TICKET("SINGLE_TICKET"),//单销门票
    CATEGORY_OTHER_TICKET("OTHER_TICKET"),//其他门票
    CATEGORY_COMB_TICKET("COMB_TICKET"),//组合门票
    CATEGORY_WIFI("WIFI"),//WIFI
    CATEGORY_ROUTE("ROUTE"),//线路
    INBOUNDLINE("INBOUNDLINE"),//入境游
    OUTBOUNDLINE("OUTBOUNDLINE"),//出境游
    AROUNDLINE("AROUNDLINE"),//周边游
    CATEGORY_LOCAL_PLAY("LOCAL_PLAY"),//当地玩乐

    //线路 route
    CATEGORY_ROUTE_GROUP("GROUP"),//跟团游
    CATEGORY_ROUTE_LOCAL("LOCAL"),//当地玩乐
    CATEGORY_ROUTE_HOTELCOMB("HOTELCOMB"),//酒店+
    CATEGORY_ROUTE_FREEDOM("FREEDOM"),//自由行
    CATEGORY_ROUTE_AERO_HOTEL("AERO_HOTEL"),//机+酒
    CATEGORY_ROUTE_CUSTOMIZED("CUSTOMIZED"),//定制游

    //当地玩乐 local_play
    CATEGORY_SHOW_TICKET("SHOW_TICKET"),//演出
    CATEGORY_CONNECTS("CONNECTS"),
    CATEGORY_SPORT("SPORT"),//运动


    //交通
    CATEGORY_TRAFFIC_TRAIN("TRAIN"),//火车票
    CATEGORY_TRAFFIC_FLIGHT("FLIGHT"),//机票
    CATEGORY_TRAFFIC_INTL_AEROPLANE("INTL_AEROPLANE"),//国际机票
    CATEGORY_TRAFFIC_BUS("BUS"),//汽车票
    NEWRETAIL("NEWRETAIL"),//新零售
    CATEGORY_TRAFFIC_CAR("CAR"),//租车
    CATEGORY_TRAFFIC_VIP("VIP"),
    CATEGORY_TRAFFIC_DRIVE("DRIVE"),//自驾

    CATEGORY_FINANCE("FINANCE"),//理财
    CATEGORY_PINTUAN("PINTUAN"),//拼团
    SHOP("SHOP"),//商家
    RESTAURANT("RESTAURANT"),//餐厅
    SCENIC_ENTERTAINMENT("SCENIC_ENTERTAINMENT"),//景点游乐

    SUPERCUSTOM_ORDER("SUPERCUSTOM"),//超级定制

    BIZ_INTENTION("BIZ_INTENTION"),//意向订单

    INVOICE_FEE("INVOICE_FEE"),

    CATEGORY_TRAFFIC_NS("NS");

    private String name = "";

    /**
     * Each constant stores the string it was declared with. getCode() and toString() return the
     * constant's name(), not this field.
     */
    ORDER_CATEGORY(String name) {
        this.name = name;
    }

    //name的code，和toString一样
    public String getCode() {
        return name();
    }

    //name
    @Override
    public String toString() {
        return name();
    }
}
