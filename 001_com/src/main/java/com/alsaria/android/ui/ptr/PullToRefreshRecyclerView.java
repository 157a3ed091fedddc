/*
 * Wraps a load-more recycler view for pull to refresh, judging the start and end from whether it
 * can still scroll up or down, so the checks do not depend on the layout manager.
 */
package com.alsaria.android.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;

/** Pull to refresh around a recycler view: pulling starts when it can scroll up no further. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<LoadMoreRecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadMoreRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new LoadMoreRecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Content that fits on screen can scroll neither way, so both pulls are ready.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
