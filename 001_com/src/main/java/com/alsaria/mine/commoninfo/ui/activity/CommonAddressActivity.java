/*
 * Hosts a CommonAddressFragment. It takes the Bundle passed under the intent extra "bundle", sets
 * it as the fragment's arguments, and lets initFragment place the fragment in the container
 * layout.
 */
package com.alsaria.mine.commoninfo.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.account.SsoActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.commoninfo.ui.fragment.CommonAddressFragment;

public class CommonAddressActivity extends SsoActivity{
	private CommonAddressFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		fragment = new CommonAddressFragment();
		fragment.setArguments(bundle);
		super.initFragment(savedInstanceState, fragment, R.layout.activity_container);
	}
}
