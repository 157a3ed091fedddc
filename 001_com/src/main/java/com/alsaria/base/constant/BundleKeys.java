package com.alsaria.base.constant;

import com.alsaria.travelnote.fuck.utils.TravelConstant;

/**
 * Bundle keys of the older detail, booking and travel-note screens. The flag names are one key,
 * the LOSC flag ("is_losc") that the newer versions of the same screens read; the travel-note
 * names are the keys of TravelConstant, which their screens read.
 */
public class BundleKeys {
    public static final String IS_LOSC = "is_losc";
    public static final String EXTRA_FLAG = IS_LOSC;
    public static final String KEY_FLAG = IS_LOSC;
    public static final String SWITCH_FLAG = IS_LOSC;
    public static final String SHOW_PRICE_FLAG = IS_LOSC;
    public static final String FROM_SHARE = IS_LOSC;
    public static final String FROM_NOW_ORDER = IS_LOSC;
    public static final String IS_FROM_SEARCH = IS_LOSC;

    public static final String DETAIL_ID = TravelConstant.destIdKey;
    public static final String PRODUCT_ID = TravelConstant.destIdKey;
    public static final String TITLE = TravelConstant.nameKey;
    public static final String PRODUCT_TITLE = TravelConstant.nameKey;
    public static final String DESTINATION_TITLE = TravelConstant.titleKey;
    public static final String NEARBY_ID = TravelConstant.destNameKey;
    public static final String POI_TYPE = TravelConstant.destTypeKey;
    public static final String TRIP_ID = TravelConstant.tripIdKey;
    public static final String USER_ID = TravelConstant.userNoKey;
    public static final String USER_NAME = TravelConstant.userNameKey;
    public static final String USER_IMAGE = TravelConstant.userImageKey;
}
