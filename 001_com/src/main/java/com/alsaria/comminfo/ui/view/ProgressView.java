package com.alsaria.comminfo.ui.view;

/**
 * VIEW with progress dialog type
 *
 */
public interface ProgressView extends ToastView {

    /**
     * show loading dialog
     */
    void showLoading();

    /**
     * show simple msg
     */
    void showMessage(String msg);

    /**
     * show comm error message by exception
     */
    void showError(Throwable error);

    /**
     * hide loading dialog
     */
    void hideLoading();

    /**
     * show retry dialog & related error message
     */
    void showRetryError(Throwable error);

    /**
     * show progress msg with dialog
     */
    void showProgressMessage(String msg);

    /**
     * show failure result
     */
    void showFailure(Throwable error);
}
