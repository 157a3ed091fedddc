package com.alsaria.orderpay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * The cashier's pay password box: a titleless dialog showing the view the cashier builds.
 */
public class PayPasswordDialog extends Dialog {

    public PayPasswordDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Shows the view; cancelable tells whether back and a touch outside close it. */
    public void setContent(View view, boolean cancelable) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
