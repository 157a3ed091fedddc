/*
 * Turns each tracking call into one analytics log. The many public entry points differ only in
 * name, and all of them reduce to record, which builds the label through label and append and then
 * sends either a labelled or an unlabelled log. Enum overloads read the event id with name(), so
 * they need a non-null constant. The page resume and pause calls also notify Analytics before
 * logging their own event. The class holds no state, so calls can come in any order.
 */
package com.alsaria.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alsaria.android.foundation.statistic.umeng.Analytics;

import java.lang.reflect.Array;

/**
 * Tracking calls of the base layer. Each reports one event to the analytics service: the event
 * id (an EventIdsVo or CmViews constant's name, or the given id) and, as its label, the given
 * values joined by "_" (nulls left out).
 */
public class EventTracker {

    /**
     * Sends eventId alone when the label is empty (no args, or only nulls and empty strings) and
     * with the label otherwise, so the service never receives an empty label.
     */
    static void record(Context context, String eventId, Object... args) {
        String label = label(args);
        if (label.length() == 0) {
            Analytics.logEvent(context, eventId);
        } else {
            Analytics.logEventWithLabel(context, eventId, label);
        }
    }

    /**
     * Joins all args into one string in order, and a null args array yields "", which record
     * treats as no label. For example, label("a", null, new String[]{"b", ""}, 3) returns "a_b_3".
     */
    static String label(Object... args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                append(sb, arg);
            }
        }
        return sb.toString();
    }

    /**
     * Appends one value and recurses into arrays of any type, primitive ones included through
     * java.lang.reflect.Array, so nested elements are flattened into the same label.
     */
    private static void append(StringBuilder sb, Object arg) {
        if (arg == null) {
            return;
        }
        if (arg.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(arg); i++) {
                append(sb, Array.get(arg, i));
            }
            return;
        }
        // String.valueOf gives each value's toString form, and a value that prints as empty is
        // dropped here so it leaves no stray separator.
        String value = String.valueOf(arg);
        if (value.length() == 0) {
            return;
        }
        // The "_" is added only when the builder already holds something, so the label never
        // starts with one.
        if (sb.length() > 0) {
            sb.append('_');
        }
        sb.append(value);
    }

    /**
     * Reads this app's own package info. With withCode the version code follows the name after a
     * dot, so name "N" and code 5 give "N.5". Any exception, such as the package not being found,
     * returns "".
     */
    public static String getAppVersion(Context context, boolean withCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return withCode ? info.versionName + "." + info.versionCode : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void setUserInfo(Context context, String userId, String... info) {
        // info is passed as one array element of the varargs and append flattens it, so userId
        // "u1" with info {"vip", "cn"} logs the label "u1_vip_cn". With no info, the label is just
        // the user id.
        record(context, "user_info", userId, info);
    }

    /**
     * Tells Analytics the page paused first, then logs the event with the label "pause";
     * onPageStop does exactly the same.
     */
    public static void onPagePause(Context context, String event) {
        Analytics.onPagePause(context);
        record(context, event, "pause");
    }

    /**
     * Like every enum overload below, this logs under event.name(), so the id is the constant's
     * declared name, not its toString.
     */
    public static void onButtonClick(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void onClickEvent(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void onEvent(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    /**
     * String ids are logged as given, with no check; the String overloads of track, trackEvent and
     * trackPage behave the same way.
     */
    public static void onEvent(Context context, String event, Object... args) {
        record(context, event, args);
    }

    public static void onEventWithValue(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void onPageEvent(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    /**
     * Mirrors onPagePause: it tells Analytics the page resumed, then logs the event with the label
     * "resume".
     */
    public static void onPageResume(Context context, String event) {
        Analytics.onPageResume(context);
        record(context, event, "resume");
    }

    public static void onPageStop(Context context, String event) {
        Analytics.onPagePause(context);
        record(context, event, "pause");
    }

    public static void onPageView(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void recordView(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void sendEvent(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void track(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void track(Context context, String event, Object... args) {
        record(context, event, args);
    }

    public static void trackAreaClick(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackButtonClick(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackButtonEvent(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackClick(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackCm(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackCmClick(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackCmEvent(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackCmPageView(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackCmView(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackCustomEvent(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackEvent(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackEvent(Context context, String event, Object... args) {
        record(context, event, args);
    }

    public static void trackEventWithKey(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackPage(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackPage(Context context, String event, Object... args) {
        record(context, event, args);
    }

    public static void trackPageView(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackPageViewWithParams(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackPageViewWithProperty(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackPageWithArgs(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackProduct(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackProductView(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackView(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackViewWithArgs(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackViewWithParams(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackViewWithPath(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

    public static void trackWithParams(Context context, Enum<?> event, Object... args) {
        record(context, event.name(), args);
    }

}
