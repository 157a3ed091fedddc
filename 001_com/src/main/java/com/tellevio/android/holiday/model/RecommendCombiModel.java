/*
 * Holds one recommended combination: a goods id, adult and child amounts as doubles, a detail id,
 * a remain value kept as text, and a list of HolidayFlightModel traffic entries. Fields are
 * private and reached only through plain getters and setters that do no checking.
 */
package com.tellevio.android.holiday.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class RecommendCombiModel implements Serializable
{
    private String goodsId;
    private double adultAmt;
    private double childAmt;
    private String detailId;
    private String remain;
    private List<HolidayFlightModel> trafficVos;

    public RecommendCombiModel()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    public List<HolidayFlightModel> getTrafficVos()
    {
        return trafficVos;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getTrafficVos, and passing null makes the getter return null.
     */
    public void setTrafficVos(List<HolidayFlightModel> trafficVos)
    {
        this.trafficVos = trafficVos;
    }

    /**
     * Returns whatever was last set, or null on a fresh instance, since no field here gets an
     * initial value.
     */
    public String getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(String goodsId)
    {
        this.goodsId = goodsId;
    }

    public double getAdultAmt()
    {
        return adultAmt;
    }

    public void setAdultAmt(double adultAmt)
    {
        this.adultAmt = adultAmt;
    }

    public double getChildAmt()
    {
        return childAmt;
    }

    public void setChildAmt(double childAmt)
    {
        this.childAmt = childAmt;
    }

    public String getDetailId()
    {
        return detailId;
    }

    public void setDetailId(String detailId)
    {
        this.detailId = detailId;
    }

    public String getRemain()
    {
        return remain;
    }

    public void setRemain(String remain)
    {
        this.remain = remain;
    }
}
