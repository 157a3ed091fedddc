/*
 * Shows a HolidayOutsetCityFragment in the generic container, handing it the intent's "bundle"
 * extra as its arguments.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.HolidayOutsetCityFragment;

/**
 * @ClassName: HolidayOutsetCityActivity
 * @Description: 出发城市选择
 * 
 */
public class HolidayOutsetCityActivity extends BaseFragMentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_layout);
		HolidayOutsetCityFragment outsetCityFragment = new HolidayOutsetCityFragment();
		Intent intent = getIntent();
		// A missing extra gives the fragment null arguments.
		Bundle bundle = intent.getBundleExtra("bundle");
		outsetCityFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.contentLayout, outsetCityFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}

	/**
	 * Neither writes to outState nor calls the superclass, so this method saves no activity or
	 * fragment state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}
}
