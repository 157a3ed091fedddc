/*
 * Wraps one loading dialog created with the given context, so repeated show and dismiss calls
 * reuse it.
 */
package com.alsaria.travelnote.dialog;

import android.content.Context;

import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;

public class TravelLoadingDialogHelper {
    private CommLoadingDialog dialog;

    public TravelLoadingDialogHelper(Context context) {
        this.dialog = new CommLoadingDialog(context);
    }

    /**
     * The loading animation restarts on every call, but show is called only when the dialog is not
     * already visible, so calling this twice does not show it twice.
     */
    public void show(boolean cancel) {
        this.dialog.setCanceledOnTouchOutside(cancel);
        this.dialog.startLoading();
        if (this.dialog.isShowing()) {
            return;
        }
        this.dialog.show();
    }

    public void dismiss() {
        // stopLoading runs only while the dialog is showing, but dismiss is called either way.
        if (this.dialog.isShowing()) {
            this.dialog.stopLoading();
        }
        this.dialog.dismiss();
    }
}
