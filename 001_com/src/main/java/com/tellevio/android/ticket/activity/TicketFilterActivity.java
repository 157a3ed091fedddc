/*
 * Hosts the ticket filter fragment: onCreate inflates the one-container layout and commits a new
 * TicketFilterFragment into R.id.container.
 */
package com.tellevio.android.ticket.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ticket.fragment.TicketFilterFragment;

/**
 * 门票筛选页面
 */
public class TicketFilterActivity extends BaseFragMentActivity {
	private TicketFilterFragment filterFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_fragment_content);
		filterFragment = new TicketFilterFragment();
		// Unlike the package screen, the fragment receives all intent extras, not the nested
		// "bundle" extra.
		filterFragment.setArguments(getIntent().getExtras());
		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction fragTransaction = fragManager.beginTransaction();
		fragTransaction.replace(R.id.container,filterFragment);
		fragTransaction.commit();
	}
}
