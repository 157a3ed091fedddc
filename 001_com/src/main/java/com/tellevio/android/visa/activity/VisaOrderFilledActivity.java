/*
 * Hosts the order form page on top of SsoActivity: onCreate hands a VisaOrderFilledFragment and
 * the caller's "bundle" extra to initContent. The back key is intercepted while the fragment
 * reports order state 1 and getLoginState() returns 0. In that case an open area popup is closed
 * first; otherwise a confirmation dialog asks before leaving. Page start and end are reported from
 * onResume and onPause.
 */
package com.tellevio.android.visa.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaOrderFilledFragment;
import com.alsaria.account.SsoActivity;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.util.LogUtil;

/**
 * 填写页
 */
public class VisaOrderFilledActivity extends SsoActivity {

    VisaOrderFilledFragment orderFilledFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        orderFilledFragment = new VisaOrderFilledFragment();

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Arguments are set before initContent receives the fragment, together with the same
        // bundle and the container layout.
        orderFilledFragment.setArguments(bundle);
        super.initContent(bundle, orderFilledFragment, R.layout.activity_container);
    }


    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart(VisaOrderFilledActivity.this, "VISA050");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(VisaOrderFilledActivity.this, "VISA050");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDeal;
        // The status defaults to 0 when there is no fragment, so the back key then falls through
        // to the normal handling.
        int orderStatus = 0;
        if (orderFilledFragment != null) {
            orderStatus = orderFilledFragment.getVisaOrderState();
        }
        LogUtil.log("orderStatus: " + orderStatus);
        // Back pressed on an unfinished order: close the popup first, otherwise ask before leaving
        if (keyCode == KeyEvent.KEYCODE_BACK && getLoginState() == 0 && orderStatus == 1) {
            if (orderFilledFragment.isAreaPopupShowing()) {
                orderFilledFragment.setAreaPopupShowing(false);
            } else {
                showLeaveDialog();
            }
            // Returning true consumes the key and the activity stays open. For example, with the
            // popup open, the first back closes it and a second back shows the dialog.
            isDeal = true;
        } else {
            isDeal = super.onKeyDown(keyCode, event);
        }
        return isDeal;
    }

    public void showLeaveDialog() {
        ConfirmDialog mConfirmDialog = new ConfirmDialog(this, "您的订单尚未完成，是否确定要离开当前页面？",
                new OrderLeaveListener(this));
        mConfirmDialog.getTitleView().setText("提示");
        mConfirmDialog.getCancelButton().setText("取消");
        mConfirmDialog.getConfirmButton().setText("离开");
        mConfirmDialog.show();
    }

    /** 离开 on the leave dialog: the form closes. */
    static class OrderLeaveListener implements View.OnClickListener {
        private final VisaOrderFilledActivity activity;

        OrderLeaveListener(VisaOrderFilledActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
