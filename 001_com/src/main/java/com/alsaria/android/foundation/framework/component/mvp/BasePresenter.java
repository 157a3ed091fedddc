package com.alsaria.android.foundation.framework.component.mvp;

/**
 * A presenter joining model M and view V.
 */
public abstract class BasePresenter<M, V> extends ComponentHost<M, V> {

    protected BasePresenter(M model) {
        super(model);
    }
}
