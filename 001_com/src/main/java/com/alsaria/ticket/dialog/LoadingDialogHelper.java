/*
 * Keeps one lazily created loading dialog per helper and reuses it across show and dismiss calls.
 */
package com.alsaria.ticket.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;

public class LoadingDialogHelper {
    private Context context;

    private CommLoadingDialog dialog;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean canCancel) {
        if (dialog == null) {
            dialog = new CommLoadingDialog(context);
        }
        // Cancel on outside touch is reapplied and loading restarted on every call, even when the
        // dialog is already showing.
        dialog.setCanceledOnTouchOutside(canCancel);
        dialog.startLoading();
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.stopLoading();
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Creating the dialog here keeps a listener set before the first show, since showLoading
        // reuses this instance.
        if (dialog == null) {
            dialog = new CommLoadingDialog(context);
        }
        dialog.setOnDismissListener(listener);
    }
}
