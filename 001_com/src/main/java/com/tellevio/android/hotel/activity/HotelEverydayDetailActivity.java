/*
 * Shows a HotelEverydayDetailFragment in the container layout and passes the intent's "bundle"
 * extra straight through as its arguments. The arguments are null when the extra is absent.
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelEverydayDetailFragment;

public class HotelEverydayDetailActivity extends BaseFragMentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		HotelEverydayDetailFragment everydayDetailFragment = new HotelEverydayDetailFragment();
		everydayDetailFragment.setArguments(getIntent().getBundleExtra("bundle"));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, everydayDetailFragment).commit();
	}
}
