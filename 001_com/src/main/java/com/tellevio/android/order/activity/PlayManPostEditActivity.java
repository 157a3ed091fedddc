package com.tellevio.android.order.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.order.fragment.PlayManPostEditFragment;
import com.alsaria.base.app.LvmmBaseActivity;

public class PlayManPostEditActivity extends LvmmBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		PlayManPostEditFragment hopplaFragment = new PlayManPostEditFragment();
		transaction.replace(R.id.fragment_container, hopplaFragment);
		// Arguments must be set before commit, while the fragment is not yet active. If the intent
		// has no "bundle" extra, the fragment gets null arguments.
		hopplaFragment.setArguments(getIntent().getBundleExtra("bundle"));
		transaction.commit();
	}
}
