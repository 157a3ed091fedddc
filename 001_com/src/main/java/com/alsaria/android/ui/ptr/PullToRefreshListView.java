/*
 * Wraps a plain list for list-based pull to refresh, giving it the framework list id and building
 * it without the layout's XML attributes.
 */
package com.alsaria.android.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The framework list id lets code that looks a list up by that id find this one.
        listView.setId(android.R.id.list);
        // the pull header's row: the lists count their items from position 1
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
