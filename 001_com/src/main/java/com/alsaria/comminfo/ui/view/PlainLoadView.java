package com.alsaria.comminfo.ui.view;

/**
 * Same methods as LoadableView but not extending ToastView, so no showToast or dismissDialog.
 */
public interface PlainLoadView {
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
