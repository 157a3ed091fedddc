/*
 * Shows a HolidayDestinationFragment in the generic container, passing it the intent's "bundle"
 * extra unchanged as its arguments.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.HolidayDestinationFragment;

/**
 * @ClassName: HolidayDestinationCityActivity
 * @Description: 目的地选择
 * 
 */
public class HolidayDestinationCityActivity extends BaseFragMentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_layout);
		HolidayDestinationFragment destinationFragment = new HolidayDestinationFragment();
		Intent intent = getIntent();
		// If the extra is absent the fragment receives null arguments.
		Bundle bundle = intent.getBundleExtra("bundle");
		destinationFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.contentLayout, destinationFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}

	/**
	 * Writes nothing into outState and skips the superclass call, so this method saves no activity
	 * or fragment state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

}
