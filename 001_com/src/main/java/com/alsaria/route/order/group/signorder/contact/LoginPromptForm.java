/*
 * Shows a tappable login hint on the order-signing page, opens the login screen for a result, and
 * reacts when the user comes back logged in. createView builds the hint and wires its click to
 * goToLogin. goToLogin and onActivityResult share request code 502. On a logged-in return the hint
 * is hidden, the shared StateStore gets the refresh_when_login flag set to true, and the optional
 * LoginCallback runs.
 */
package com.alsaria.route.order.group.signorder.contact;

import android.content.Intent;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.route.R;
import com.alsaria.route.order.group.base.lifecycle.LifecycleAdapter;
import com.alsaria.route.order.group.base.lifecycle.StateStore;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginPromptForm extends LifecycleAdapter {
    private SignOrderContract host;
    private StateStore store;
    private View rootView;
    private TextView loginView;
    private LoginCallback callback;

    public interface LoginCallback {
        void onLoginSuccess();
    }

    public LoginPromptForm(SignOrderContract host, StateStore store) {
        this.host = host;
        this.store = store;
    }

    /**
     * Must run before isLoginViewHidden or onActivityResult, because both use the views assigned
     * here. The layout is inflated against the container for its layout params but is not attached
     * to it, and the hint TextView is what gets returned.
     */
    public View createView() {
        rootView = LayoutInflater.from(host.getContext2()).inflate(R.layout.holiday_group_login, host.getContainerView(), false);
        loginView = (TextView) rootView.findViewById(R.id.tv_login);
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                goToLogin();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        applyLoginHint(loginView);
        return loginView;
    }

    private void applyLoginHint(TextView loginView) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(host.getContext2().getResources().getColor(R.color.color_5ca2f8));
        SpannableStringBuilder sp = new SpannableStringBuilder("有账号可先登录享受更多优惠");
        // Colours the two characters at indexes 5 and 6, since end index 7 is exclusive. If the
        // hint text changes, these offsets must move with it.
        sp.setSpan(fcs, 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginView.setText(sp);
    }

    /**
     * True only when the hint has no visible area on screen and the user is still not logged in.
     */
    public boolean isLoginViewHidden() {
        Rect rect = new Rect();
        return !loginView.getGlobalVisibleRect(rect) && !UserManager.isLoggedIn(host.getContext2());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so login state alone decides: any return from request 502
        // with a logged-in user counts as success.
        if (requestCode == 502 && UserManager.isLoggedIn(host.getContext2())) {
            rootView.setVisibility(View.GONE);
            store.putBoolean("refresh_when_login", true);
            if (callback != null) {
                callback.onLoginSuccess();
            }
        }
    }

    public void goToLogin() {
        Intent intent = new Intent();
        SchemaRouter.openSchemaForResult(host.getContext2(), "account/LoginActivity", intent, 502);
    }

    /**
     * Optional. While it is null, a successful login only hides the hint and sets the store flag.
     */
    public void setLoginCallback(LoginCallback callback) {
        this.callback = callback;
    }
}
