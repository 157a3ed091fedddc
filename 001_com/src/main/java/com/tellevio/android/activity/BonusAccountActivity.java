/*
 * Hosts BonusAccountFragment in the container layout through the SsoActivity replaceContent
 * helper, and reports page resume and pause under the same statistics page code, WD099, so each
 * visit is logged as a pair.
 */
package com.tellevio.android.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.fragment.BonusAccountFragment;
import com.alsaria.account.SsoActivity;
import com.alsaria.base.util.StatisticsUtil;

public class BonusAccountActivity extends SsoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.replaceContent(savedInstanceState,
				new BonusAccountFragment(), R.layout.activity_container);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 StatisticsUtil.onPageResume(this,"WD099");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPagePause(this,"WD099");
	}
}
