/*
 * Serializable holder for one combined product resource: a list of flight models, a goods id,
 * adult and child prices, a detail id and a remaining-stock value, each reached through a plain
 * getter and setter with no checks.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 组合产品资源model
 */
public class RecommendCombModel implements Serializable {
    /**
     * Flight legs of the combination; null until setTrafficVos is called, and the list reference
     * is stored as given.
     */
    private List<HolidayFlightModel> trafficVos;

    private String goodsId;
    /**
     * 成人价
     */
    private double adultAmt;
    /**
     * 儿童价
     */
    private double childAmt;
    /**
     * 产品细节ID
     */
    private String detailId;

    /**
     * 库存
     */
    private String remain;

    public List<HolidayFlightModel> getTrafficVos() {
        return trafficVos;
    }

    public void setTrafficVos(List<HolidayFlightModel> trafficVos) {
        this.trafficVos = trafficVos;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public double getAdultAmt() {
        return adultAmt;
    }

    public void setAdultAmt(double adultAmt) {
        this.adultAmt = adultAmt;
    }

    public double getChildAmt() {
        return childAmt;
    }

    public void setChildAmt(double childAmt) {
        this.childAmt = childAmt;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    /**
     * Stock is kept as text, so callers must parse it before comparing counts.
     */
    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }
}
