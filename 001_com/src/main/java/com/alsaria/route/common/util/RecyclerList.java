package com.alsaria.route.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.LinkedList;

/**
 * A pool of item views of one layout: add keeps a view taken off a list row, get hands a kept one
 * back or inflates a new one.
 */
public class RecyclerList {
    private final Context context;
    private final int layoutId;
    private final LinkedList<View> views = new LinkedList<>();

    public RecyclerList(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void add(View view) {
        if (view != null) {
            views.add(view);
        }
    }

    public View get() {
        return views.isEmpty() ? LayoutInflater.from(context).inflate(layoutId, null) : views.removeFirst();
    }
}
