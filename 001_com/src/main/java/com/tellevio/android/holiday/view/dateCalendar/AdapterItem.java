/*
 * Display state of one calendar cell: a month header (view type 11, with monthTitle) or a day cell
 * (view type 22) with day text, sub label, price, stock, selection and an optional price record.
 * Availability and a status label are derived from the record's display type, or from stock when
 * there is no record.
 */
package com.tellevio.android.holiday.view.dateCalendar;

import android.text.TextUtils;

import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdapterItem {

    /**
     * Source-retained marker applied to viewType; it lists no allowed constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdapterItemType {}

    private @AdapterItemType int viewType;

    private String dayText;

    private String subLabel;

    private boolean selected;

    private String priceText;

    private int stock = 0;

    private String dateKey;

    // 日月的数据
    private String monthTitle;

    private RopHolidayTimePriceResponse.RopHolidayTimePriceItem priceItem;

    public AdapterItem(){}

    public RopHolidayTimePriceResponse.RopHolidayTimePriceItem getPriceItem() {
        return priceItem;
    }

    public void setPriceItem(RopHolidayTimePriceResponse.RopHolidayTimePriceItem priceItem) {
        this.priceItem = priceItem;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getDayText() {
        return dayText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    /**
     * With a price record, only the three listed display types make the day unavailable and stock
     * is ignored. Without one, the result is stock != 0 unless this is a header. For example stock
     * 0 with no record gives false, and a header with stock 5 also gives false.
     */
    public boolean isAvailable() {
        boolean available = true;
        boolean hasStock = getStock() != 0;
        if (getViewType() == 11) {
            hasStock = false;
        }
        // 有价格数据时只按展示类型判断，否则按库存判断
        if (priceItem != null) {
            String type = priceItem.getDisplayType();
            if ("DISPLAY_SOLD_OUT".equals(type) || "PRESELL_NOW".equals(type) || "PRESELL_AFTER".equals(type)) {
                available = false;
            }
        } else {
            available = hasStock;
        }
        return available;
    }

    /**
     * Null when there is no record or the type is none of the three; the adapter uses a non-empty
     * result in place of the price.
     */
    public String getStatusText() {
        String status = null;
        if (priceItem != null) {
            String type = priceItem.getDisplayType();
            if ("DISPLAY_SOLD_OUT".equals(type)) {
                status = "售罄";
            }
            if ("PRESELL_NOW".equals(type)) {
                status = "正在预售";
            }
            if ("PRESELL_AFTER".equals(type)) {
                status = "预约预售";
            }
        }
        return status;
    }

    public boolean hasSubLabel() {
        return !TextUtils.isEmpty(subLabel);
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    /**
     * Compared with a fixed label string; the adapter keeps the day text instead of the sub label
     * when this is true.
     */
    public boolean isToday() {
        return "今天".equals(getDayText());
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
