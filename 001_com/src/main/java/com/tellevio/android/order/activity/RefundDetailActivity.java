/*
 * Hosts a single RefundDetailFragment in R.id.fragment_container and passes it the "bundle" intent
 * extra as its arguments.
 */
package com.tellevio.android.order.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.order.fragment.RefundDetailFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class RefundDetailActivity extends LvmmBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		RefundDetailFragment hopplaFragment = new RefundDetailFragment();
		transaction.replace(R.id.fragment_container, hopplaFragment);
		// setArguments has to come before commit, since the fragment attaches only when the
		// transaction executes; without that extra the fragment gets null arguments.
		hopplaFragment.setArguments(getIntent().getBundleExtra("bundle"));
		transaction.commit();
	}
}
