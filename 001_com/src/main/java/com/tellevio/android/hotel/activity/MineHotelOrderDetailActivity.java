/*
 * Shows one hotel order's details. It styles the action bar the same way as the order list screen.
 * It then places a MineHotelOrderDetailFragment in the shared container, with an arguments bundle
 * that carries the launching intent's "hotel_orderId" string extra.
 */
package com.tellevio.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.MineHotelOrderDetailFragment;

/**
 * 
 * <p>
 * Title: 酒店订单详情页面
 * </p>
 */
public class MineHotelOrderDetailActivity extends BaseFragMentActivity {
	FrameLayout contentView;
	/**
	 * Created together with the activity, so each instance of this screen commits its own
	 * fragment.
	 */
	MineHotelOrderDetailFragment mineHotelOrderDetailFragment = new MineHotelOrderDetailFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //设置内容View
		setContentView(R.layout.common_fragment_layout);

        //设置标题栏
		final ActionBar mActionBar = getSupportActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu));
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		// 初始化Fragment
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		mFragmentTransaction.replace(R.id.common_frl_fragment, mineHotelOrderDetailFragment);
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		Intent mIntent = getIntent();
		String orderId = mIntent.getStringExtra("hotel_orderId");
		// A fresh bundle is always set, so the fragment never gets null arguments. When the intent
		// has no "hotel_orderId", the bundle stays empty and the fragment has no order id to read.
		Bundle mBundle = new Bundle();
		mineHotelOrderDetailFragment.setArguments(mBundle);
		if (null != orderId) {
			mBundle.putString("hotel_orderId", orderId); // 传递订单id
		}
		mFragmentTransaction.commit();

	}

	/**
	 * These callbacks are empty; no token or request-failure handling happens on this screen.
	 */
	public void ok(String token) {

	}

	public void requestFailure(String msg) {

	}

	public void requestFailure(Throwable e, String msg) {

	}

}
