/*
 * Activity base that runs a fixed setup order in onCreate and mirrors each lifecycle callback onto
 * a ViewDelegate created lazily for this activity. Subclasses fill in the hooks initBundle,
 * initPresenter and initViews, and the find and inflate helpers inflate or cast views on their
 * behalf.
 */
package com.alsaria.base.framework.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.framework.ui.delegate.ViewDelegate;

public abstract class BaseActivity extends LvmmBaseActivity implements BaseView{
    private ViewDelegate delegate;

    /**
     * Order matters: the delegate sees onCreate before the bundle and presenter hooks, and the
     * layout is set before initViews, so findView calls made there can resolve ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getViewDelegate().onCreate(savedInstanceState);
        initBundle(savedInstanceState);
        initPresenter();
        setContentView(getLayoutId());
        initViews();
        initListeners();
    }

    public void initBundle(Bundle savedInstanceState) {

    }

    protected abstract void initViews();

    public void initPresenter() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        getViewDelegate().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getViewDelegate().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getViewDelegate().onPause();
    }

    /**
     * Stop calls release on the delegate rather than a stop hook, so release also runs again from
     * onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getViewDelegate().release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getViewDelegate().onRestart();
    }

    @Override
    protected void onDestroy() {
        getViewDelegate().release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getViewDelegate().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getViewDelegate().onRestoreInstanceState(savedInstanceState);
    }

    public final View inflateView(@LayoutRes int resId, @Nullable ViewGroup root) {
        return LayoutInflater.from(this).inflate(resId, root);
    }

    /**
     * The cast is unchecked; a view of another type fails with ClassCastException where the result
     * is assigned, and an id not found gives null.
     */
    public final <V extends View> V findChildView(View parent, int resId) {
        return (V) parent.findViewById(resId);
    }

    protected final <V extends View> V findView(int resId) {
        return (V) this.findViewById(resId);
    }

    /**
     * Whichever callback runs first creates the delegate; later calls reuse the same instance.
     */
    protected final ViewDelegate getViewDelegate() {
        if(delegate == null) {
            delegate = ViewDelegate.create(this);
        }
        return delegate;
    }
}
