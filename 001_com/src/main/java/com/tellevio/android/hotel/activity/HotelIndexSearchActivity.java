/*
 * Hosts the HotelIndexSearchFragment. After recreation it reuses the instance the fragment manager
 * restored, and it creates a new one only when none is found. It sends every key press to that
 * fragment, logs activity results, and reports resume and pause to AnalyticsTracker under page id
 * "C001".
 */
package com.tellevio.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelIndexSearchFragment;

public class HotelIndexSearchActivity extends BaseFragMentActivity {

    HotelIndexSearchFragment searchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		// On recreation the fragment manager has already put the fragment back into the container,
		// so it is looked up here instead of rebuilt. Adding a second one would stack two search
		// fragments in the same container.
		if (savedInstanceState != null) {
			searchFragment = (HotelIndexSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
		if (searchFragment == null) {
			searchFragment = new HotelIndexSearchFragment();
			searchFragment.setArguments(getIntent().getBundleExtra("bundle"));
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// add() is used rather than replace() because this path runs only when no fragment was
			// found in the container.
			transaction.add(R.id.fragment_container, searchFragment).commit();
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
	    AnalyticsTracker.onPageResume(this, "C001");
	
	}


	@Override
	public void onPause() {
		super.onPause();
	    AnalyticsTracker.onPagePause(this, "C001");
	}
	
	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// 所有按键都交给搜索页处理
		if (searchFragment != null) {
			searchFragment.onKeyDown(i, keyevent);
		} else {
			return super.onKeyDown(i, keyevent);
		}
		// Every key is consumed once the fragment exists, and the fragment's own return value is
		// ignored.
		return true;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the codes; super still forwards results to the fragment manager.
		Logger.debug("HotelIndexSearchActivity onActivityResult arg0 is:"+requestCode+" arg1 is:"+resultCode);
	}
	
  
}
