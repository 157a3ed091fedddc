/*
 * Coupon list screen: it sets the one-fragment layout, then hands a new MineCouponFragment to
 * SsoActivity.initFragment. Analytics calls run on resume, pause and stop.
 */
package com.tellevio.android.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.fragment.MineCouponFragment;

/**
 * 我的优惠券
 * 
 * */
public class MineCouponActivity extends SsoActivity {

	private MineCouponFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before initFragment. This onCreate makes no direct super.onCreate
		// call; the base class is reached only through initFragment.
		setContentView(R.layout.one_child_fragment);
		fragment = new MineCouponFragment();
		super.initFragment(savedInstanceState,fragment);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackResume(this, "WD094");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.trackPause(this, "WD094");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		AnalyticsTracker.trackEvent(this, "WD098");
	}
	

}
