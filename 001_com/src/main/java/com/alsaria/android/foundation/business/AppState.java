package com.alsaria.android.foundation.business;

import com.alsaria.android.foundation.bean.PersonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state in static fields with no synchronization. It is shared by every caller and
 * lost when the process ends.
 */
public class AppState {
    public static Class<?> pageClass;
    public static int pageIndex = -1;
    public static String pageTitle;
    /** The city picked in the destination picker: its name, and the value passed to the page (primary or fallback, then suffix). */
    public static String cityName;
    public static String cityValuePrimary;
    public static String cityValueFallback;
    public static String cityValueSuffix;
    /** true when the special-sale tab shows the theme index instead of the sale page */
    public static boolean useSpecialIndex;
    public static boolean flagD;
    /** set once the search has opened the ticket channel */
    public static boolean ticketSearchJumped;
    public static boolean flagE;
    public static String stringF;
    public static int countG;
    public static String stringH;
    public static String stringJ;
    public static String cid;
    public static String bindingFrom;
    public static String mobileBindResult;
    /** the device fingerprint id, sent with requests as DORRARIO_DEVICEID */
    public static String dorrarioDeviceId;

    public static ArrayList<PersonItem> personItems = new ArrayList<PersonItem>();

    /**
     * Final fixes only the list reference; the contents can still change.
     */
    public static final List<String> historyKeys = new ArrayList<String>();

    public static final List<String> searchKeys = new ArrayList<String>();
}
