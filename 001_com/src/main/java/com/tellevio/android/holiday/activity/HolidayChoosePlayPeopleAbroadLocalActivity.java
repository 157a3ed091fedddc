/*
 * Shows a HolidayChoosePlayPeopleAbroadLocalFragment in the activity_container layout and passes
 * it the launching Intent's "bundle" extra, unchanged, as its arguments.
 */
package com.tellevio.android.holiday.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.alsaria.route.order.fragment.HolidayChoosePlayPeopleAbroadLocalFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 选择游玩人Activity（出境+当地）
 *
 */
public class HolidayChoosePlayPeopleAbroadLocalActivity extends LvmmBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		// If the Intent carries no "bundle" extra, this is null and the fragment starts with null
		// arguments.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		
		HolidayChoosePlayPeopleAbroadLocalFragment fragment = new HolidayChoosePlayPeopleAbroadLocalFragment();
		fragment.setArguments(bundle);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}
}
