/*
 * Shows a HotelCitySelectFragment in the container layout. Unlike its sibling hosts it sets no
 * arguments, so the fragment starts with a null argument Bundle.
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelCitySelectFragment;

public class HotelCitySelectActivity extends BaseFragMentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		HotelCitySelectFragment citySelectFragment = new HotelCitySelectFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, citySelectFragment).commit();
	}

}
