/*
 * Hosts a single PlayManPostEditFragment in R.id.fragment_container and gives it the Bundle stored
 * under the "bundle" intent extra as its arguments.
 */
package com.tellevio.android.order.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.order.fragment.PlayManPostEditFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class PlayManPostEditActivity extends LvmmBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		PlayManPostEditFragment hopplaFragment = new PlayManPostEditFragment();
		transaction.replace(R.id.fragment_container, hopplaFragment);
		// Arguments set after replace but before commit still apply, because the fragment is not
		// attached until the transaction runs; an intent without the extra leaves them null.
		hopplaFragment.setArguments(getIntent().getBundleExtra("bundle"));
		transaction.commit();
	}
}
