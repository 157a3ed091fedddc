/*
 * Plain holder for one calendar cell: display text, a yyyy-MM-dd date string and a type code.
 * DayPickerBuilder sets the type to 11 or 22; blank padding cells keep text and date null and type
 * 0.
 */
package com.tellevio.android.holiday.view.dateCalendar.basic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日期项
 */
public class DayItem {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }
    private int type;
    private String text;

    private String date;

    public DayItem() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(@ItemType int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
