/*
 * Five strings for a VIP order: name, size, time, time size and phone; each starts null.
 */
package com.alsaria.orderpay.model;

public class RopTrafficVipOrderInfoBean {
    public String trafficVipName;
    public String trafficVipSize;
    public String trafficVipTime;
    public String trafficVipTimeSize;
    public String trafficVipPhone;
}
