/*
 * Hosts a CommonTraverFragment. The Bundle from the intent extra "bundle" becomes the fragment's
 * arguments before initFragment puts the fragment into the shared container layout.
 */
package com.alsaria.mine.commoninfo.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.account.SsoActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.commoninfo.ui.fragment.CommonTraverFragment;

public class CommonTraverActivity extends SsoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		CommonTraverFragment mineCommonInfoFragment = new CommonTraverFragment();
		mineCommonInfoFragment.setArguments(bundle);
		super.initFragment(savedInstanceState, mineCommonInfoFragment, R.layout.activity_container);
	}
}
