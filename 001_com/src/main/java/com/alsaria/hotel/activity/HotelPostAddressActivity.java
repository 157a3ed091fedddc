/*
 * Shows the postal-address fragment in the shared container layout, passing the intent's "bundle"
 * extra as its arguments.
 */
package com.alsaria.hotel.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelPostAddressFragment;

/**
 * 酒店邮寄地址
 */
@Target(path = "/hotel/HotelPostAddressActivity")
public class HotelPostAddressActivity extends LvmmBaseActivity {
	private HotelPostAddressFragment addressFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		addressFragment = new HotelPostAddressFragment();
		Bundle arguments = getIntent().getBundleExtra("bundle");
		addressFragment.setArguments(arguments);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace runs on every create, so after recreation it swaps out any restored fragment in
		// the container instead of stacking a second one on top.
		transaction.replace(R.id.fragment_container, addressFragment);
		transaction.commit();
	}
}
