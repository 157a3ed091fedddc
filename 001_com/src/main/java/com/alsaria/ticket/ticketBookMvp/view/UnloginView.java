/*
 * Shows a login prompt with a login button only when no user is signed in, and hides itself once a
 * login is detected. The cached loggedIn flag only ever moves from false to true in this class.
 * After the first detected login, onUserChanged returns immediately, and the view is never shown
 * again here.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UnloginView extends DividerLinearLayout {
    private boolean loggedIn;

    public UnloginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        // Starts hidden so nothing is displayed until refreshLoginState has checked the user.
        setVisibility(GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.ticket_book_login_view,this);
        refreshLoginState();
    }

    private void refreshLoginState(){
        loggedIn=UserManager.isLoggedIn(getContext());
        if(loggedIn){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The button listener is attached only in the logged-out case, which is the only case
        // where the view is visible.
        findChildIn(this,R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SchemaRouter.openSchemaWithIntent(getContext(), "account/LoginActivity",new Intent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void onUserChanged(TicketBookCallback callback,boolean isSelectionEmpty){
        if(loggedIn) return;
        boolean currentState=UserManager.isLoggedIn(getContext());
        if(currentState){
            loggedIn=true;
            setVisibility(GONE);
            // On the switch to logged in, insurance is rechecked with true only when the selection
            // is empty. Otherwise the callback is not called.
            if(isSelectionEmpty){
                callback.checkInsurance(true);
            }
        }
    }
}
