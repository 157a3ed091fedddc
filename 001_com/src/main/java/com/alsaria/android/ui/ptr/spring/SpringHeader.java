package com.alsaria.android.ui.ptr.spring;

import android.view.View;

import com.alsaria.base.view.ptr.spring.AbstractPullHeader;

/**
 * A spring header described by its drag: the limit height refreshes on release, the max height
 * bounds the pull, and the start and finish of a refresh are reported.
 */
public abstract class SpringHeader extends AbstractPullHeader {
    private boolean dragPrepared;

    public abstract void onDrag(View headerView, int movedDistance);

    public abstract int getLimitHeight(View headerView);

    public abstract int getMaxHeight(View headerView);

    public abstract void onLimitChanged(View headerView, boolean over);

    public abstract void onPrepareDrag(View headerView);

    public abstract void onStartRefresh();

    public abstract void onFinishRefresh();

    @Override
    public int getPullHeight(View view) {
        return getMaxHeight(view);
    }

    @Override
    public int getRefreshHeight(View view) {
        return getLimitHeight(view);
    }

    @Override
    public void onPullProgress(View view, int progress) {
        if (!dragPrepared) {
            dragPrepared = true;
            onPrepareDrag(view);
        }
        onDrag(view, progress);
    }

    @Override
    public void onPullStateChanged(View view, boolean pullDown) {
        onLimitChanged(view, !pullDown);
    }

    @Override
    public void onPullEnd(View view) {
    }

    @Override
    public void onRefreshing() {
        onStartRefresh();
    }

    @Override
    public void onIdle() {
        dragPrepared = false;
        onFinishRefresh();
    }
}
