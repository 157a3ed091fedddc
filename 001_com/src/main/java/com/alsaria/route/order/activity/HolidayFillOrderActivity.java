/*
 * Hosts the holiday order-filling fragment and hands it the launch intent's "bundle" extra, from
 * which it also reads the route type used for page statistics. Statistics are sent on resume and
 * on destroy through trackRouteStat. The back key is intercepted to ask for confirmation once the
 * fragment reports result code 1. Activity results are forwarded to the fragment so it can handle
 * screens it started.
 */
package com.alsaria.route.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.CommBackDialog;
import com.alsaria.route.R;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

/**
 * 度假提交订单
 */
@Target(path = "/route/HolidayFillOrderActivity")
public class HolidayFillOrderActivity extends SsoActivity {
    /**
     * Kept so onKeyDown can read its result code and onActivityResult can forward results to it.
     */
    private HolidayFillOrderFragment orderFragment;
    private String routeType;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The bundle may be null; the fragment then gets null arguments and routeType stays null,
        // which turns statistics off.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            routeType = bundle.getString("routeType");
        }
        orderFragment = new HolidayFillOrderFragment();
        orderFragment.setArguments(bundle);
        super.showFragment(savedInstanceState, orderFragment, R.layout.activity_container);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 0 marks entering the page; onDestroy passes 1 for leaving.
        trackRouteStat(0);
        //埋点
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        trackRouteStat(1);
    }

    /**
     * 线路统计埋点
     * @param isOn 0 为进入页面，其它为离开页面
     */
    private void trackRouteStat(int isOn) {
        // Maps the three known route types to a stat key, and an empty key sends nothing; entering
        // uses trackEvent and leaving uses recordEvent.
        if (!TextUtils.isEmpty(routeType)) {
            String statStr = "";
            if (routeType.equals("INBOUNDLINE")) {
                statStr = "";
            } else if (routeType.equals("OUTBOUNDLINE")) {
                statStr = "";
            } else if (routeType.equals("AROUNDLINE")) {
                statStr = "";
            }
            if (!TextUtils.isEmpty(statStr)) {
                if (isOn == 0) {
                    Analytics.trackEvent(this, statStr);
                } else {
                    Analytics.recordEvent(this, statStr);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defaults to 0 when there is no fragment, so the back key then falls through to the
        // default handling.
        int resultCode = 0;
        if (orderFragment != null) {
            resultCode = orderFragment.getResultCode();
        }
        // Only the back key, with getContainerId() returning 0 and the fragment reporting 1, shows
        // the leave dialog; returning true consumes the key so the activity is not closed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && getContainerId() == 0 && resultCode == 1) {
            ensureDelegate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the fragment receives results of activities started through this activity.
        if (orderFragment != null) {
            orderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void ensureDelegate() {

        Analytics.logEvent(this, "");

        // Leaving logs the page and finishes the activity; staying does nothing.
        CommBackDialog exitDialog = new CommBackDialog(HolidayFillOrderActivity.this);
        exitDialog.setContentText("度假出行就差一步啦，确认要离开吗？").setCallback(new CommBackDialog.Callback() {
            @Override
            public void onBack() {
                StatisticFacade.logPage("");
                finish();
            }

            @Override
            public void onStay() {
            }
        }).show();
    }
}
