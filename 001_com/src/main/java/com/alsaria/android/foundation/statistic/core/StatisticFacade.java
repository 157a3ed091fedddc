/*
 * Static entry point for statistics that delegates to one shared DeviceCodeManager. Every public
 * method returns early, or returns null, when the disabled flag is set. The logEvent variants
 * check the event type and then trigger a report keyed by the event name. logEventMap reads page
 * and click fields from a map, stores a route code for click events and reports the page code; the
 * other methods read or write the stored codes.
 */
package com.alsaria.android.foundation.statistic.core;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.config.DebugConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计的门面
 */
public class StatisticFacade {
    /**
     * The flag mirrors DebugConfig.enabled, so statistics are off exactly when that debug setting
     * is on.
     */
    private static final boolean disabled = DebugConfig.enabled;

    private static DeviceCodeManager manager = new DeviceCodeManager();


    public static void logEvent(Map<String, String> params, String eventType, String eventName) {
        logEventWithTag(params, eventType, eventName, null);
    }

    public static void logEventWithTag(Map<String, String> params, String eventType, String eventName,String headerName) {
        logEventWithParams(params, eventType, eventName, headerName, null);
    }

    public static void logEventWithParams(Map<String, String> params,
                                          String eventType, String eventName, String headerName,
                                          Map<String, Object> intputParams) {
        if (disabled) return;
        // Any event type other than forward or click throws IllegalArgumentException before a
        // report is queued.
        checkEventType(eventType);
        manager.report(ComponentManager2.getInstance().getContext(), eventName);

    }

    public static void logPage(String pageCode) {
        if (disabled) return;
        manager.report(ComponentManager2.getInstance().getContext(), pageCode);
    }

    public static void logEventMap(Context context, HashMap<String, Object> extraParams) {
        // A null map returns before the disabled check. A missing key keeps its default, and a key
        // whose value is null or empty gets the same default: forward for logType and the string
        // null for the other fields.
        if (extraParams == null) {
            return;
        }

        if (disabled) return;

        String logType = "forward";
        String cid = "null";
        String tagid = "null";
        String plateid = "null";
        String pgCode = "null";

        if (extraParams.containsKey("logType")) {
            if (extraParams.get("logType") == null) {
                logType = null;
            } else {
                logType = extraParams.get("logType").toString();
            }
            if (TextUtils.isEmpty(logType)) {
                logType = "forward";
            }
        }
        if (extraParams.containsKey("cid")) {
            if (extraParams.get("cid") == null) {
                cid = null;
            } else {
                cid = extraParams.get("cid").toString();
            }
            if (TextUtils.isEmpty(cid)) {
                cid = "null";
            }
        }
        if (extraParams.containsKey("tagid")) {
            if (extraParams.get("tagid") == null) {
                tagid = null;
            } else {
                tagid = extraParams.get("tagid").toString();
            }
            if (TextUtils.isEmpty(tagid)) {
                tagid = "null";
            }
        }
        if (extraParams.containsKey("plateid")) {
            if (extraParams.get("plateid") == null) {
                plateid = null;
            } else {
                plateid = extraParams.get("plateid").toString();
            }
            if (TextUtils.isEmpty(plateid)) {
                plateid = "null";
            }
        }
        if (extraParams.containsKey("pgCode")) {
            if (extraParams.get("pgCode") == null) {
                pgCode = null;
            } else {
                pgCode = extraParams.get("pgCode").toString();
            }
            if (TextUtils.isEmpty(pgCode)) {
                pgCode = "null";
            }
        }

        // Only click events store a route code, made by joining four fields with underscores; for
        // example pgCode home, cid 5 and no tagid or plateid give home_5_null_null.
        if ("click".equals(logType)) {
            // Going through the facade's setRouteCode checks the disabled flag again;
            // DeviceCodeManager later reads this value into the route part of its key.
            setRouteCode(context, pgCode + "_" + cid + "_" + tagid + "_" + plateid);
        }

        // The report always uses the component manager's context; the context passed in is used
        // only to store the route code.
        manager.report(ComponentManager2.getInstance().getContext(), pgCode);

    }


    public static void fetchDeviceCode(Context context) {
        if (disabled) return;
        manager.fetchDeviceCode(context);
    }

    public static void setPitCode(Context context, String pitCode) {
        if (disabled) return;
        manager.setPitCode(context, pitCode);
    }

    public static String getDeviceCode(Context context) {
        if (disabled) return null;
        return manager.getDeviceCode(context);
    }

    public static String getChannelCode(Context context) {
        if (disabled) return null;
        return manager.getChannelCode(context);
    }

    public static String getPitCode(Context context) {
        if (disabled) return null;
        return manager.getPitCode(context);
    }

    /** The access code a page saved (lvJSSavePitCodeAndAccessCode), kept as the route code. */
    public static String getAccessCode(Context context) {
        if (disabled) return null;
        return manager.getRouteCode(context);
    }

    public static void setRouteCode(Context context, String routeCode) {
        if (disabled) return;
        manager.setRouteCode(context, routeCode);
    }

    /**
     * Puts back the same placeholders, kwnull for pit and null for route, that
     * DeviceCodeManager.buildKey uses when those codes are empty.
     */
    public static void resetCodes(Context context) {
        if (disabled) return;
        setPitCode(context, "kwnull");
        setRouteCode(context, "null");
    }

    public static String getRouteCode(Context context) {
        if (disabled) return null;
        return manager.getRouteCode(context);
    }

    private static void checkEventType(String eventType) {
        if ("forward".equals(eventType)
                || "click".equals(eventType)) {
            return;
        }
        throw new IllegalArgumentException("eventType 必须是此类中定义的 eventType 中定义的一种");
    }

}
