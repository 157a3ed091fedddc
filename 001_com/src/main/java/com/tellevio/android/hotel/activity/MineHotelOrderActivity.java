/*
 * Shows the user's hotel order list. It sets the shared container layout, gives the action bar the
 * menu background and hides its icon and title, then passes a new MineHotelOrderFragment to
 * SsoActivity's two-argument onCreate.
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.activity.SsoActivity;
import com.tellevio.android.hotel.fragment.MineHotelOrderFragment;

/**
 * 
 * <p>
 * Title: 酒店订单列表页面
 * </p>
 */
public class MineHotelOrderActivity extends SsoActivity {
	private MineHotelOrderFragment mineHotelOrderFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置内容View
		setContentView(R.layout.common_fragment_layout);

		// 初始化Fragment
		mineHotelOrderFragment = new MineHotelOrderFragment();

		// 设置标题栏
		final ActionBar mActionBar = getSupportActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu));
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		super.onCreate(savedInstanceState, mineHotelOrderFragment);
	}

	/**
	 * Back finishes this screen at once and reports the key as handled; every other key goes to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These callbacks are empty, so a token or a failed request has no effect here.
	 */
	public void ok(String token) {
	}

	public void requestFailure(String msg) {
	}

	public void requestFailure(Throwable e, String msg) {
	}
}
