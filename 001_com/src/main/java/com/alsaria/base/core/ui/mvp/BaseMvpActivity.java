/*
 * Ties a presenter to the activity lifecycle. onCreate gets it from the subclass's
 * createPresenter, attaches this activity as its view and calls init. onDestroy detaches it before
 * the activity is torn down.
 */
package com.alsaria.base.core.ui.mvp;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.base.core.ui.BaseActivity;
import com.alsaria.base.util.ClassVerifier;

public abstract class BaseMvpActivity<P extends Presenter> extends BaseActivity implements MvpView {
    public P presenter;

    public BaseMvpActivity() {
        if (ClassVerifier.a) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate. A null result is allowed, and every presenter call in
        // this class is then skipped.
        this.presenter = this.createPresenter();
        if (this.presenter != null) {
            this.presenter.attachView(this);
            this.presenter.init();
        }

    }

    @Override
    protected void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }

        super.onDestroy();
    }

    public abstract P createPresenter();

    public P getPresenter() {
        return this.presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
