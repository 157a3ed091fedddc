/*
 * Shows HotelChooseCardFragment in the container layout and passes the launching intent's "bundle"
 * extra on, unchanged, as the fragment's arguments.
 */
package com.alsaria.hotel.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelChooseCardFragment;

/**
 * 选择支付卡页面: the user's saved cards (the "bundle" extra's "list") in HotelChooseCardFragment.
 */
public class HotelChooseCardActivity extends LvmmBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		HotelChooseCardFragment chooseCardFragment = new HotelChooseCardFragment();
		// If the intent has no "bundle" extra, getBundleExtra gives null and the fragment gets no
		// arguments.
		chooseCardFragment.setArguments(getIntent().getBundleExtra("bundle"));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Because this uses replace, each onCreate (a recreation included) puts a fresh fragment
		// in place of any fragment restored into the container.
		transaction.replace(R.id.fragment_container, chooseCardFragment);
		transaction.commit();
	}
}
