package com.alsaria.android.foundation.framework.component.mvp;

/**
 * A presenter over its model (the data source it asks) and the view attached to it; the view is
 * null before attachView and after release.
 */
public abstract class MvpPresenter<M, V extends MvpView> extends ComponentHost<M, V> {

    public MvpPresenter(M mvpModel) {
        super(mvpModel);
    }

    public M getMvpModel() {
        return getModel();
    }

    public V getMvpView() {
        return getView();
    }

    /** The view's screen is going away: its replies are dropped from now on. */
    public void release() {
        detachView();
    }
}
