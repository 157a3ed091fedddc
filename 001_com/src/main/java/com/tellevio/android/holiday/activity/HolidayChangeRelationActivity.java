/*
 * Shows a HolidayChangeTicketDateFragment as the whole screen: onCreate inflates the shared
 * holiday fragment container layout, passes the Bundle from the intent's "bundle" extra to the
 * fragment as its arguments, and replaces the container's content with it.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.holiday.fragment.HolidayChangeTicketDateFragment;

/**
 * 
 * 可换联票
 *
 */
public class HolidayChangeRelationActivity extends BaseFragMentActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_common_layout_frgment);
		Intent intent = getIntent();
		// The extra is passed through as is; without it this is null and the fragment gets no
		// arguments.
		final Bundle bundle = intent.getBundleExtra("bundle");
		HolidayChangeTicketDateFragment mFragment = new HolidayChangeTicketDateFragment();
		mFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.layHolidayCommonFrgmentLay, mFragment);
		transaction.commit();
	}
}
