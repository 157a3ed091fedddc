/*
 * Shows the payment-success screen by placing a HotelPaySuccessFragment in the shared fragment
 * container, with the intent's "bundle" extra as its arguments. Key presses are intercepted so
 * that the fragment decides where the user goes next.
 */
package com.tellevio.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelPaySuccessFragment;

/**
 * 
 * <p>
 * Title: 景酒支付成功页面
 * </p>
 * <p>
 * Description: 景酒支付成功页面
 * </p>
 */
public class HotelPaySuccessActivity extends BaseFragMentActivity {

	/**
	 * Kept as a field so that onKeyDown reaches the same fragment instance that was committed in
	 * onCreate.
	 */
	private HotelPaySuccessFragment paySuccessFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置内容View
		setContentView(R.layout.common_fragment_layout);

		// 初始化参数
		Intent mIntent = getIntent();
		paySuccessFragment = new HotelPaySuccessFragment();
		Bundle mBundle = mIntent.getBundleExtra("bundle");
		paySuccessFragment.setArguments(mBundle);

		// 替换Fragment
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		mFragmentTransaction.replace(R.id.common_frl_fragment, paySuccessFragment);
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		mFragmentTransaction.commit();

	}

	/**
	 * Every key press, not only back, is consumed by returning true. The default key handling
	 * never runs; the fragment's backToHotelDetail is called instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (this.paySuccessFragment != null) {
			paySuccessFragment.backToHotelDetail();
		}
		return true;
	}

}
