/*
 * Hosts the cruise order form. onCreate hands a ShipOrderFillFragment, with the intent's "bundle"
 * extra as arguments, to SsoActivity.initContent. onKeyDown asks the fragment for its order status
 * and, combined with the login status, may replace the back action with a confirm dialog.
 */
package com.tellevio.android.ship.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.activity.SsoActivity;
import com.tellevio.android.ship.fragment.ShipOrderFillFragment;
import com.tellevio.android.view.MyAlertDialog;

/**
 * 邮轮填写订单页
 */
public class ShipOrderFillActivity extends SsoActivity {
    private ShipOrderFillFragment orderFillFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The loading layout is set before initContent receives the fragment to place.
        setContentView(R.layout.base_loading_layout);

        orderFillFragment = new ShipOrderFillFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        orderFillFragment.setArguments(bundle);

        super.initContent(savedInstanceState, orderFillFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageStart(this, "YL029");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd(this, "YL029");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays 0 when there is no fragment, so back then passes to the superclass.
        int orderStatus = 0;
        if (orderFillFragment != null) {
            orderStatus = orderFillFragment.getOrderStatus();
        }
        Logger.debug("orderStatus: " + orderStatus);
        boolean isOver = false;
        // Back is intercepted only when getLoginStatus() is 0 and the order status is 1; returning
        // true consumes the key, so leaving is then up to the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (getLoginStatus() == 0) && (orderStatus == 1)) {
            showLeavePageDialog();
            isOver = true;
        } else {
            isOver = super.onKeyDown(keyCode, event);
        }
        return isOver;
    }

    public void showLeavePageDialog() {
        // The dialog's confirm action goes to LeavePageConfirmListener, which is given this
        // activity; the title and both buttons are relabelled after construction.
        MyAlertDialog myAlertDialog = new MyAlertDialog(this, "您的订单尚未完成，是否确定要离开当前页面？", new LeavePageConfirmListener(this));
        myAlertDialog.getTitleView().setText("提示");
        myAlertDialog.getCancelButton().setText("取消");
        myAlertDialog.getConfirmButton().setText("离开");
        myAlertDialog.show();
    }
}
