package com.alsaria.android.foundation.framework.component;

import android.content.Context;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.uikit.dialog.LoadingDialogHelper;

/**
 * Base of the app's fragments: the loading dialog of its screen, and calls to and from the screen.
 */
public class LvmmBaseFragment extends Fragment {

    /** The screen this fragment is attached to. */
    protected FragmentActivity activity;
    /** The context this fragment is attached to. */
    protected Context context;
    /** true once onDestroy has run. */
    protected boolean destroyed;
    /** true from onStop until the fragment is started again. */
    protected boolean isStop;
    private LoadingDialogHelper loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        isStop = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    /**
     * A key the screen hands on; returns whether it was handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void dialogShow() {
        dialogShow(true);
    }

    /**
     * Uses the screen's loading dialog where the screen is a LvmmBaseActivity.
     */
    public void dialogShow(boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) activity).dialogShow(cancelable);
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper(activity, cancelable);
        }
        loadingDialog.show(cancelable);
    }

    public void dialogDismiss() {
        if (getActivity() instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) getActivity()).dialogDismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** The loading dialog under the name the older fragments call it by (see dialogShow). */
    public void showLoadingDialog() {
        dialogShow();
    }

    public void showLoadingDialog(boolean canceledOnTouchOutside) {
        dialogShow(canceledOnTouchOutside);
    }

    public void dismissLoadingDialog() {
        dialogDismiss();
    }

    public void showLoading() {
        dialogShow();
    }

    public void showLoading(boolean canceledOnTouchOutside) {
        dialogShow(canceledOnTouchOutside);
    }

    public void hideLoading() {
        dialogDismiss();
    }

    public void dismissLoading() {
        dialogDismiss();
    }

    public void showProgressDialog() {
        dialogShow();
    }

    public void dismissProgressDialog() {
        dialogDismiss();
    }

    public void hideProgress() {
        dialogDismiss();
    }

    /**
     * A call from the screen; returns whether it was handled. Subclasses handle the names they know.
     */
    public boolean handleParentActivityCall(LvmmBaseActivity.ActivityCall call) {
        return false;
    }

    /**
     * Hands call to the screen; returns whether the screen handled it.
     */
    public boolean callParentActivity(LvmmBaseActivity.ActivityCall call) {
        FragmentActivity activity = getActivity();
        return activity instanceof LvmmBaseActivity
                && ((LvmmBaseActivity) activity).handleChildFragmentCall(call);
    }
}
