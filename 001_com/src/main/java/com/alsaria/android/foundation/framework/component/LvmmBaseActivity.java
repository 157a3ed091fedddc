package com.alsaria.android.foundation.framework.component;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alsaria.android.foundation.uikit.dialog.LoadingDialogHelper;

/**
 * Base of the app's screens: a loading dialog (dialogShow/dialogDismiss), isStop while the screen
 * is not visible, and calls from child fragments (handleChildFragmentCall).
 */
public class LvmmBaseActivity extends AppCompatActivity {

    /** true from onStop until the screen is started again. */
    protected boolean isStop;
    private LoadingDialogHelper loadingDialog;
    /** The loading dialog itself, once dialogShow has made it. */
    protected Dialog commLoadingDialog;

    public Context getContext() {
        return this;
    }

    /** Starts the screen with the given enter and exit animations. */
    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent, enterAnim, exitAnim);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStop = false;
    }

    @Override
    protected void onStop() {
        isStop = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dialogDismiss();
        super.onDestroy();
    }

    public void dialogShow() {
        dialogShow(true);
    }

    /**
     * Shows the loading dialog; cancelable lets a touch outside close it.
     */
    public void dialogShow(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper(this, cancelable);
            commLoadingDialog = loadingDialog.getDialog();
        }
        loadingDialog.show(cancelable);
    }

    public void dialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** The loading dialog under the name the older screens call it by (see dialogShow). */
    public void showLoadingDialog() {
        dialogShow();
    }

    public void showLoadingDialog(boolean canceledOnTouchOutside) {
        dialogShow(canceledOnTouchOutside);
    }

    public void dismissLoadingDialog() {
        dialogDismiss();
    }

    public void showProgressDialog() {
        dialogShow();
    }

    public void showProgressDialog(boolean canceledOnTouchOutside) {
        dialogShow(canceledOnTouchOutside);
    }

    public void dismissProgressDialog() {
        dialogDismiss();
    }

    public void dismissLoading() {
        dialogDismiss();
    }

    /**
     * A child fragment's call (see LvmmBaseFragment.callParentActivity); returns whether it was
     * handled. Subclasses handle the names they know.
     */
    protected boolean handleChildFragmentCall(ActivityCall call) {
        return false;
    }

    /**
     * A named call between a screen and its fragments, with one argument and, once handled, a reply.
     */
    public static class ActivityCall {
        private final String name;
        private final Object argument;
        private boolean success;
        private Object result;

        public ActivityCall(String name) {
            this(name, null);
        }

        public ActivityCall(String name, Object argument) {
            this.name = name;
            this.argument = argument;
        }

        public String getName() {
            return name;
        }

        public Object getArgument() {
            return argument;
        }

        public void reply(boolean success, Object result) {
            this.success = success;
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public Object getResult() {
            return result;
        }
    }
}
