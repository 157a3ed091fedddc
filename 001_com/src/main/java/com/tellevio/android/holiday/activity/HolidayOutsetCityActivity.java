/*
 * Hosts the city picker that HolidayNearbyActivity opens: onCreate passes the bundle extra of the
 * launching intent, such as hide_gps, unchanged as arguments to a new SelecteCityFragment that
 * fills the container.
 */
package com.tellevio.android.holiday.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.fragment.SelecteCityFragment;

public class HolidayOutsetCityActivity extends LvmmBaseActivity {

	private SelecteCityFragment cityFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		cityFragment = new SelecteCityFragment();
		Bundle args = getIntent().getBundleExtra("bundle");
		cityFragment.setArguments(args);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_container, cityFragment);
		transaction.commit();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Every key goes to the fragment and counts as handled, whatever the fragment does with
    	// it; the default handling runs only without a fragment.
    	if (cityFragment != null) {
    		cityFragment.onKeyDown(keyCode, event);
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
    	return true;
    }
}
