package com.alsaria.base.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;

/**
 * Base of the base layer's fragments: the host activity and context once attached, and the
 * loading dialog (the host's when it is a LvmmBaseActivity, else the fragment's own).
 */
public class LvmmBaseFragment extends Fragment {
    protected Activity activity;
    protected Context context;
    protected boolean destroyed;
    private CommLoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        dismissLoadingDialog();
        super.onDestroy();
    }

    /** Key events the host hands on; true when the fragment consumed it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean canceledOnTouchOutside) {
        Activity host = getActivity();
        if (host == null || host.isFinishing()) {
            return;
        }
        if (host instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) host).showLoadingDialog(canceledOnTouchOutside);
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new CommLoadingDialog(host);
        }
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.startLoading();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        Activity host = getActivity();
        if (host instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) host).dismissLoadingDialog();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopLoading();
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }
}
