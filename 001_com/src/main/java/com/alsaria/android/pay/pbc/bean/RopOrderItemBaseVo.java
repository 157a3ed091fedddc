/*
 * Describes one item of an order: product, goods and category ids and names, prices, quantity,
 * visit, departure and return times, cancel rule, ticket and show-seat details, and hotel stay
 * text. Some fields are public and read directly, but most are private behind plain getters and
 * setters. Four strings start as "" rather than null, so their getters return "" until a setter
 * runs.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;
import java.util.List;

public class RopOrderItemBaseVo implements Serializable {

    /**
     * This fixed serialization id lets instances that were already serialized still deserialize
     * after compatible field changes.
     */
    private static final long serialVersionUID = -1451106605431017092L;
    /**
     * 到店日期
     */
    public String visitDay;
    /**
     * 到店时间
     */
    private String visitTime;
    private String validEndTime;
    private String priceYuan;
    private String productId;
    private String mainItem;
    private String productName;
    private String suppGoodsName;

    private String orderId;
    private String productType;
    private String changeTime;
    private String changeAddress;
    private String orderItemId;
    private String validBeginTime;
    private String categoryCode;
    private String backTime;
    private String branchType;
    /**
     * leaveTime, leaveDay, subCategoryId, stayNum and the other public fields have no accessors
     * and are read and written directly.
     */
    public String leaveTime;
    private String depTime;
    private String suppGoodsId;
    private String categoryId;
    private String invalidDate;
    private String branchName;
    private String creditTag;
    private String cancelStrategy;
    public String leaveDay;
    public String subCategoryId;
    private String quantity;
    /**
     * A public flag that is false by default.
     */
    public boolean itemCancel;
    private String circusActTime;
    /**
     * A long amount kept apart from the priceYuan string. Nothing in the class derives one from
     * the other, so changing one leaves the other as it was.
     */
    public long price;
    private String enterStyle;
    private String ticketType;
    private boolean hasTicketAperiodic;
    private String ticketAperiodicDateDesc;
    private String mainProductId;
    public String stayNum;
    /**
     * useTime starts as null, while notUseTime next to it starts as "".
     */
    public String useTime;
    /**
     * These defaults of "" let readers call equals or append the value without a null check, and
     * the same holds for the next three fields.
     */
    public String notUseTime = "";
    private String weekDay = "";
    private String showTicketRegion = "";
    private String goodsSpec = "";
    /**
     * This list is left null until assigned, unlike the string defaults above, so check it for
     * null before iterating.
     */
    public List<String> showTicketSeat;
    /**
     * 酒店到店入住时间
     */
    public String hotelVisitTimeStr;
    /**
     * 酒店到店离店时间
     */
    public String hotelLeaveTimeStr;
    /**
     * 酒店地址
     */
    public String localHotelAddress;


    /**
     * Returns "" until setGoodsSpec is called. Passing null to that setter replaces the default
     * with null, and from then on this getter returns null.
     */
    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getShowTicketRegion() {
        return showTicketRegion;
    }

    public void setShowTicketRegion(String showTicketRegion) {
        this.showTicketRegion = showTicketRegion;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getMainProductId() {
        return mainProductId;
    }

    public void setMainProductId(String mainProductId) {
        this.mainProductId = mainProductId;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getCircusActTime() {
        return circusActTime;
    }

    public void setCircusActTime(String circusActTime) {
        this.circusActTime = circusActTime;
    }

    public String getEnterStyle() {
        return enterStyle;
    }

    public void setEnterStyle(String enterStyle) {
        this.enterStyle = enterStyle;
    }

    /**
     * visitTime has accessors while the matching visitDay is a public field, so this class uses
     * both styles for one visit date and time.
     */
    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getChangeAddress() {
        return changeAddress;
    }

    public void setChangeAddress(String changeAddress) {
        this.changeAddress = changeAddress;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCancelStrategy() {
        return cancelStrategy;
    }

    public void setCancelStrategy(String cancelStrategy) {
        this.cancelStrategy = cancelStrategy;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getBranchType() {
        return branchType;
    }

    public void setBranchType(String branchType) {
        this.branchType = branchType;
    }

    public String getSuppGoodsId() {
        return suppGoodsId;
    }

    public void setSuppGoodsId(String suppGoodsId) {
        this.suppGoodsId = suppGoodsId;
    }

    public String getSuppGoodsName() {
        return suppGoodsName;
    }

    public void setSuppGoodsName(String suppGoodsName) {
        this.suppGoodsName = suppGoodsName;
    }

    public String getPriceYuan() {
        return priceYuan;
    }

    public void setPriceYuan(String priceYuan) {
        this.priceYuan = priceYuan;
    }

    /**
     * Kept as a string, so callers doing arithmetic must parse it, and parsing an empty or null
     * value throws.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * The getter uses the boolean "is" form, so bean tools see the property under the name
     * hasTicketAperiodic.
     */
    public boolean isHasTicketAperiodic() {
        return hasTicketAperiodic;
    }

    /**
     * There is no setter, so only code that writes the field directly fills it, such as Java
     * deserialization.
     */
    public String getCreditTag() {
        return creditTag;
    }

    public void setHasTicketAperiodic(boolean hasTicketAperiodic) {
        this.hasTicketAperiodic = hasTicketAperiodic;
    }

    public String getTicketAperiodicDateDesc() {
        return ticketAperiodicDateDesc;
    }

    public void setTicketAperiodicDateDesc(String ticketAperiodicDateDesc) {
        this.ticketAperiodicDateDesc = ticketAperiodicDateDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
