/*
 * Order input holding passenger counts, a category id, an item relation string and a
 * HolidayFlightModel.
 */
package com.alsaria.route.bean;

public class HolidayNewTrafficOrderModel {
    /**
     * Counts are double, so a value like 2 is stored as 2.0. Passing one to an int field such as
     * HolidayFlightSeatModel.childAmt needs a cast that truncates.
     */
    private double childAmt; /*儿童人数*/
    /**
     * A long, so ids beyond the int range fit.
     */
    private long categoryId;
    private double adultAmt; /*成人人数*/
    private String itemRelationvo; /*产品*/
    private HolidayFlightModel holidayFlightModel;

    public double getChildAmt() {
        return childAmt;
    }

    public void setChildAmt(double childAmt) {
        this.childAmt = childAmt;
    }

    public HolidayFlightModel getHolidayFlightModel() {
        return holidayFlightModel;
    }

    public void setHolidayFlightModel(HolidayFlightModel holidayFlightModel) {
        this.holidayFlightModel = holidayFlightModel;
    }

    public String getItemRelationvo() {
        return itemRelationvo;
    }

    public void setItemRelationvo(String itemRelationvo) {
        this.itemRelationvo = itemRelationvo;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public double getAdultAmt() {
        return adultAmt;
    }

    public void setAdultAmt(double adultAmt) {
        this.adultAmt = adultAmt;
    }
}
