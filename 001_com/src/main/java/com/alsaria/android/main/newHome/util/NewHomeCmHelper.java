/*
 * Sends home page click events to the analytics tracker, tagging station clicks with the city
 * given to setCityName2.
 */
package com.alsaria.android.main.newHome.util;

import android.content.Context;

import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.main.newHome.HomeTypeManager;

import java.util.HashMap;

public class NewHomeCmHelper {
    private final Context context;
    private String cityName;
    /**
     * Filled once in the constructor from HomeTypeManager's home type, not from any city lookup.
     */
    public String cityCode;

    public NewHomeCmHelper(Context context) {
        this.context = context;
        this.cityCode = HomeTypeManager.Companion.getInstance().getHomeType(context);
    }

    /**
     * Until this is called, station clicks are sent with a null station_location.
     */
    public void setCityName2(String cityName) {
        this.cityName = cityName;
        AppLogger.logDebugWithTag("NewHomeCmHelper", "setCityName() called with: cityName = ["  + cityName + "]");
    }

    /**
     * @param areaType  功能点击区标识 0 功能区 1搜索 2底部tab
     * @param barName   底部bar栏标识
     * @param barPosion bar栏位置
     */
    public void trackHomeClick(int areaType, String barName, int barPosion) {
        // Every event carries current_page. areaType 0 adds the station city, 2 adds the tab name
        // and index, and 1 adds nothing; any other value sends no event. For example, areaType 2
        // with barPosion 3 sends a ModuleClick with button_index 3.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current_page", "首页");
        if (areaType == 0) {
            params.put("station_location", cityName);
            SensorsFacade.track(SensorsEventName.StationClick.name(), params);
        } else if (1 == areaType) {
            SensorsFacade.track(SensorsEventName.SearchClick.name(), params);
        } else if (2 == areaType) {
            params.put("module_name", "底部tab");
            params.put("button_name", barName);
            params.put("button_index", barPosion);
            SensorsFacade.track(SensorsEventName.ModuleClick.name(), params);
        }
    }

}
