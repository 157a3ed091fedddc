/*
 * Shows a HolidayChangeUpgradeFragment in the activity_container layout and passes it the
 * launching Intent's "bundle" extra, unchanged, as its arguments.
 */
package com.tellevio.android.holiday.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChangeUpgradeFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 更换升级 Activity
 *
 */
public class HolidayChangeUpdateActivity extends LvmmBaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		// getBundleExtra returns null when the extra is absent, and the fragment then gets null
		// arguments.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		
		HolidayChangeUpgradeFragment fragment = new HolidayChangeUpgradeFragment();
		fragment.setArguments(bundle);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}
}
