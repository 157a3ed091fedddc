/*
 * Customises the one-key login page opened by the org.ox auth SDK through its activity callbacks.
 * A loading dialog is built when that page is created. The SDK's login-loading hooks show and hide
 * it, and it is dismissed whenever the page starts. The other-login button closes the page. The
 * host activity given to the constructor is kept apart from the SDK's page activity; it is used
 * for the finishing check and, on API 26, for the orientation.
 */
package com.alsaria.account.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;

import com.alsaria.account.R;
import com.alsaria.android.foundation.uikit.dialog.AlsariaDialog;
import com.alsaria.android.foundation.utils.AppLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.ox.base.OxAuthLoginActivityCallbacks;
import org.ox.face.OxClientEntry;

/**
 * 一键登录页面回调
 */
public class OneKeyLoginCallbacks extends OxAuthLoginActivityCallbacks {
    /**
     * Nothing here changes it, so the system chooses the
     * orientation.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Created in onActivityCreated and null before then, which is why both loading hooks check it
     * first.
     */
    private AlsariaDialog loadingDialog;
    /**
     * Host activity from the constructor. Callback parameters named activity shadow this field, so
     * this.activity is needed to reach it.
     */
    private Activity activity;

    public OneKeyLoginCallbacks(Activity activity){
        this.activity = activity;
    }
    /**
     * Lets the "other login" button close the one-key login page.
     */
    @Override
    public void onLayoutCompleted(Activity activity, View contentView) {
        // The button is looked up by id in the SDK's layout; if that layout lacks it, nothing is
        // wired.
        final View otherLogin = contentView.findViewById(R.id.other_login_btn);
        if (otherLogin != null) {
            otherLogin.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    OxClientEntry.finishAuthActivity();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * Logs errors raised while building the one-key login layout.
     */
    @Override
    public void onLayoutError(String errorLog, Exception e) {
        AppLogger.logException("onLayoutError: ", e);
    }

    /**
     * Creates the loading dialog and applies the requested orientation.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        // The dialog is bound to the login page activity passed to this callback, not to the host.
        loadingDialog = new AlsariaDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);
        // On API 26 the orientation is set on the host activity instead
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.activity.setRequestedOrientation(requestedOrientation);
        } else {
            activity.setRequestedOrientation(requestedOrientation);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A dialog still showing when the page starts or restarts is dismissed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    /**
     * Shows the custom loading dialog while the host activity is alive.
     */
    @Override
    public boolean onStartLoginLoading(Activity activity) {
        AppLogger.logWarnWithTag("oneKeyDelegate", "onStartLoginLoading....");
        // The check uses the host activity's finishing state, not the login page's. True is
        // returned whether or not the dialog was shown.
        if (loadingDialog != null && this.activity != null && !this.activity.isFinishing()) {
            loadingDialog.show();
        }
        return true;
    }

    /**
     * Dismisses the custom loading dialog.
     */
    @Override
    public boolean onStopLoginLoading() {
        AppLogger.logWarnWithTag("oneKeyDelegate", "onStopLoginLoading....");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return true;
    }

    @Override
    public void onClickLoginListener() {

    }
}
