/*
 * Coupon list screen built on SsoActivity that hosts MineCouponMainFragment in the container
 * layout. Page statistics under one page code start in onResume and end in onPause, and a separate
 * event is logged in onStop.
 */
package com.alsaria.mine.coupon.ui.activity;

import android.os.Bundle;

import com.alsaria.account.SsoActivity;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.mine.R;
import com.alsaria.mine.coupon.ui.fragment.MineCouponMainFragment;

public class MineCouponActivity extends SsoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// createWithFragment is called in place of super.onCreate and receives the saved state,
		// the fragment and the layout together.
		super.createWithFragment(savedInstanceState, new MineCouponMainFragment(), R.layout.activity_container);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.pageResume(this, "WD094");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.pagePause(this, "WD094");
	}

	@Override
	protected void onStop() {
		super.onStop();
		StatisticsUtil.trackEvent(this, "WD098");
	}
}
