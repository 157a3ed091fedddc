/*
 * Holds the state of one calendar cell, either a month header or a day, told apart by itemType.
 * The date builder fills in the day label, holiday flag, special label, price and the day's
 * DayPriceDTO, and the date adapter reads these back to choose texts and colours. After building,
 * selected is the only field the adapter changes. getDisplayStatus turns the DTO's display type
 * into a status text, and a non-empty status both replaces the day text and stops the day from
 * being selected.
 */
package com.alsaria.route.ns.date;

import android.text.TextUtils;

import com.alsaria.route.ns.bean.DayPriceDTO;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日期控件-数据条目
 */
public class HsAdapterItem {


    private String subtitle;
    private String price;
    private boolean selected; // 是否为选中状态
    /**
     * Set by the builder when this day's formatted price equals the formatted order price for the
     * same month; the adapter then draws the price in color_ff5a68.
     */
    private boolean priceMatched; // 是否与订价日期价格相同
    private boolean clickable;
    private String vacationFlag;
    private String specialLabel; // 特殊日期
    private String saleNote;
    private DayPriceDTO priceDto;
    private String monthTitle;
    /**
     * Passed through unchanged as the RecyclerView view type: 11 marks a month header and 22 a day
     * cell.
     */
    private int itemType;

    /**
     * Stays 0 when no price data exists for the day, or when the builder cannot parse the
     * inventory as an integer.
     */
    private int stock = 0;

    public DayPriceDTO getPriceDto() {
        return priceDto;
    }

    public void setPriceDto(DayPriceDTO priceDto) {
        this.priceDto = priceDto;
    }


    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }


    public String getVacationFlag() {
        return vacationFlag;
    }

    public void setVacationFlag(String vacationFlag) {
        this.vacationFlag = vacationFlag;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }


    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    /**
     * Backed by the subtitle field; isToday compares this same value with "今天".
     */
    public String getDayLabel() {
        return subtitle;
    }

    public void setDayLabel(String dayLabel) {
        subtitle = dayLabel;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }

    public void setSaleNote(String saleNote) {
        this.saleNote = saleNote;
    }


    /**
     * Returns null when priceDto is null or its display type is none of the three known values;
     * each equals call is made on the constant, so a null display type is simply not matched.
     */
    public String getDisplayStatus() {

        String status = null;
        if (priceDto != null) {
            String displayType = priceDto.getDisplayType();

            if ("DISPLAY_SOLD_OUT".equals(displayType))
                status = "售罄";
            if ("PRESELL_NOW".equals(displayType))
                status = "正在预售";
            if ("PRESELL_AFTER".equals(displayType))
                status = "预约预售";
        }

        return status;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no label, and the builder passes null for days
     * without a special label.
     */
    public boolean hasSpecialLabel() {
        return !TextUtils.isEmpty(specialLabel);
    }

    public void setSpecialLabel(String specialLabel) {
        this.specialLabel = specialLabel;
    }

    /**
     * Depends on the day label being exactly "今天"; any other wording for today makes this false,
     * and the special label would then replace it in the cell.
     */
    public boolean isToday() {
        return "今天".equals(getDayLabel());
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPriceMatched() {
        return priceMatched;
    }

    public void setPriceMatched(boolean priceMatched) {
        this.priceMatched = priceMatched;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }


    /**
     * AdapterItem 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdapterItemType {
    }

    /**
     * 日期类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DayType {
    }
}
