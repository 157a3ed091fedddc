/*
 * Wraps a CommLoadingDialog to show and hide a loading indicator. show starts the loading and
 * opens the dialog if it is not already open, and dismiss stops the loading before closing it. By
 * default the dialog cannot be cancelled.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.content.Context;
import android.view.View;

import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * loading dialog
 */
public class LoadingDialogHelper {
    private CommLoadingDialog dialog;

    public LoadingDialogHelper(Context context) {
        this(context, false);
    }

    public LoadingDialogHelper(Context context, boolean canceled) {
        dialog = new CommLoadingDialog(context);
        dialog.setCancelable(canceled);
    }

    public LoadingDialogHelper setMessage(boolean visible, String message) {
        dialog.getMessageLayout().setVisibility(visible ? View.VISIBLE : View.GONE);
        dialog.getMessageView().setText(message);
        return this;
    }

    public LoadingDialogHelper setSize(int dpx, int dpy) {
        // The arguments are in dp; DisplayUtils.dpToPx converts them to pixels before sizing.
        dialog.setSize(DisplayUtils.dpToPx(dpx), DisplayUtils.dpToPx(dpy));
        return this;
    }

    public CommLoadingDialog getDialog() {
        return dialog;
    }

    public void show() {
        //默认点完外围收起
        show(true);
    }

    public void show(boolean canceled) {
        dialog.setCanceledOnTouchOutside(canceled);
        // startLoading runs on every call, even when the dialog is already showing; only show() is
        // skipped in that case.
        dialog.startLoading();
        if (dialog.isShowing()) return;
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            // Loading is stopped only when the dialog is showing, but dismiss is called either
            // way.
            dialog.stopLoading();
        }
        dialog.dismiss();
    }
}
