/*
 * Hosts the deposit top-up fragment, created with no arguments, in the container layout. Activity
 * results and key presses are passed on to that fragment, so it does all the screen's logic.
 */
package com.alsaria.mine.wallet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BonusCunkuanChongzhiFragment;

public class BonusCunkuanChongzhiActivity extends LvmmBaseActivity {

	BonusCunkuanChongzhiFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_container);
		
		fragment = new BonusCunkuanChongzhiFragment();		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is logged before it is forwarded, whatever its codes.
		AppLogger.logInfo("BonusCunkuanChongzhiActivity onActivityResult:");
		if (fragment != null) {
			// The request and result codes are passed through as they arrived, so the fragment
			// must match the codes itself.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (fragment != null) {
			fragment.onKeyDown(keyCode, event);
			// The fragment's answer is dropped and true is returned, so the activity's default
			// back handling never runs while the fragment exists.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	

}
