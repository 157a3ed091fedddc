/*
 * Wraps a HotelChangeLiveDateFragment in the shared container layout and hands it the intent's
 * "bundle" extra as arguments.
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelChangeLiveDateFragment;

/**
 * 酒店详情修改日期使用
 */
public class HotelChangeLiveDateActivity extends BaseFragMentActivity {

	private HotelChangeLiveDateFragment changeLiveDateFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// onCreate does not check savedInstanceState. A recreated activity therefore builds a
		// fresh fragment, and replace() drops the one the system restored.
		changeLiveDateFragment = new HotelChangeLiveDateFragment();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		changeLiveDateFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, changeLiveDateFragment).commit();
	}
	
}
