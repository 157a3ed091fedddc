/*
 * Hosts the ticket search fragment in the one-container layout and reports page start and end
 * under the "B050" key in onResume and onPause. The back key is intercepted: saveCacheKeys hides
 * the keyboard, then acts on the application state's finishOnBack flag. When the flag is set, it
 * clears the flag and just finishes. Otherwise it sends the user back through Utils.returnToMain.
 */
package com.tellevio.android.ticket.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ticket.fragment.TicketFindFragment;

/**
 * 门票搜索黑屏
 */
public class TicketFindActivity extends BaseFragMentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.single_fragment_content);

		TicketFindFragment findFragment = new TicketFindFragment();

		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction fragTransaction = fragManager.beginTransaction();
		fragTransaction.replace(R.id.container, findFragment);
		fragTransaction.commit();
	}

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageStart(this, "B050");
    }
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd(this, "B050");
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is handled by saveCacheKeys, skips super.onKeyDown and returns false. Every other
		// key goes to super, whose result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveCacheKeys();
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void saveCacheKeys() {
		this.hideKeyboard();
		// The flag is cleared before finishing, so it affects only one back press.
		if(((LvmmApplication)getApplication()).appState.isFinishOnBack()) {
			((LvmmApplication)getApplication()).appState.setFinishOnBack(false);
			this.finish();
		}else {
			Utils.returnToMain(this,0);
		}
	}
}
