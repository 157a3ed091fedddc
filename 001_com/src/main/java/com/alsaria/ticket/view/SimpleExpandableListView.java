/*
 * A vertical LinearLayout whose single-argument addView can insert each new child just above the
 * current last child, so that last child stays at the bottom.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;

public class SimpleExpandableListView extends LinearLayout {
    private HashMap<View,List<View>> groupChildren;
    private boolean addBeforeLast;
    public SimpleExpandableListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SimpleExpandableListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        groupChildren = new HashMap<>();
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child) {
        // For example, children [A, footer] plus B become [A, B, footer]. With no children the
        // index is -1, which ViewGroup treats as appending.
        if (addBeforeLast) {
            super.addView(child, getChildCount()-1);
        } else {
            super.addView(child);
        }
    }
}
