/*
 * Hosts HolidayNewListFragment in its own layout: onCreate builds the fragment, hands it the
 * intent's "bundle" extra as arguments and replaces the container view's content with it, keeping
 * a reference in listFragment.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.holiday.fragment.HolidayNewListFragment;

public class HolidayListActivity extends BaseFragMentActivity {

	/** 新的列表界面 */
	private HolidayNewListFragment listFragment = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_new_traffic_list_activity);
		
		Intent intent = getIntent();
		listFragment = new HolidayNewListFragment();
		
		Bundle bundle = intent.getBundleExtra("bundle");
		listFragment.setArguments(bundle);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// onCreate also runs after recreation, so this fresh instance replaces any fragment the
		// manager restored into the container.
		transaction.replace(R.id.layHolidayCommonFrgmentLay, listFragment);
		transaction.commit();
	}
}
