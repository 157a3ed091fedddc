/*
 * Shows the refund request screen by placing one RequestRefundFragment in R.id.fragment_container,
 * with the intent's "bundle" extra as its arguments.
 */
package com.tellevio.android.order.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.order.fragment.RequestRefundFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 申请退款
 */
public class RequestRefundActivity extends LvmmBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		RequestRefundFragment requestRefundFragment = new RequestRefundFragment();
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
		beginTransaction.replace(R.id.fragment_container, requestRefundFragment);
		// The arguments are attached before commit, while the fragment is still unattached; an
		// intent without the extra leaves them null.
		requestRefundFragment.setArguments(getIntent().getBundleExtra("bundle"));
		// A plain commit is used here because inside onCreate no state has been saved yet, so it
		// cannot throw for state loss.
		beginTransaction.commit();
	}
}
