/*
 * Shows a HolidaySearchFragment in the generic container, forwarding the intent's "bundle" extra
 * as its arguments.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.HolidaySearchFragment;

/**
 * @ClassName: HolidaySearchActivity
 * @Description: 度假搜索
 * 
 */
public class HolidaySearchActivity extends BaseFragMentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_layout);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		HolidaySearchFragment searchFragment = new HolidaySearchFragment();
		// When the extra is missing the fragment gets null arguments.
		searchFragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.contentLayout, searchFragment);
		// The open transition animates the fragment's first entry into the container.
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commit();
	}

}
