package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.base.dialog.MyLoadingNowPageDialog;

/**
 * Creates one MyLoadingNowPageDialog lazily and reuses it for every later show and dismiss.
 */
public class LoadingDialogHelper {
    private MyLoadingNowPageDialog dialog;
    private Context context;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    public void show() {
        show(true);
    }

    /**
     * Cancelability and startAnimation are applied on every call, even if the dialog is already up.
     * Only show() is skipped when it is visible.
     */
    public void show(boolean isCancelable) {
        if (dialog == null) {
            dialog = new MyLoadingNowPageDialog(context);
        }
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.startAnimation();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.stopAnimation();
            dialog.dismiss();
        }
    }
}
