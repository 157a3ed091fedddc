package com.alsaria.base.app;

import java.util.Map;

/**
 * Values handed from one screen to the next for the life of the process.
 */
public class AppFlags {
    /** Visit date picked on a date screen, yyyy-MM-dd. */
    public static String selectedDate;
    public static String visitDate;
    /** Tab MainActivity opens on next (-1: keep). */
    public static int mainTabIndex = -1;
    public static int targetTab = -1;
    /** Result of the last payment screen. */
    public static String payStatus;
    public static Object selectedData;
    public static Map<String, Object> calendarData;
    public static Class<?> lastActivityClass;
}
