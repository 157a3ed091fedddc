/*
 * Looks up a view by id in an activity or under a view, cast to whatever type the caller assigns
 * it to.
 */
package com.alsaria.util;

import android.app.Activity;
import android.view.View;

/**
 * Finds a view by id in an activity or under a view.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        // The cast is unchecked: a wrong type fails at the caller's assignment, and an id not
        // found gives null.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static <T extends View> T findView(Activity activity, int id) {
        return find(activity, id);
    }

    public static <T extends View> T findView(View view, int id) {
        return find(view, id);
    }
}
