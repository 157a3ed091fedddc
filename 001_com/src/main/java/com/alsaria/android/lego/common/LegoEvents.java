/*
 * Holds the string names of three Lego events: city change, click to top and click to bottom.
 */
package com.alsaria.android.lego.common;

/**
 * 事件名
 */
public class LegoEvents {
    public static String changeCityEvent = "LEGO_CHANGE_CITY";
    public static String clickToTopEvent = "LEGO_CLICK_TO_TOP";
    public static String clickToBottomEvent = "LEGO_CLICK_TO_BTM";
}
