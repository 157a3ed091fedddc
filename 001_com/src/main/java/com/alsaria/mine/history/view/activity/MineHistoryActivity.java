/*
 * Shows the browsing-history fragment inside a generic container layout and sends page-tracking
 * events around the activity's lifecycle.
 */
package com.alsaria.mine.history.view.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.PageTracker;
import com.alsaria.mine.R;
import com.alsaria.mine.history.view.fragment.MineHistoryFragment;

/**
 * 描述：浏览历史
 */
public class MineHistoryActivity extends LvmmBaseActivity {
	private MineHistoryFragment historyFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		setContentView(R.layout.activity_container);
		
		// 添加浏览历史的fragment
		historyFragment = new MineHistoryFragment();
		FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
		// Using replace means the container holds only this fragment. It runs on every onCreate,
		// whether or not there is saved state.
		mTransaction.replace(R.id.fragment_container, historyFragment);
		mTransaction.commit();
	}



	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same page code, so each resume/pause pair brackets one visit.
		PageTracker.trackPageStart(this, "WD125");
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.trackPageEnd(this, "WD125");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// This event is sent on every stop, separately from the page-end call made in onPause.
		PageTracker.trackEvent(this, "WD128");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back finishes directly and consumes the event, so the default back handling is not
			// run.
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
