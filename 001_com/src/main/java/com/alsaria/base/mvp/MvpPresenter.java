package com.alsaria.base.mvp;

/**
 * Presenter of a base-layer MVP screen: the screen attaches itself as the view when it is created,
 * calls start on each resume and detaches when it is destroyed. M names the screen's model.
 */
public abstract class MvpPresenter<M, V extends MvpView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /** The attached view, or null once the screen is gone. */
    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public abstract void start();
}
