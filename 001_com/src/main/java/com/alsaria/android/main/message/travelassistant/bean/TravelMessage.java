/*
 * One row of the itinerary list, all Strings, with an orderId and three separate date fields.
 */
package com.alsaria.android.main.message.travelassistant.bean;

public class TravelMessage {
    public String orderId;               //订单Id
    public String productName;           //产品名称
    public String condition;             //游玩日期1
    public String visitTime;             //游玩日期2
    public String productTarget;         //目的地
    public String stringVisitTime;       //游玩日期3
}
