/*
 * Sends analytics events through the Analytics wrapper, using the enum constant's name as the
 * event id and its description, optionally formatted, as the label; a null context is replaced by
 * the component manager's context.
 */
package com.alsaria.android.foundation.statistic.cm;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.statistic.umeng.Analytics;

/**
 * 事件打点工具类
 */
public class EventTracker {

    private static Context resolveContext(Context context){
        if (context == null){
            return ComponentManager2.getInstance().getContext();
        }

        return context;
    }

    public static void trackEvent(Context context, EventIdsVo eventIdsVo){
        Analytics.logEventWithLabel(resolveContext(context), eventIdsVo.name(), eventIdsVo.getDesc());
    }

    public static void trackFormattedEvent(Context context, EventIdsVo eventIdsVo, Object... desc){
        // The description is the format string here, so any literal percent sign in it would be
        // read as a format specifier by String.format.
        Analytics.logEventWithLabel(resolveContext(context), eventIdsVo.name(), String.format(eventIdsVo.getDesc(),desc));
    }
}
