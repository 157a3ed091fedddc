/*
 * Extends the short package record with detail-level sales data. It adds sellable dates, name
 * lists for ticket, hotel, traffic and route packages, a package name, a date-choice switch, a
 * line route name, a hotel combination flag, quantity limits, and base adult and child counts.
 * Every added field is private, with a plain getter and setter that store and return the value
 * unchanged, so the caller and this object share list references instead of copying them.
 */
package com.alsaria.special.model;

import java.util.List;

/**
 * <p/>
 * Description:  路线详情id时的销售价格<br>
 * 打包产品 alsaria_package_type
 */
public class RopSellPackage4RouteDetail extends RopSellPackageShort {

    // 可售日期
    private List<String> travelDates;

    // 门票套餐 可空
    private List<String> ticketNames;

    // 住宿套餐
    private List<String> hotelNames;

    // 交通套餐
    private List<String> trafficNames;

    // 游玩套餐
    private List<String> routeNames;

    // 路线打包产品名称
    // 基础产品名称
    private String packageName;

    // 日期选择开关
    private boolean moreDateFlag;

    /**
     * lineRouteName is held separately from packageName, and neither value is derived from the
     * other.
     */
    private String lineRouteName;

    /**
     * combHotelFlag is a primitive boolean, so it reads false when never set.
     */
    private boolean combHotelFlag;

    // 人数控制
    private ClientQuantity clientQuantity;

    // 基础成人人数
    private int baseAdultQuantity;

    // 基础儿童人数
    private int baseChildQuantity;


    public List<String> getTravelDates() {
        return travelDates;
    }

    /**
     * Stores the given list itself, so changes made through either reference are seen by both
     * sides afterwards.
     */
    public void setTravelDates(List<String> travelDates) {
        this.travelDates = travelDates;
    }

    public List<String> getTicketNames() {
        return ticketNames;
    }

    public void setTicketNames(List<String> ticketNames) {
        this.ticketNames = ticketNames;
    }

    public List<String> getHotelNames() {
        return hotelNames;
    }

    public void setHotelNames(List<String> hotelNames) {
        this.hotelNames = hotelNames;
    }

    public List<String> getTrafficNames() {
        return trafficNames;
    }

    public void setTrafficNames(List<String> trafficNames) {
        this.trafficNames = trafficNames;
    }

    public List<String> getRouteNames() {
        return routeNames;
    }

    public void setRouteNames(List<String> routeNames) {
        this.routeNames = routeNames;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isMoreDateFlag() {
        return moreDateFlag;
    }

    public void setMoreDateFlag(boolean moreDateFlag) {
        this.moreDateFlag = moreDateFlag;
    }

    public String getLineRouteName() {
        return lineRouteName;
    }

    public void setLineRouteName(String lineRouteName) {
        this.lineRouteName = lineRouteName;
    }

    public boolean isCombHotelFlag() {
        return combHotelFlag;
    }

    public void setCombHotelFlag(boolean combHotelFlag) {
        this.combHotelFlag = combHotelFlag;
    }

    public ClientQuantity getClientQuantity() {
        return clientQuantity;
    }

    /**
     * Keeps the passed object by reference, so later changes to its limits show through
     * getClientQuantity.
     */
    public void setClientQuantity(ClientQuantity clientQuantity) {
        this.clientQuantity = clientQuantity;
    }

    public int getBaseAdultQuantity() {
        return baseAdultQuantity;
    }

    /**
     * No range check is done: a negative count, or one outside the clientQuantity limits, is
     * stored as given.
     */
    public void setBaseAdultQuantity(int baseAdultQuantity) {
        this.baseAdultQuantity = baseAdultQuantity;
    }

    public int getBaseChildQuantity() {
        return baseChildQuantity;
    }

    public void setBaseChildQuantity(int baseChildQuantity) {
        this.baseChildQuantity = baseChildQuantity;
    }
}
