package com.alsaria.android.ui.ptr.spring;

import android.view.View;

import com.alsaria.base.view.ptr.spring.AbstractPullHeader;

/**
 * A spring header described by its drag. Subclasses give the view and override the steps they
 * follow, under the names they use: the heights (max/header, limit/trigger), each drag distance
 * (drag/pull), crossing the limit, the release, and the start and finish of a refresh.
 */
public abstract class SpringHeader extends AbstractPullHeader {
    private boolean dragPrepared;

    public int getMaxHeight(View headerView) {
        return getHeaderHeight(headerView);
    }

    public int getHeaderHeight(View headerView) {
        return headerView.getMeasuredHeight();
    }

    public int getLimitHeight(View headerView) {
        return getTriggerHeight(headerView);
    }

    public int getTriggerHeight(View headerView) {
        return headerView.getMeasuredHeight();
    }

    public void onPrepareDrag(View headerView) {
    }

    public void onDrag(View headerView, int movedDistance) {
    }

    public void onPull(View headerView, int distance) {
    }

    /** over: pulled past the limit, so a release refreshes. */
    public void onLimitChanged(View headerView, boolean over) {
    }

    public void onStateChanged(View headerView, boolean isUpState) {
    }

    public void onRelease(View headerView) {
    }

    public void onStartRefresh() {
    }

    public void onStartAnim2() {
    }

    public void onFinishRefresh() {
    }

    public void onFinishAnim2() {
    }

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
        onPull(view, progress);
    }

    @Override
    public void onPullStateChanged(View view, boolean pullDown) {
        onLimitChanged(view, !pullDown);
        onStateChanged(view, !pullDown);
    }

    @Override
    public void onPullEnd(View view) {
        onRelease(view);
    }

    @Override
    public void onRefreshing() {
        onStartRefresh();
        onStartAnim2();
    }

    @Override
    public void onIdle() {
        dragPrepared = false;
        onFinishRefresh();
        onFinishAnim2();
    }
}
