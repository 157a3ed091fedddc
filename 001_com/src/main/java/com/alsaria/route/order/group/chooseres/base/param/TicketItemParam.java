/*
 * One resource item that a presenter exposes through getParamMap. HolidayGroupParamBuilder reads
 * each field into a matching list parameter. The constructor sets the private fields, and each of
 * them has a setter, so values can change after the item is created.
 */
package com.alsaria.route.order.group.chooseres.base.param;

import com.alsaria.route.bean.HolidayGroupHotelExtraBean;

/**
 * 组件提交参数bean
 */

public class TicketItemParam {
    /**
     * Public fields are read directly by the builder; string fields left null are passed through
     * replaceNullWithEmpty before sending.
     */
    public String goodsType; //商品类型
    public int adultAmt;
    public int childAmt;
    public String insuranceType;
    /**
     * Not read by HolidayGroupParamBuilder; it travels only with the object.
     */
    public HolidayGroupHotelExtraBean hotelExtra;
    /**
     * Collected only when non-empty, unlike every other field.
     */
    public String circusActInfo;
    public int gapQuantity;
    public String combTicket;
    /**
     * Starts as an empty string rather than null, so an item that never sets it still contributes
     * a non-null entry.
     */
    public String itemRelationVo = "";
    private String categoryId;
    private String goodsId;
    private String detailId;
    private int quantity;
    private String visitDate;
    private String departureDate;
    private int adultQuantity;
    private int childQuantity;

    /**
     * Argument order is categoryId, detailId, goodsId, which differs from the field order. Passing
     * goodsId second would silently swap the two ids in the request.
     */
    public TicketItemParam(String categoryId, String detailId, String goodsId, int quantity, String visitDate, String departureDate, int adultQuantity, int childQuantity) {
        this.categoryId = categoryId;
        this.detailId = detailId;
        this.goodsId = goodsId;
        this.quantity = quantity;
        this.visitDate = visitDate;
        this.departureDate = departureDate;
        this.adultQuantity = adultQuantity;
        this.childQuantity = childQuantity;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setAdultQuantity(int adultQuantity) {
        this.adultQuantity = adultQuantity;
    }

    public void setChildQuantity(int childQuantity) {
        this.childQuantity = childQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getAdultQuantity() {
        return adultQuantity;
    }

    public int getChildQuantity() {
        return childQuantity;
    }
}
