/*
 * Hosts the holiday order-filling form. The intent's "bundle" extra is handed to a
 * HolidayFillOrderFragment as its arguments and also supplies routeType for page statistics, and
 * activity results are forwarded to that fragment. The back key is intercepted to ask for
 * confirmation when the fragment reports sell type 1 and the back stack is empty;
 * LeaveConfirmListener handles the answer.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.alsaria.account.SsoActivity;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.util.StatisticsUtil;

public class HolidayFillOrderActivity extends SsoActivity {

    private HolidayFillOrderFragment orderFragment;

    private String routeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without a bundle, routeType stays null and the fragment gets null arguments, so
        // reportPageState then records nothing.
        if (bundle != null) {
            routeType = bundle.getString("routeType");
        }
        orderFragment = new HolidayFillOrderFragment();
        orderFragment.setArguments(bundle);
        super.initContentFragment(savedInstanceState, orderFragment, R.layout.activity_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // State 0 starts page timing on every resume; onDestroy sends state 1 to end it.
        reportPageState(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reportPageState(1);
    }

    private void reportPageState(int state) {
        if (!TextUtils.isEmpty(routeType)) {
            String pageName = "";
            if (routeType.equals("INBOUNDLINE")) {
                // 入境
                pageName = "";
            } else if (routeType.equals("OUTBOUNDLINE")) {
                // 出境
                pageName = "";
            } else if (routeType.equals("AROUNDLINE")) {
                // 周边
                pageName = "";
            }

            // A route type outside the three listed values leaves pageName empty, so no start or
            // end event is sent.
            if (!TextUtils.isEmpty(pageName)) {
                if (state == 0) {
                    StatisticsUtil.onPageStart(HolidayFillOrderActivity.this, pageName);
                } else {
                    StatisticsUtil.onPageEnd(HolidayFillOrderActivity.this, pageName);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When there is no fragment, sellType stays 0 and the key always goes to the default
        // handling.
        int sellType = 0;
        boolean result = true;
        if (orderFragment != null) {
            sellType = orderFragment.getSellType();
        }
        // 离开确认
        if (keyCode == KeyEvent.KEYCODE_BACK && getBackStackCount() == 0 && sellType == 1) {
            showLeaveConfirm();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results are passed on explicitly so the form fragment sees the results of activities it
    	// started.
    	if(orderFragment != null){
    		orderFragment.onActivityResult(requestCode, resultCode, data);
    	}
    }

    /**
     * 弹出离开当前页面的确认
     */
    public void showLeaveConfirm() {

        StatisticsUtil.onEvent(HolidayFillOrderActivity.this, "");
        final ConfirmDialog dialog = new ConfirmDialog(HolidayFillOrderActivity.this, "您的订单尚未完成，是否确定要离开当前页面？",
                new LeaveConfirmListener(this));
        dialog.getTitleView().setText("");
        dialog.getCancelButton().setText("");
        dialog.getConfirmButton().setText("");
        dialog.show();
    }

}
