/*
 * Hosts a HotelKeywordSearchFragment, with the intent's full extras as its arguments. The fragment
 * sees the first back press before the normal key handling runs.
 */
package com.tellevio.android.hotel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelKeywordSearchFragment;

public class HotelKeywordSearchActivity extends BaseFragMentActivity {

	HotelKeywordSearchFragment keywordSearchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		keywordSearchFragment = new HotelKeywordSearchFragment();
		Bundle bundle = getIntent().getExtras();
		keywordSearchFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, keywordSearchFragment).commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event of a press (repeat count 0) is forwarded, and only when the
		// fragment exists. super is still called afterwards, so the default back action runs
		// whatever the fragment did.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && keywordSearchFragment !=null){
		    keywordSearchFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
