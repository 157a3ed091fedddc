package com.alsaria.base.constant;

/**
 * Enums of the older screens under one name: the offline cache keys are the app's own, and a
 * gender code reads as the app's gender label.
 */
public class Enums {
    public static final class CLIENT_OFFLINE_CACHE_KEY {
        public static final com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY USER_INFOR =
                com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY.USER_INFOR;
        public static final com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY GROUPON_FILTER =
                com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER;
    }

    public static final class Gender {
        /** 男 or 女 for a gender code, or the code when unknown. */
        public static String getDisplayName(String code) {
            return QueryType.GenderLabel.getLabel(code);
        }
    }
}
