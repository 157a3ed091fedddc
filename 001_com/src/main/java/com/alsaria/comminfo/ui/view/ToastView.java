/*
 * Minimal view contract: show a short toast message and close any open dialog.
 */
package com.alsaria.comminfo.ui.view;

/**
 * Abstract View
 *
 */
public interface ToastView {

    void showToast(String msg);

    void dismissDialog();
}
