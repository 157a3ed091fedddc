/*
 * Base activity that fixes the order of setup steps in onCreate and forwards each lifecycle
 * callback it overrides to a UiDelegate created lazily for this activity. Subclasses supply the
 * layout id, initViews and initEvents, and may override initData and beforeContentView. The
 * helpers inflate2, findView and getView wrap layout inflation and view lookups, returning results
 * through an unchecked cast.
 */
package com.alsaria.base.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.core.ui.delegate.UiDelegate;

/**
 * 基础Activity
 */

public abstract class BaseActivity extends LvmmBaseActivity implements UiPage {

    private UiDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created before any subclass hook runs.
        getUiDelegate().create(savedInstanceState);

        initData(savedInstanceState);
        beforeContentView();
        // The layout is set after beforeContentView and before initViews, so getView returns null
        // inside initData or beforeContentView; initViews is the first hook where the views exist.
        setContentView(getLayoutId());
        initViews();
        initEvents();
    }

    public void initData(Bundle savedInstanceState) {

    }

    public void beforeContentView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        getUiDelegate().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUiDelegate().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getUiDelegate().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getUiDelegate().release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getUiDelegate().restart();
    }

    @Override
    protected void onDestroy() {
        // The delegate is released before super.onDestroy, while the other callbacks call super
        // first.
        getUiDelegate().release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getUiDelegate().saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getUiDelegate().restoreState(savedInstanceState);
    }

    /**
     * 为Activity填充布局
     * @param resource 布局ID
     * @param parent 父结点
     * @return
     */
    public final View inflate2(int resource, ViewGroup parent) {
        // With a non-null parent, LayoutInflater attaches the new view and returns the parent
        // itself; with a null parent it returns the inflated view.
        return LayoutInflater.from(this).inflate(resource, parent);
    }

    /**
     * 从父视图中获取组件
     * @param parent 父视图
     * @param resId 组件ID，如：R.id.xxx
     * @param <V>
     * @return
     */
    public final <V extends View> V findView(View parent, int resId) {
        // The cast is unchecked, so a wrong V type throws ClassCastException where the result is
        // assigned.
        return (V) parent.findViewById(resId);
    }

    /**
     * 获取Activity当前视图
     * @param resId 组件ID
     * @param <V>
     * @return
     */
    @SuppressWarnings("unchecked")
    protected final <V extends View> V getView(int resId) {
        return (V) findViewById(resId);
    }

    /**
     * 获取当前Activity助手 (not getDelegate: AppCompatActivity's getDelegate stands under that name)
     * @return
     */
    @SuppressWarnings("unchecked")
    protected final UiDelegate getUiDelegate() {
        // The delegate is created on the first call from any callback and then reused.
        if (delegate == null) {
            delegate = UiDelegate.of(this);
        }
        return delegate;
    }

    protected abstract void initViews();
}
