/*
 * Displays a HolidayNearbyPlayPeopleFragment: onCreate sets the shared holiday container layout,
 * then gives the fragment the "bundle" intent extra as its arguments and commits a transaction
 * that places it in the container.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.holiday.fragment.HolidayNearbyPlayPeopleFragment;

/**
 * 到过这儿的人还去了
 *
 */
public class HolidayNearbyPlayPeopleActivity extends BaseFragMentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_common_layout_frgment);
		Intent intent = getIntent();
		// Null when the starter sent no such extra; the fragment then has null arguments.
		Bundle bundle = intent.getBundleExtra("bundle");
		HolidayNearbyPlayPeopleFragment frgment = new HolidayNearbyPlayPeopleFragment();
		frgment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.layHolidayCommonFrgmentLay, frgment);
		transaction.commit();
	}
}
