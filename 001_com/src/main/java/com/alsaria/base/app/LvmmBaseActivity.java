package com.alsaria.base.app;

import android.support.v7.app.AppCompatActivity;

import com.alsaria.base.dialog.MyLoadingNowPageDialog;

/**
 * Base of the base layer's screens: one loading dialog per screen, shown and dismissed under the
 * names its subclasses use.
 */
public class LvmmBaseActivity extends AppCompatActivity {
    protected MyLoadingNowPageDialog loadingDialog;

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean canceledOnTouchOutside) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new MyLoadingNowPageDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.startAnimation();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
        }
    }

    public void showProgressDialog(boolean canceledOnTouchOutside) {
        showLoadingDialog(canceledOnTouchOutside);
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
