/*
 * Fragment base that inflates its layout once and reuses that root view whenever the fragment's
 * view is recreated, and turns visibility hints into onVisible and onInvisible calls. Subclasses
 * give a layout id, a loadData step and an onInvisible step. The default onVisible calls loadData,
 * so data loads each time the fragment is hinted visible.
 */
package com.alsaria.base.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * Activity中监控Fragment可见状态
 * 需要进行懒加载的Fragment继承LazyFragment，不需要onCreateView()中进行设置返回一个view
 */
public abstract class LazyFragment extends BaseFragment {
    protected boolean loaded;
    public boolean userVisible;

    protected View rootView;
    protected boolean activityCreated;



    /**
     * 返回一个布局ID
     *
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps its state across recreations; it must first leave its old parent,
        // because a view that has a parent cannot be added to another.
        if (rootView == null) {
            // Inflating with a null root means the layout root's XML layout params are not
            // applied.
            rootView = inflater.inflate(getLayoutId(), null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 不需要重写，重写onVisible()和onInvisible()代替
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from super rather than the argument; every true hint runs onVisible
        // again, not just the first.
        if (this.getUserVisibleHint()) {
            this.userVisible = true;
            onVisible();
        } else {
            this.userVisible = false;
            onInvisible();
        }
    }

    /**
     * 加载数据
     *
     */
    protected abstract void loadData();

    /**
     * 可见的时候
     *
     */
    protected void onVisible() {
        loadData();
    }

    protected abstract void onInvisible();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }
}
