/*
 * Reports a module click to Sensors analytics as a ModuleClick event whose properties are the six
 * given values, each under its own fixed key; values go in as given, null included.
 */
package com.alsaria.ticket.utils;

import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块点击
 */
public class ModuleClickTracker {

  public static void trackModuleClick(String currentPage, String product_name, String product_id, String module_name, String button_name, String button_index) {
    Map<String, Object> map = new HashMap<>();
    map.put("current_page", currentPage);
    map.put("product_name", product_name);
    map.put("product_id", product_id);
    map.put("module_name", module_name);
    map.put("button_name", button_name);
    map.put("button_index", button_index);
    SensorsFacade.track(SensorsEventName.ModuleClick.name(), map);
  }
}
