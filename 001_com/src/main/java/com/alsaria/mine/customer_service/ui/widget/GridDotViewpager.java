/*
 * Linear layout that hosts a DotViewPager built in code. Grid settings are kept in fields: items,
 * a column count defaulting to 3, a two-row limit flag and expanded and initialized flags.
 */
package com.alsaria.mine.customer_service.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GridDotViewpager<T> extends LinearLayout{

    private DotViewPager dotViewPager;

    private List<T> items = new ArrayList<>();
    private int columnCount = 3;

    private boolean restrictAtTwoRows = false;

    private boolean expanded = false;

    private List<List> rows = new ArrayList<>();

    private boolean initialized = false;

    public GridDotViewpager(Context context){
        this(context, null);
    }

    public GridDotViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The pager is created with this layout's context and attached as a child when the layout
        // is constructed.
        this.dotViewPager = new DotViewPager(getContext());

        addView(this.dotViewPager);
    }
}
