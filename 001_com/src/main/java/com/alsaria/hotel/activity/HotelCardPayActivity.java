/*
 * Shows the payment card page by placing a card pay fragment that takes the "bundle" extra as its
 * arguments. It also reports the page code "C034" to analytics on resume and on pause.
 */
package com.alsaria.hotel.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelCardPayFragment;

/**
 * C034 支付卡页面.
 */
@Target(path= "/hotel/HotelCardPayActivity")
public class HotelCardPayActivity extends LvmmBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		HotelCardPayFragment cardPayFragment = new HotelCardPayFragment();
		// A missing "bundle" extra leaves the fragment with null arguments.
		cardPayFragment.setArguments(bundle);						    //接收数据并且传递到fragment页面.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, cardPayFragment);	//替换.
		transaction.commit();
		
	}
	
	@Override
	public void onResume() {
		// The event is tracked before super.onResume, and on pause it is recorded before
		// super.onPause, both with the same page code.
		Analytics.trackEvent(HotelCardPayActivity.this, "C034");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		Analytics.recordEvent(HotelCardPayActivity.this, "C034");
		super.onPause();
	}
}
