package com.alsaria.base.view.ptr.spring;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The header a {@link SpringView} shows above its content while it is pulled down or refreshing. */
public abstract class AbstractPullHeader {

    /** Inflates the header into the parent and returns it. */
    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    /** How far the header may be pulled. */
    public abstract int getPullHeight(View view);

    /** The pull distance that refreshes on release, and the height shown while refreshing. */
    public abstract int getRefreshHeight(View view);

    public abstract void onPullProgress(View view, int progress);

    /** pullDown true: still below the refresh height; false: release refreshes. */
    public abstract void onPullStateChanged(View view, boolean pullDown);

    public abstract void onPullEnd(View view);

    public abstract void onRefreshing();

    public abstract void onIdle();
}
