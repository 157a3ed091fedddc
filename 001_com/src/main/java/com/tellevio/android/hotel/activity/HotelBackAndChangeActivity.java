/*
 * Hosts a HotelBackAndChangeFragment in the shared container layout and passes it the Bundle from
 * the intent's "bundle" extra as its arguments. A new fragment is built and swapped in on every
 * onCreate.
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelBackAndChangeFragment;

/**
 * 退改说明
 */
public class HotelBackAndChangeActivity extends BaseFragMentActivity {

	private HotelBackAndChangeFragment backAndChangeFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		backAndChangeFragment = new HotelBackAndChangeFragment();
		// If the launching intent has no "bundle" extra, this is null and the fragment gets no
		// arguments.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		backAndChangeFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, backAndChangeFragment).commit();
	}
}
