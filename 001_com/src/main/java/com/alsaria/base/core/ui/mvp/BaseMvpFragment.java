/*
 * Ties a presenter to the fragment lifecycle in three stages. onCreate runs the
 * beforePresenterCreate hook, then creates and attaches the presenter. onViewCreated calls init,
 * and onDestroy detaches it.
 */
package com.alsaria.base.core.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alsaria.base.core.ui.BaseFragment;
import com.alsaria.base.util.ClassVerifier;

public abstract class BaseMvpFragment<P extends Presenter> extends BaseFragment implements MvpView {
    public P presenter;

    public BaseMvpFragment() {
        if (ClassVerifier.a) {
        }
    }

    /**
     * This hook is empty here. Subclasses can override it to prepare whatever createPresenter
     * needs, because onCreate calls it just before createPresenter.
     */
    public void beforePresenterCreate() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.beforePresenterCreate();
        this.presenter = this.createPresenter();
        if (this.presenter != null) {
            this.presenter.attachView(this);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.presenter != null) {
            // init waits until this point, not onCreate as in the activity base, so the presenter
            // starts only once the fragment's view exists.
            this.presenter.init();
        }

    }

    @Override
    public void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }

        super.onDestroy();
    }

    public abstract P createPresenter();

    @Override
    public Context getContext() {
        return super.getContext();
    }
}
