/*
 * Shows a HotelCardPayFragment in the container layout, with the intent's "bundle" extra as its
 * arguments. It also reports page resume and pause to AnalyticsTracker under the page id "C034",
 * so time on this screen is tracked.
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelCardPayFragment;

public class HotelCardPayActivity extends BaseFragMentActivity {
	private HotelCardPayFragment cardPayFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		cardPayFragment = new HotelCardPayFragment();
		cardPayFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, cardPayFragment).commit();    
	}
	
	@Override
	public void onResume() {
		// Resume and pause must pass the same id, "C034", so that both calls report the same page.
		AnalyticsTracker.onPageResume(this, "C034");
		super.onResume();
	}

	@Override
	public void onPause() {
		AnalyticsTracker.onPagePause(this, "C034");
		super.onPause();
	}
	
}
