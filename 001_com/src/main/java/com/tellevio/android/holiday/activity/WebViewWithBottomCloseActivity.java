/*
 * Shows an LvmmWebFragment in a plain container: activity results are forwarded to the fragment,
 * and the back key finishes the activity with a slide-out animation in place of the default
 * handling.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.webview.LvmmWebFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.util.LogUtil;

public class WebViewWithBottomCloseActivity extends LvmmBaseActivity {

	private LvmmWebFragment webFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		LogUtil.debug("WebViewWithBottomCloseActivity onCreate() ...");
		webFragment = new LvmmWebFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_container, webFragment);
		transaction.commit();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The default dispatch runs first, then the result is also handed to the web fragment
		// directly.
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("WebViewWithBottomCloseActivity onActivityResult() ...");
		if(webFragment != null) {
			webFragment.onActivityResult(requestCode, resultCode, data);
		}
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so it never reaches the default handler; other keys take the
		// normal path.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.debug("WebViewWithBottomCloseActivity onKeyDown() ...");
			closeWebPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void closeWebPage() {
		finish();
		// Set right after finish: 0 gives the screen coming back no animation, and push_bottom_out
		// animates this one leaving.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
}
