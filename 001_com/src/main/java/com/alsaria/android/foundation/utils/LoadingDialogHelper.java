/*
 * Owns one loading dialog per helper, created lazily and reused across show and dismiss calls.
 * Showing again while the dialog is visible restarts the loading state without showing it twice. A
 * dismiss listener set before the first show is kept, because the listener setter creates the
 * dialog as well.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;

public class LoadingDialogHelper {

    private Context context;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    private CommLoadingDialog dialog;

    public void show() {
        showCancelable(true);
    }

    public void showCancelable(boolean cancelable) {
        if (dialog == null) {
            dialog = new CommLoadingDialog(context);
        }
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.startLoading();
        if (dialog.isShowing()) return;
        dialog.show();

    }


    public void dismiss() {
        // A hidden dialog is left alone, so a dismiss that comes before any show does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.stopLoading();
            dialog.dismiss();

        }

    }


    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog == null) {
            dialog = new CommLoadingDialog(context);
        }
        dialog.setOnDismissListener(listener);
    }
}
