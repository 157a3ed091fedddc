/*
 * Hosts HolidayChangeHotelCombFragment in the shared container layout and passes it the intent's
 * "bundle" extra unchanged as arguments.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChangeHotelCombFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 改签列表的容器Activity
 */
public class HolidayChangeHotelCombActivity extends LvmmBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		
		HolidayChangeHotelCombFragment changeFragment = new HolidayChangeHotelCombFragment();
		changeFragment.setArguments(bundle);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace puts this fragment in place of whatever occupies fragment_container. When the
		// activity is recreated, onCreate runs again and a new fragment takes the restored one's
		// place.
		fragmentTransaction.replace(R.id.fragment_container, changeFragment);
		fragmentTransaction.commit();
	}
}
