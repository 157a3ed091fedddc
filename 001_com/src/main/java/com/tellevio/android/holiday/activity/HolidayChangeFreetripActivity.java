/*
 * Hosts HolidayChangeFreetripFragment in the shared container layout and passes the intent's
 * "bundle" extra to it unchanged as its arguments.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChangeFreetripFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 自由行改签列表的容器Activity
 */
public class HolidayChangeFreetripActivity extends LvmmBaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		
		HolidayChangeFreetripFragment changeFragment = new HolidayChangeFreetripFragment();
		changeFragment.setArguments(bundle);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace puts the new fragment in place of anything already in fragment_container. When
		// the activity is recreated, onCreate runs again and a fresh fragment replaces the
		// restored one.
		fragmentTransaction.replace(R.id.fragment_container, changeFragment);
		fragmentTransaction.commit();
	}
}
