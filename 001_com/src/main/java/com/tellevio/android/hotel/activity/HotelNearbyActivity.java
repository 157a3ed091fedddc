/*
 * Hosts the hotel list screen: it inflates the shared single-container layout and places a
 * HotelListFragment in it, passing the launching intent's "bundle" extra as the fragment's
 * arguments.
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelListFragment;

/**
 * 
 * <p>
 * Title: 酒店查询列表页面
 * </p>
 * <p>
 * Description: 酒店查询列表页面
 * </p>
 */
public class HotelNearbyActivity extends BaseFragMentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置内容View
		setContentView(R.layout.common_fragment_layout);

		// 初始化参数
		Bundle mBundle = getIntent().getBundleExtra("bundle");
		// The fragment gets the caller's bundle as is; if the intent has no "bundle" extra,
		// getBundleExtra returns null and the fragment starts with no arguments.
		HotelListFragment mHotelListFragment = new HotelListFragment();
		mHotelListFragment.setArguments(mBundle);

		// 替换Fragment
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		mFragmentTransaction.replace(R.id.common_frl_fragment, mHotelListFragment);
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		mFragmentTransaction.commit();

	}

}
