package com.alsaria.android.foundation.business;

/**
 * Process-wide state of a business module's screens (a module's AppContext extends it): the tab
 * its channel shows and the price label of the date last picked in its booking calendar.
 */
public class BusinessContext {

    /** Index of the tab the module's channel screen shows; 0 is the first. */
    public static int tabIndex;

    /** Price label of the day last picked in a booking calendar, appended to the date shown. */
    public static String selectedTag;
}
