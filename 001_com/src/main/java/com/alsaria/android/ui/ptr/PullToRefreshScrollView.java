/*
 * Wraps a scroll view, built without the XML attributes, and judges the edges from its scroll
 * offset.
 */
package com.alsaria.android.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alsaria.android.ui.MyScrollView;

/** Pull to refresh around a scroll view: pulling starts at its top and ends at its bottom. */
public class PullToRefreshScrollView extends PullToRefreshBase<MyScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
        MyScrollView scrollView = new MyScrollView(context);
        // Stretches a short child to the viewport height.
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        MyScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // e.g. a 1500 px child in a 1000 px view is ready from scrollY 500; a child shorter than
        // the view gives a negative limit, so it is always ready, and no child counts as ready.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
