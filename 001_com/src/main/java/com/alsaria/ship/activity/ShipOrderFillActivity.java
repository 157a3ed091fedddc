/*
 * Hosts the cruise order form. ShipOrderFillFragment gets the launch bundle as its arguments and
 * is handed to SsoActivity's initContent with the container layout. A back press is intercepted
 * when the login state is 0 and the fragment reports order status 1. A confirm dialog then asks
 * before leaving, and its confirm button finishes the activity.
 */
package com.alsaria.ship.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alsaria.account.SsoActivity;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.ship.R;
import com.alsaria.ship.fragment.ShipOrderFillFragment;
import com.alsaria.util.LogUtil;

public class ShipOrderFillActivity extends SsoActivity {
    
    private ShipOrderFillFragment orderFillFragment;

    /**
     * The lint check is suppressed because super.onCreate is not called here; instead initContent
     * on SsoActivity is given savedInstanceState.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	orderFillFragment=new ShipOrderFillFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        orderFillFragment.setArguments(bundle);
        super.initContent(savedInstanceState, orderFillFragment, R.layout.activity_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageResume(this, "YL029");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPagePause(this, "YL029");
    }

    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays 0 when no fragment exists, so the dialog never shows and back falls through to the
		// default handling.
		int orderStatus = 0;
		if (orderFillFragment != null) {
			orderStatus = orderFillFragment.getOrderStatus();
		}
		LogUtil.debug("orderStatus: " + orderStatus);
		if (keyCode == KeyEvent.KEYCODE_BACK && getLoginState() == 0 && orderStatus == 1) {
			showLeaveConfirmDialog();
			// Returning true consumes the key, so the activity stays open until the dialog's
			// confirm button finishes it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    private void showLeaveConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, "您的订单尚未完成，是否确定要离开当前页面？",
                new ShipOrderLeaveListener(this));
    	dialog.getTitleView().setText("提示");
    	dialog.getCancelButton().setText("取消");
    	dialog.getConfirmButton().setText("离开");
        dialog.show();
    }

    /** The leave dialog's confirm: the order form is left. */
    private static class ShipOrderLeaveListener implements View.OnClickListener {
        private final ShipOrderFillActivity activity;

        ShipOrderLeaveListener(ShipOrderFillActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }


}
