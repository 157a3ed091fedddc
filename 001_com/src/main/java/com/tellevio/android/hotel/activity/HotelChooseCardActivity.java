/*
 * Starts a HotelChooseCardFragment in the container layout and forwards the intent's "bundle"
 * extra to it as arguments.
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelChooseCardFragment;

public class HotelChooseCardActivity extends BaseFragMentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Held only in a local variable; the activity never calls this fragment again once the
		// transaction is committed.
		HotelChooseCardFragment chooseCardFragment = new HotelChooseCardFragment();
		chooseCardFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, chooseCardFragment).commit();
	}

}
