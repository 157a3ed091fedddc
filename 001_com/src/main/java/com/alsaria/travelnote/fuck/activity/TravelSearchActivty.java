/*
 * Hosts the search fragment in a plain container. When the running activity gets a new intent, the
 * "from_yuyin" flag from its "bundle" extra is passed to that fragment through setPendingVoice.
 */
package com.alsaria.travelnote.fuck.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.TravelSearchFragment;

/**
 * 搜索界面
 *
 */
public class TravelSearchActivty extends BaseTravelActivty {
	private TravelSearchFragment searchFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		getSupportActionBar().show();

		searchFragment = new TravelSearchFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragment_container, searchFragment);
		transaction.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle=intent.getBundleExtra("bundle");
		// Without a "bundle" extra the fragment is left unchanged. A bundle that lacks the key
		// yields false, which is Bundle.getBoolean's default.
		if (bundle != null) {
			boolean   fromYuyin = bundle.getBoolean("from_yuyin");
            searchFragment.setPendingVoice(fromYuyin);
		}
		super.onNewIntent(intent);
	}
}
