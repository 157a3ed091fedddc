/*
 * Holds what one row of the date-price calendar lists shows and whether it is selected. A row is
 * either a group title or a date cell, told apart by itemType, where the existing note gives 11
 * for a group and 22 for a date. Both adapters read its text, flags and stock while binding, and
 * change only its selected flag when a date is clicked. Availability, presale, sold-out state and
 * status text are not stored: each call derives them from the display type of the attached
 * priceItem, or from stock and item type when no priceItem is set.
 */
package com.alsaria.route.date.view.dateCalendar;

import android.text.TextUtils;

import com.alsaria.route.bean.RopHolidayTimePriceResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdapterItem {

    public boolean isInCurrentMonth() {
        return inCurrentMonth;
    }

    public void setInCurrentMonth(boolean inCurrentMonth) {
        this.inCurrentMonth = inCurrentMonth;
    }

    /**
     * HolidayAroundDatePriceAdapter reads this to pick the day-number color;
     * HolidayDatePriceAdapter does not use it.
     */
    private boolean inCurrentMonth;
    /**
     * Text of the small flag in HolidayAroundDatePriceAdapter: an empty value hides the flag, and
     * exactly "休" selects the rest background.
     */
    private String restLabel;
    private String extraLabel;

    public String getRestLabel() {
        return restLabel;
    }

    public void setRestLabel(String restLabel) {
        this.restLabel = restLabel;
    }

    public int getDayStatus() {
        return dayStatus;
    }

    public void setDayStatus(int dayStatus) {
        this.dayStatus = dayStatus;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DayType {
    }

    /**
     * 11 - 分组
     * 22 - 日历日期
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdapterItemType {
    }

    /**
     * Both adapters let holidayName replace the day text only when this equals 33 and the item is
     * not today.
     */
    private int dayStatus;
    private String groupTitle;
    private int itemType;
    private String dayText;
    private String holidayName;
    private boolean selected;
    private boolean highlighted;
    /**
     * Stored without a currency sign, because the adapters prepend "¥": "299" shows as "¥299" or
     * "¥299起".
     */
    private String price;
    /**
     * Starts at 0, so an item whose stock is never set and that has no priceItem reports
     * unavailable.
     */
    private int remainingStock = 0;

    /**
     * When set, its display type alone decides isAvailable, isPresell, isSoldOut and
     * getStatusText.
     */
    private RopHolidayTimePriceResponse.RopHolidayTimePriceItem priceItem;

    public RopHolidayTimePriceResponse.RopHolidayTimePriceItem getPriceItem() {
        return priceItem;
    }

    public void setPriceItem(RopHolidayTimePriceResponse.RopHolidayTimePriceItem priceItem) {
        this.priceItem = priceItem;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDayText() {
        return dayText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    public void setExtraLabel(String extraLabel) {
        this.extraLabel = extraLabel;
    }

    /**
     * Starts from stock, where any non-zero count (negative included) counts as available, then
     * turns false for group rows. A non-null priceItem replaces both results, so only the three
     * presale and sold-out display types make the item unavailable: stock 0 with any other display
     * type gives true.
     */
    public boolean isAvailable() {
        boolean isAvailable = getRemainingStock() != 0;
        // group items are never selectable
        if (getItemType() == 11) {
            isAvailable = false;
        }
        if (priceItem != null) {
            String displayType = priceItem.getDisplayType();
            isAvailable = !"DISPLAY_SOLD_OUT".equals(displayType)
                 && !"PRESELL_NOW".equals(displayType)
                 && !"PRESELL_AFTER".equals(displayType);
        }
        return isAvailable;
    }

    public boolean isPresell() {
        boolean isPresell = false;
        if (priceItem != null) {
            String displayType = priceItem.getDisplayType();
            isPresell = "PRESELL_NOW".equals(displayType) || "PRESELL_AFTER".equals(displayType);
        }
        return isPresell;
    }

    public boolean isSoldOut() {
        boolean isSoldOut = false;
        if (priceItem != null) {
            String displayType = priceItem.getDisplayType();
            isSoldOut = "DISPLAY_SOLD_OUT".equals(displayType);
        }
        return isSoldOut;
    }

    /**
     * Returns null without a priceItem or for any other display type. The three values are
     * distinct, so at most one branch sets the text. The adapters check it with TextUtils.isEmpty
     * and, when present, show it instead of the price.
     */
    public String getStatusText() {
        String text = null;
        if (priceItem != null) {
            String displayType = priceItem.getDisplayType();
            if ("DISPLAY_SOLD_OUT".equals(displayType)) {
                text = "售罄";
            }
            if ("PRESELL_NOW".equals(displayType)) {
                text = "正在预售";
            }
            if ("PRESELL_AFTER".equals(displayType)) {
                text = "预约预售";
            }
        }
        return text;
    }

    /**
     * Both null and "" count as no holiday name.
     */
    public boolean hasHolidayName() {
        return !TextUtils.isEmpty(holidayName);
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    /**
     * Today is recognized only by the day label being the literal "今天", not by comparing dates.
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

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getRemainingStock() {
        return remainingStock;
    }

    public void setRemainingStock(int remainingStock) {
        this.remainingStock = remainingStock;
    }

}
