/*
 * Abstract helper that holds an Activity and returns views by id, child views within a parent, or
 * a view's layout params, cast unchecked to the caller's expected type.
 */
package com.tellevio.android.home.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * View分离基类
 */
public abstract class BaseView {

    /**
     * Must be set before findActivityView is called, since that method dereferences it.
     */
    protected Activity  activity;

    public <T extends View> T findActivityView(int id) {
        return (T) activity.findViewById(id);
    }

    public <T extends View> T findChildView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public <T extends ViewGroup.LayoutParams> T getLayoutParamsOf(View view) {
        return (T) view.getLayoutParams();
    }

}
