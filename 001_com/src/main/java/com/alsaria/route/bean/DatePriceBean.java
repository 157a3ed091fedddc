/*
 * Holds one selectable calendar date with its stock, adult and child sell prices, two child sale
 * flags, selection state and line route id. It implements Parcelable so Android can pass it
 * between components. Some setters return this for chaining, while others return void. The Parcel
 * constructor and writeToParcel must list fields in the same order, because a Parcel reads values
 * back by position only.
 */
package com.alsaria.route.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsaria.route.common.util.HolidayOrderUtils;

public class DatePriceBean implements Parcelable {
    private String date;
    /**
     * Written to and read from the Parcel but assigned nowhere else; getWeek ignores it and
     * derives the weekday from date.
     */
    private String week;
    private String stock;
    private boolean childOnSaleFlag;
    private boolean suppChildOnSaleFlag;
    private boolean selected;
    private String sellPrice;
    private String childSellPrice;
    private String lineRouteId;

    public String getLineRouteId() {
        return lineRouteId;
    }

    public DatePriceBean setLineRouteId(String lineRouteId) {
        this.lineRouteId = lineRouteId;
        return this;
    }

    public boolean isSuppChildOnSaleFlag() {
        return suppChildOnSaleFlag;
    }

    public DatePriceBean setSuppChildOnSaleFlag(boolean suppChildOnSaleFlag) {
        this.suppChildOnSaleFlag = suppChildOnSaleFlag;
        return this;
    }

    public String getOriginalDate() {
        return date;
    }

    /**
     * Splits date on '-'. With exactly three parts it returns the last two joined by '/', so a
     * yyyy-MM-dd value becomes MM/dd; any other shape comes back unchanged. A null date throws
     * NullPointerException.
     */
    public String getDate() {
        String[] tempdate = date.split("-");
        if (tempdate.length == 3) {
            return tempdate[1] + "/" + tempdate[2];
        }
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Computes the weekday name from date through HolidayOrderUtils on every call.
     */
    public String getWeek() {
        return HolidayOrderUtils.getWeekdayName(date);
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public boolean isChildOnSaleFlag() {
        return childOnSaleFlag;
    }

    public void setChildOnSaleFlag(boolean childOnSaleFlag) {
        this.childOnSaleFlag = childOnSaleFlag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getChildSellPrice() {
        return childSellPrice;
    }

    public DatePriceBean setChildSellPrice(String childSellPrice) {
        this.childSellPrice = childSellPrice;
        return this;
    }

    public DatePriceBean() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them; each boolean comes from one byte,
     * where any non-zero value means true.
     */
    protected DatePriceBean(Parcel in) {
        date = in.readString();
        week = in.readString();
        stock = in.readString();
        childOnSaleFlag = in.readByte() != 0;
        suppChildOnSaleFlag = in.readByte() != 0;
        selected = in.readByte() != 0;
        sellPrice = in.readString();
        childSellPrice = in.readString();
        lineRouteId = in.readString();
    }

    public static final Creator<DatePriceBean> CREATOR = new Creator<DatePriceBean>() {
        @Override
        public DatePriceBean createFromParcel(Parcel in) {
            return new DatePriceBean(in);
        }

        @Override
        public DatePriceBean[] newArray(int size) {
            return new DatePriceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes booleans as one byte each, 1 or 0; a new field must be added at the same position
     * here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(week);
        dest.writeString(stock);
        dest.writeByte((byte) (childOnSaleFlag ? 1 : 0));
        dest.writeByte((byte) (suppChildOnSaleFlag ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(sellPrice);
        dest.writeString(childSellPrice);
        dest.writeString(lineRouteId);
    }

}
