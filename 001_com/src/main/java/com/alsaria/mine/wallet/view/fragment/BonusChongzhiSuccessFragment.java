/*
 * Shows a confirmation screen whose title includes the amount read from the "moneys" argument, and
 * offers two exits. One button opens main tab 4 via OrderTypeChecks. The action-bar icon, the
 * other button and the first back-key press all call finishWithResult. That method stores the
 * title text under "paymoney" in shared preferences and then finishes the host activity.
 * readArguments must run before initViews, because the title is built from amount.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 账面余额充值成功
 */
public class BonusChongzhiSuccessFragment extends LvmmBaseFragment {


    /**
     * Stays "" when the fragment has no arguments, so the title then shows no figure.
     */
    private String amount = "";
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.bonus_cunkuan_chongzhi_succes, container, false);
        readArguments();
        initActionBar();
        initViews(mainView);
        return mainView;
    }

    private void readArguments() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Bundle.getString returns null when the key is absent, and that value is what the
            // title concatenates.
            amount = mBundle.getString("moneys");
            AppLogger.logInfo("" + amount);
        }
    }

    private void initActionBar() {
        ActionBarView mBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        mBarView.showTitle().setText("");
        mBarView.showMenuOne().setVisibility(View.INVISIBLE);
        // The icon click finishes the screen through finishWithResult, the same as the back button
        // and back key.
        mBarView.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishWithResult();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initViews(View mainView) {
        titleView = (TextView) mainView.findViewById(R.id.bonus_account_chongzhi_title);
        Button chakanDetailBtn = (Button) mainView.findViewById(R.id.bonus_account_chongzhi_gomainbtn);
        Button tiaozhuangBackBtn = (Button) mainView.findViewById(R.id.bonus_account_chongzhi_backchongbtn);
        // For example, an amount of "100" gives the title "恭喜你，成功充值¥100".
        titleView.setText("恭喜你，成功充值¥" + amount + "");
        chakanDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Analytics.logEvent(getActivity(), "");
                returnToPayPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tiaozhuangBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishWithResult();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first key-down of a back press, consumes it and finishes; repeated
        // events and other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnToPayPage() {
        // Opens main tab 4 from this activity; unlike finishWithResult, it neither writes
        // preferences nor finishes the activity here.
        OrderTypeChecks.openMainTab(getActivity(), 4);
    }

    /**
     * Relies on initViews having set titleView, because it saves the displayed title text rather
     * than amount.
     */
    private void finishWithResult() {
        Analytics.logEvent(getActivity(), "");
        SharedPrefsUtil.putStringValue(getActivity(), "paymoney",titleView.getText().toString().trim());
        getActivity().finish();
    }

}
