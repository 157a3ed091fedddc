/*
 * Opens the credit page for a logged-in user by showing a loading dialog and sending a GET to the
 * MINE_DUIBA_SHORTURL endpoint, whose result goes to a CreditUrlCallback that holds this instance.
 * A user who is not logged in is sent to LoginActivity instead. The dialog is created on first use
 * and then reused; dismissLoadingDialog hides it.
 */
package com.tellevio.android.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tellevio.android.activity.LoginActivity;
import com.tellevio.android.comm.duiba.CreditActivity;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.alsaria.base.http.HttpUtil;
import com.alsaria.base.http.Urls;

public class CreditUtil {
    Context context;

    public CreditUtil(Context context) {
        this.context = context;
    }


    private MyLoadingNowPageDialog dialog;


    /**
     * 显示加载中的Dialog
     */
    private void showLoadingDialog() {
        // The dialog is created lazily from the stored context and kept, so later calls restart
        // the same instance.
        if (dialog == null) {
            dialog = new MyLoadingNowPageDialog(context);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.startLoading();
        // The dialog is shown only when the context is an Activity that is not finishing and the
        // dialog is not already visible.
        if (!dialog.isShowing() && context.getApplicationContext() != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 隐藏dialog
     */
    final void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.stopLoading();
            dialog.dismiss();
        }
    }


    final void initCallback() {
        // The listener is a static field on CreditActivity, so it is installed only once, by the
        // first CreditUtil that gets here; later instances leave it unchanged.
        if (CreditActivity.creditsListener == null) {
            CreditActivity.creditsListener = new CreditListener(this);
        }
    }

    public void openCredit() {
        boolean isLogin = com.alsaria.base.user.login.UserUtil.isLogin(context);
        if (isLogin) {
            showLoadingDialog();
            HttpUtil.get(context, Urls.UrlEnum.MINE_DUIBA_SHORTURL, null, new CreditUrlCallback(this));
        } else {
            // startActivityForResult exists only on Activity, so any other context falls back to a
            // plain startActivity with no result.
            if (context instanceof Activity) {
                Intent intent = new Intent(context, LoginActivity.class);
                ((Activity) context).startActivityForResult(intent, 100);
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }

    }
}
