/*
 * Shows HotelEverydayDetailFragment in the container layout and passes the launching intent's
 * "bundle" extra on, unchanged, as the fragment's arguments.
 */
package com.alsaria.hotel.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelEverydayDetailFragment;

/**
 * 每日价格明细: the prices of each night of the stay (the "bundle" extra) in HotelEverydayDetailFragment.
 */
public class HotelEverydayDetailActivity extends LvmmBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		HotelEverydayDetailFragment everydayDetailFragment = new HotelEverydayDetailFragment();
		// If the intent has no "bundle" extra, getBundleExtra gives null and the fragment gets no
		// arguments.
		everydayDetailFragment.setArguments(getIntent().getBundleExtra("bundle"));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Because this uses replace, each onCreate (a recreation included) swaps any fragment
		// restored into the container for a new one.
		transaction.replace(R.id.fragment_container, everydayDetailFragment);
		transaction.commit();
	}
}
