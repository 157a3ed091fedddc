/*
 * Reports a module click by putting the page, module and button names in a map, sending it as a
 * ModuleClick event through SensorsFacade and returning that map.
 */
package com.alsaria.comminfo.util;

import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;

import java.util.HashMap;

public class ModuleClickStats {

    /**
     * 当前页面点击上报
     *
     */
    public static HashMap<String, Object> trackModuleClick(String current_page, String module_name, String button_name) {

        // HashMap accepts null values, so null arguments are stored as null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("current_page", current_page);
        map.put("module_name", module_name);//模块名称
        map.put("button_name", button_name);//点击按钮
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), map);
        return map;
    }

}
