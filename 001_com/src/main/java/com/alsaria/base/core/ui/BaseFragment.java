/*
 * Base fragment that inflates its layout once and reuses the same root view each time the view is
 * re-created, then runs initData, initViews and initEvents on every creation. context holds the
 * Context from onAttach and is null before it.
 */
package com.alsaria.base.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

/**
 * 基础Fragment
 */

public abstract class BaseFragment extends LvmmBaseFragment implements UiPage {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout root's own layout params are not applied; later
        // calls return the cached view.
        if(rootView == null)
            rootView = inflater.inflate(getLayoutId(), null);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The view is detached from any previous parent because a view that already has a parent
        // cannot be added to another container.
        if(parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every onCreateView, so with the cached root these hooks run again on views
        // that were already set up.
        initData(savedInstanceState);
        initViews(view);
        initEvents();
    }

    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 获取当前视图
     * @param view 根节点
     * @param resId 组件ID，如：R.id.xxx
     * @return
     */
    protected final <V extends View> V findView(View view, int resId) {
        return (V) view.findViewById(resId);
    }

    protected abstract void initViews(View view);
}
