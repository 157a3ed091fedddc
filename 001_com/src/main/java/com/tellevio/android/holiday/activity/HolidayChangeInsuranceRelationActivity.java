/*
 * Hosts HolidayChangeInsuranceFragment in the shared container layout and gives it the intent's
 * "bundle" extra unchanged as arguments.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChangeInsuranceFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 改签保险列表的容器Activity
 */
public class HolidayChangeInsuranceRelationActivity extends LvmmBaseActivity  {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		
		HolidayChangeInsuranceFragment changeHotelFragment = new HolidayChangeInsuranceFragment();
		changeHotelFragment.setArguments(bundle);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace puts this fragment in place of whatever occupies fragment_container. On
		// recreation, onCreate runs again and a new fragment takes the place of the restored one.
		fragmentTransaction.replace(R.id.fragment_container, changeHotelFragment);
		fragmentTransaction.commit();
	}
		
}
