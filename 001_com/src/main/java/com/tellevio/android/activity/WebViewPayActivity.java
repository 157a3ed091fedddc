/*
 * Shows an LvmmWebPayFragment and closes the screen on the back key after clearing the fragment's
 * flag through setBariconClick2(false).
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.webview.LvmmWebPayFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class WebViewPayActivity extends LvmmBaseActivity{

	private LvmmWebPayFragment webPayFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		// A new fragment is created on every onCreate, and replace swaps out any restored one, so
		// payment page state is not kept across recreation.
		webPayFragment = new LvmmWebPayFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, webPayFragment);
		transaction.commit();
	}

	// 用于处理 js 交互
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webPayFragment != null){
				webPayFragment.setBariconClick2(false);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
