/*
 * Static wrapper around MobclickAgent for event and page tracking. Every method except
 * onProcessKill forwards only when DEBUG is false. A null context is replaced by the context from
 * ComponentManager2. trackEvent and recordEvent make the same call as logEvent.
 */
package com.alsaria.android.foundation.statistic.umeng;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.config.DebugConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Analytics {

    // Events are only reported while this is false.
    public static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Falls back to ComponentManager2's context when the caller passes null.
     */
    private static Context resolveContext(Context context) {
        if (context == null) {
            return ComponentManager2.getInstance().getContext();
        }
        return context;
    }


    public static void logEvent(Context context, String event) {
        // The context is resolved even when DEBUG skips the call.
        context = resolveContext(context);
        if (!DEBUG) {
            MobclickAgent.onEvent(context, event);
        }
    }

    public static void logEventWithLabel(Context context, String event, String label) {
        context = resolveContext(context);
        if (!DEBUG) {
            MobclickAgent.onEvent(context, event, label);
        }
    }

    public static void logEventWithMap(Context context, String event, HashMap<String, String> map) {
        context = resolveContext(context);
        if (!DEBUG) {
            MobclickAgent.onEvent(context, event, map);
        }
    }

    public static void trackEvent(Context context, String event) {
        if (!DEBUG) {
            MobclickAgent.onEvent(resolveContext(context), event);
        }
    }

    public static void recordEvent(Context context, String event) {
        if (!DEBUG) {
            MobclickAgent.onEvent(resolveContext(context), event);
        }
    }

    /**
     * Forwards page resume and pause to MobclickAgent, so callers should pair onPageResume with
     * onPagePause.
     */
    public static void onPageResume(Context context) {
        if (!DEBUG) {
            MobclickAgent.onResume(resolveContext(context));
        }
    }

    public static void onPagePause(Context context) {
        if (!DEBUG) {
            MobclickAgent.onPause(resolveContext(context));
        }
    }

    /**
     * Called before process to be killed.
     */
    public static void onProcessKill() {
        // Runs regardless of DEBUG and always uses ComponentManager2's context.
        MobclickAgent.onKillProcess(ComponentManager2.getInstance().getContext());
    }
}
