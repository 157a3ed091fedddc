/*
 * Shows a login prompt bar only to users who are not logged in, with a button that opens the login
 * screen. The login state is read once when the view is built. updateLoginState later detects a
 * switch to logged in, hides the bar and can resume the booking check through the given
 * BookingActions.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Desc: 未登录人提示登录
 */
public class SpecialUnloginView extends DividerLinearLayout {
    /**
     * Login state as last seen by this view; it only ever changes from false to true.
     */
    private boolean loggedIn;

    public SpecialUnloginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        // The bar starts hidden, so it stays gone unless initView finds the user logged out.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.ticket_book_login_view, this);
        initView();
    }

    private void initView() {
        loggedIn = UserManager.isLoggedIn(getContext());
        if (!loggedIn) {
            setVisibility(VISIBLE);
            this.findChildIn(this, R.id.login_btn).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SchemaRouter.openSchemaWithIntent(getContext(), "account/LoginActivity", new Intent());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    public void updateLoginState(BookingActions actions, boolean needCheckTraveller) {
        // Acts at most once: after loggedIn becomes true, later calls do nothing, and a view built
        // for an already logged-in user never calls submitChecked.
        if(!this.loggedIn && UserManager.isLoggedIn(getContext())){
            this.loggedIn = true;
            setVisibility(View.GONE);
            // needCheckTraveller decides whether the pending check resumes through
            // submitChecked(true).
            if (needCheckTraveller){
                actions.submitChecked(true);
            }
        }
    }
}
