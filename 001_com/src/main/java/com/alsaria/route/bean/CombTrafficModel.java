/*
 * Describes one combined traffic offer as a Serializable bean: a goods id, a remaining-count
 * string, adult and child amounts held as doubles, and a list of flight models. Every field is
 * private and reached only through its plain getter and setter.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class CombTrafficModel implements Serializable {
    private String goodsId;
    private String remain;
    /**
     * Both amounts are primitive doubles, so they read as 0.0 until set.
     */
    private double adultAmt,childAmt;
    private List<HolidayFlightModel> trafficVos;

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

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public List<HolidayFlightModel> getTrafficVos() {
        return trafficVos;
    }

    public void setTrafficVos(List<HolidayFlightModel> trafficVos) {
        this.trafficVos = trafficVos;
    }
}
