package com.alsaria.base.app;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;

/**
 * Base of the base layer's screens: one loading dialog per screen, shown and dismissed under the
 * names its subclasses use.
 */
public class LvmmBaseActivity extends AppCompatActivity {
    protected CommLoadingDialog loadingDialog;

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean canceledOnTouchOutside) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new CommLoadingDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.startLoading();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopLoading();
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

    /** Opens the screen with the given enter and exit animations. */
    public void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void finishPage() {
        finish();
    }

    public void closePage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
