/*
 * Maps network operator code strings to carrier display names, filled once in the constructor;
 * several codes share the same name.
 */
package com.example.sdk;

import java.util.HashMap;

/**
 * 运营商名称映射
 */
final class CarrierNameMap extends HashMap<String, String> {

    CarrierNameMap() {
        put("46000", "中国移动");
        put("46002", "中国移动");
        put("46007", "中国移动");
        put("46008", "中国移动");
        put("46001", "中国联通");
        put("46006", "中国联通");
        put("46009", "中国联通");
        put("46003", "中国电信");
        put("46005", "中国电信");
        put("46011", "中国电信");
    }
}
