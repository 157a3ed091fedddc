/*
 * Puts a touch-operate list under list-based pull to refresh; it is created from the context only,
 * so XML attributes on this layout do not reach it.
 */
package com.alsaria.android.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaria.base.view.TouchOperateListView;

public class PullToRefreshTouchListView extends PullToRefreshAdapterViewBase<TouchOperateListView> {

    public PullToRefreshTouchListView(Context context) {
        super(context);
    }

    public PullToRefreshTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TouchOperateListView createRefreshableView(Context context, AttributeSet attrs) {
        return new TouchOperateListView(context);
    }
}
