/*
 * Forwards the special-sale and campaign screens' tracking calls to EventTracker.onEvent
 * unchanged, and also keeps a short choice history in SharedPrefsUtil. saveHistory reads the
 * stored string under the key, splits it into entries, moves the new entry to the end, trims from
 * the front and writes the result back. Because it reads and rewrites the whole value, two
 * overlapping calls with the same key can each overwrite the other's change.
 */
package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * Tracking calls of the special-sale and campaign screens, reported through EventTracker.
 */
public class TrackUtil {

    /**
     * Keeps the last maxCount choices under key, oldest first, as "name,label,code" entries joined
     * by ";"; choosing one again moves it to the end.
     */
    public static void saveHistory(Context context, int maxCount, String key, String name, String label, String code) {
        // Nulls concatenate as "null". A ';' inside name, label or code would split the entry in
        // two when the history is read back.
        String entry = name + "," + label + "," + code;
        String saved = SharedPrefsUtil.getString(context, key);
        List<String> entries = new ArrayList<>();
        // Null or empty means there is no history yet; without this check, "".split(";") would
        // yield one empty entry.
        if (saved != null && saved.length() > 0) {
            // Arrays.asList returns a fixed-size list, so it is copied into the ArrayList to allow
            // remove and add.
            entries.addAll(Arrays.asList(saved.split(";")));
        }
        // remove(Object) drops the first equal entry, so a repeated choice is kept once and moves
        // to the newest position.
        entries.remove(entry);
        entries.add(entry);
        // Trims from the front, oldest first. With maxCount 3, saved "a;b;c" and new d, the result
        // is b;c;d. A maxCount of 0 or less saves an empty string.
        while (entries.size() > maxCount) {
            entries.remove(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String e : entries) {
            // Adds a separator only between entries, so the result has no leading or trailing ';'.
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e);
        }
        SharedPrefsUtil.putString(context, key, sb.toString());
    }


    public static void track(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void track(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackClick(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * Page, view and click variants make the same onEvent call; nothing here tells them apart.
     */
    public static void trackPage(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPageView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPageViewWithProps(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }
}
