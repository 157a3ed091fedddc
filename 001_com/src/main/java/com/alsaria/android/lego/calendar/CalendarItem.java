package com.alsaria.android.lego.calendar;

/**
 * One cell of the lego calendar: adapter item type 11 is a month header showing group, 22 a day
 * cell showing day, with date in yyyyMMdd form (a blank filler has neither).
 */
public class CalendarItem {
    private int adapterItemType;
    private String group;
    private String day;
    private String date;

    public int getAdapterItemType() {
        return adapterItemType;
    }

    public void setAdapterItemType(int adapterItemType) {
        this.adapterItemType = adapterItemType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
