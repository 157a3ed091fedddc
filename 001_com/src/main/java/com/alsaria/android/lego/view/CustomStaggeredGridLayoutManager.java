package com.alsaria.android.lego.view;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The staggered grid of the tab product lists: spanCount columns laid out in the given
 * orientation.
 */
public class CustomStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public CustomStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
