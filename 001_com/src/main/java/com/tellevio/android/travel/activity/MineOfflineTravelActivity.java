/*
 * Shows the offline travel notes list by placing an OfflineTravelFragment into the shared
 * container layout.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.travel.fragment.OfflineTravelFragment;
import com.alsaria.account.SsoActivity;

/**
 * 个人中心离线游记
 *
 */
public class MineOfflineTravelActivity extends SsoActivity {

	private OfflineTravelFragment fragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		// The fragment is created without arguments.
		fragment = new OfflineTravelFragment();
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
	
}
