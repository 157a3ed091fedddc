package com.alsaria.android.ui;

/** Called when a picker's choice (a date, a city, a time) is confirmed. */
public interface DateSelectListener {
    void onDateSelected();
}
