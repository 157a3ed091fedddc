package com.alsaria.util;

import android.view.View;

/**
 * Ids for views made in code, unique within the app.
 */
public final class ViewIdGenerator {

    private ViewIdGenerator() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
