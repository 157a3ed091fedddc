/*
 * Offers a login prompt in the chooser: a text link that opens the login screen, and a callback
 * fired when the user comes back logged in. createView must run before shouldShowLogin, since it
 * creates loginText, and hideLogin only acts once rootView exists.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.route.R;
import com.alsaria.route.order.group.base.lifecycle.LifecycleAdapter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginItem extends LifecycleAdapter {
    private ChooseResHostView host;
    private TextView loginText;
    private LoginListener listener;
    private View rootView;

    public LoginItem(ChooseResHostView host) {
        this.host = host;
    }

    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(host.getContext2());
        rootView = inflater.inflate(R.layout.holiday_group_login, host.getContainerView(), false);
        loginText = (TextView) rootView.findViewById(R.id.tv_login);
        loginText.setOnClickListener(new View.OnClickListener() {
             @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                openLogin();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        applyHighlight(loginText);

        return loginText;
    }

    private void applyHighlight(TextView loginText) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(host.getContext2().getResources().getColor(R.color.color_5ca2f8));//蓝色
        String text = "有账号可先登录享受更多优惠";
        SpannableStringBuilder spannableText = new SpannableStringBuilder(text);

        // Indexes 5 to 7 cover the two characters 登录 in the text, so only the word for logging in
        // is coloured.
        spannableText.setSpan(fcs, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        loginText.setText(spannableText);
    }

    public boolean shouldShowLogin() {
        Rect rect = new Rect();
        // True only when no part of the link is on screen and the user is not logged in;
        // getGlobalVisibleRect returns false when the view shows no visible area.
        return !loginText.getGlobalVisibleRect(rect) && !UserManager.isLoggedIn(host.getContext2());
    }

    public void openLogin() {
        Intent options = new Intent();
        // Request code 502 ties the returning result to onActivityResult.
        SchemaRouter.openSchemaForResult(host.getContext2(), "account/LoginActivity", options,
                502);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; the login state itself decides, so the listener fires only if
        // the user is logged in on return. Setting a listener is optional.
        if (requestCode == 502 && UserManager.isLoggedIn(host.getContext2())) {
            if (listener != null) {
                listener.onLoggedIn();
            }
        }
    }

    public void hideLogin() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public interface LoginListener {
        void onLoggedIn();
    }

}
