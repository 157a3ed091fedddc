/*
 * Hosts one HotelIndexSearchFragment in the fragment_container of activity_container and passes
 * the launching intent's "bundle" extra as the fragment's arguments. Resume and pause report page
 * code C001 to StatisticsUtil, and key presses go to the fragment.
 */
package com.alsaria.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelIndexSearchFragment;
import com.alsaria.util.LogUtil;

public class HotelIndexSearchActivity extends LvmmBaseActivity {
	HotelIndexSearchFragment searchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// After the activity is recreated, the fragment manager has already restored the fragment,
		// so the existing one is reused and no second copy is added.
		searchFragment = (HotelIndexSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (searchFragment != null) {
			return;
		}
		searchFragment = new HotelIndexSearchFragment();
		// When the intent has no "bundle" extra, getBundleExtra returns null and the fragment gets
		// no arguments.
		searchFragment.setArguments(getIntent().getBundleExtra("bundle"));
		FragmentManager fragmentManage = getSupportFragmentManager();
		FragmentTransaction fragmentTransction = fragmentManage.beginTransaction();
		fragmentTransction.add(R.id.fragment_container, searchFragment);
		fragmentTransction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.onResume(this, "C001");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPause(this, "C001");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Whenever a fragment exists, every key is reported as handled, whatever the fragment does
		// with it, so the default handling in super.onKeyDown is skipped.
		if(searchFragment != null) {
			searchFragment.onKeyDown(keyCode, event);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only logs the request and result codes; the returned Intent is not read.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		LogUtil.log("HotelIndexSearchActivity onActivityResult arg0 is:"+arg0 + " arg1 is:"+arg1);
	}
}
