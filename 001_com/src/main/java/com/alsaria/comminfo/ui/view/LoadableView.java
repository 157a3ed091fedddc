package com.alsaria.comminfo.ui.view;

/**
 * LoadableView
 *
 */
public interface LoadableView extends ToastView {
    /**
     * Loading-state contract; showToast and dismissDialog are inherited from ToastView.
     */
    void showLoading();

    void showMessage(String msg);

    /**
     * show comm error message by exception
     */
    void showError(Throwable error);

    /**
     * hide loading
     */
    void hideLoading();

    /**
     * show retry view & related error message
     */
    void showRetryError(Throwable error);

    /**
     * show empty result
     */
    void showEmpty();

    /**
     * show failure result
     */
    void showFailure(Throwable error);
}
