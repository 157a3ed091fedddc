/*
 * Shows HotelCitySelectFragment in the container layout. Unlike the card and price-detail screens,
 * it sets no arguments, so nothing from the launching intent reaches the fragment.
 */
package com.alsaria.hotel.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelCitySelectFragment;

/**
 * 酒店城市选择页面
 */
public class HotelCitySelectActivity extends LvmmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		HotelCitySelectFragment citySelectFragment = new HotelCitySelectFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace runs on every onCreate, a recreation included, and swaps any restored fragment
		// in the container for a new one.
		transaction.replace(R.id.fragment_container, citySelectFragment).commit();
	}
}
