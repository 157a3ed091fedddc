/*
 * Wraps one item presenter and exposes its root view. The presenter is created on every getView
 * call, so getPresenter returns null until getView has run and returns the latest instance
 * afterwards.
 */
package com.alsaria.route.order.group.chooseres.base;

import android.view.View;

public abstract class PresenterHost<T extends BaseChooseResPresenter> {

    protected ChooseResHostView chooseView;

    private T presenter;

    private void bindPresenter() {
        this.presenter = createPresenter();
    }

    protected abstract T createPresenter();

    public T getPresenter() {
        return presenter;
    }

    public View getView() {
        bindPresenter();

        // A subclass may return null from createPresenter; getView then returns null instead of
        // throwing.
        return presenter == null ? null : presenter.getRootView();
    }

}
