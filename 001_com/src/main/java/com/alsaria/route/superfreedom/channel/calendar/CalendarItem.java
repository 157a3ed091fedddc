package com.alsaria.route.superfreedom.channel.calendar;

/**
 * One cell of the super free travel calendars: adapter item type 11 is a month header showing
 * group, 22 a day cell showing day, with date in yyyyMMdd form (a blank filler has neither). A day
 * may carry a holiday flag ("休" or "班") and a holiday name, and is marked while selected.
 */
public class CalendarItem {
    private int adapterItemType;
    private String group;
    private String day;
    private String date;
    private String flag;
    private String vacationName;
    private boolean select;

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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getVacationName() {
        return vacationName;
    }

    public void setVacationName(String vacationName) {
        this.vacationName = vacationName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
