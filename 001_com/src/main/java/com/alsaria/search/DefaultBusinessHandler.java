package com.alsaria.search;

import com.alsaria.android.foundation.business.AppState;

/**
 * The search module's state: which channel opened the search (searchType, holidaySearchType 1 国内
 * 2 出境 3 周边 4 跟团, 0 none) and the list kinds, with their defaults.
 */
public class DefaultBusinessHandler extends AppState {
    public static final int DEFAULT_HOLIDAY_SEARCH_TYPE = 0;
    public static final int DEFAULT_SEARCH_TYPE = 0;
    public static final int DEFAULT_LIST_TYPE = 0;
    public static final int LIFE_SERVICE_TYPE = 0;
    public static int searchType;
    public static int holidaySearchType;
    public static int sceneType;
}
