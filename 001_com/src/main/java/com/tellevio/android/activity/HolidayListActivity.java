/*
 * Hosts a HolidayListFragment built from the intent's "bundle" extra and gives that fragment first
 * claim on key presses.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.Utils.M;
import com.tellevio.android.fragment.HolidayListFragment;

/**
 * 度假列表页面
 */
public class HolidayListActivity extends BaseFragMentActivity {

	/**
	 * Held so onKeyDown reaches the fragment added in onCreate.
	 */
	private HolidayListFragment listFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_layout);
		Intent intent = getIntent();
		listFragment = new HolidayListFragment();
		Bundle bundle = intent.getBundleExtra("bundle");
		listFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.contentLayout, listFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, is offered to the fragment; if it returns true, false is
		// returned and the base handler is not run.
		if (null != listFragment) {
			if (listFragment.onBackKeyDown()) {
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onStop using the same code "F014".
		M.eb(this, "F014");
	}

	@Override
	public void onStop() {
		super.onStop();
		M.ee(this, "F014");
	}
}
