/*
 * Hosts a YouLunFragment in the base container, records page start and end with code "YL001", and
 * calls the fragment's release when the activity is destroyed.
 */
package com.tellevio.android.ship.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ship.fragment.YouLunFragment;

/**
 * 邮轮
 */
public class YouLunActivity extends BaseFragMentActivity {
	YouLunFragment youLunFragment;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.base_loading_layout);

		FragmentManager manager = getSupportFragmentManager();
		// After recreation the fragment manager may already hold the restored fragment in the
		// container; reusing it avoids adding a second one.
		youLunFragment = (YouLunFragment) manager.findFragmentById(R.id.base_fragment_layout);
		// Added without a tag, unless one was restored; onDestroy releases the fragment through this field.
		if (youLunFragment == null) {
			youLunFragment = new YouLunFragment();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(R.id.base_fragment_layout, youLunFragment);
			transaction.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart(this, "YL001");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd(this, "YL001");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (youLunFragment != null) {
			youLunFragment.release();
			// System.gc only asks the runtime to collect after release; it does not force a
			// collection.
			System.gc();
		}
	}

}
