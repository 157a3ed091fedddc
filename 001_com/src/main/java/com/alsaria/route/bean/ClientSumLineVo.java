package com.alsaria.route.bean;

import java.io.Serializable;

//产品分解接口
public class ClientSumLineVo implements Serializable {
    /**
     * Every summary value is text, including routeDays.
     */
    public String sumHotelDesc; //住宿
    public String sumMealDesc; //用餐
    public String trafficMode; //交通
    public String routeFeature; //特色
    public String sumScenicDesc; //门赠
    public String sumShoprecommendDesc; //购物
    public String groupType; //出游类型
    public String routeDays; //产品行程天数
    public String destNames; //产品行程目的地
}
