/*
 * Shows a HotelKeywordFragment in the container layout. Unlike most sibling hosts it uses the
 * intent's whole extras Bundle as the arguments, not a nested "bundle" extra.
 */
package com.tellevio.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelKeywordFragment;

public class HotelKeywordActivity extends BaseFragMentActivity {

	HotelKeywordFragment keywordFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		Intent intent = getIntent();
		keywordFragment = new HotelKeywordFragment();
		// Every extra on the intent becomes a fragment argument, so callers must put their values
		// directly on the intent.
		Bundle bundle = intent.getExtras();
		keywordFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, keywordFragment).commit();
	}

}
