/*
 * An order-fill screen built on SsoActivity. It creates a HotelOrderFillFragment with the intent's
 * "bundle" extra and hands it to initFragment together with savedInstanceState. While
 * getSsoState() returns 0, a back press opens a confirmation dialog instead of leaving. Resume and
 * pause are reported to AnalyticsTracker as page "C028".
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.activity.SsoActivity;
import com.tellevio.android.hotel.fragment.HotelOrderFillFragment;
import com.tellevio.android.view.MyAlertDialog;

/**
 * 填写订单入口
 */
public class HotelOrderFillActivity extends SsoActivity {

	private HotelOrderFillFragment orderFillFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_container);
		
		orderFillFragment = new HotelOrderFillFragment();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		orderFillFragment.setArguments(bundle);
		// super.onCreate is not called directly here. initFragment receives savedInstanceState
		// along with the fragment.
		super.initFragment(savedInstanceState, orderFillFragment);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageResume(this, "C028");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPagePause(this, "C028");
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only SSO state 0 is intercepted. Any other state falls through to the parent's back
			// handling, and so do all non-back keys.
			if (super.getSsoState() == 0) {
				showLeaveDialog();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 显示离开对话框
	 */
	public void showLeaveDialog() {
		// The dialog's buttons read cancel and leave. What leaving does is left to
		// HotelOrderFillLeaveListener, which receives this activity.
		MyAlertDialog alertDialog = new MyAlertDialog(HotelOrderFillActivity.this, "您的订单尚未完成，是否确定要离开当前页面？", new HotelOrderFillLeaveListener(this));
		alertDialog.getTitleView().setText("提示");
		alertDialog.getCancelButton().setText("取消");
		alertDialog.getConfirmButton().setText("离开");
		alertDialog.show();
	}
	
}
