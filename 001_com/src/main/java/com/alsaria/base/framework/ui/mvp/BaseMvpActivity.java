/*
 * Activity base that, after BaseActivity's setup, creates the presenter through createPresenter,
 * attaches this view and initializes it, then detaches it before destruction.
 */
package com.alsaria.base.framework.ui.mvp;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.base.framework.ui.BaseActivity;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements MvpView {
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after initViews and initListeners inside super.onCreate, so presenter is still
        // null within those hooks; a null return skips attach and init.
        presenter = createPresenter();
        if(presenter != null) {
            presenter.attachView(this);
            presenter.init();
        }
    }

    @Override
    protected void onDestroy() {
        if(presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract P createPresenter();

    @Override
    public Context getContext() {
        return this;
    }
}
