/*
 * Hosts one TicketSearchListFragment in fragment_container, built from the intent's "bundle"
 * extra, and keeps searchFragment pointing at the live instance. After recreation the fragment
 * manager restores the old fragment, so onCreate adds one only when none is found; onNewIntent
 * swaps in a fresh fragment for the new intent in a single transaction. Activity results are
 * forwarded to the fragment, and analytics event B006 is tracked on resume and recorded on pause.
 */
package com.alsaria.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.TicketSearchListFragment;

/**
 * 门票Search搜索结果页
 * 
 */
@Target(path = "/ticket/TicketSearchListActivity")
public class TicketSearchListActivity extends LvmmBaseActivity {

	private TicketSearchListFragment searchFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		searchFragment = (TicketSearchListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (searchFragment == null) {
			addSearchFragment(getSupportFragmentManager().beginTransaction(), getIntent(), false);
		}
	}

	private void addSearchFragment(FragmentTransaction tr, Intent intent, boolean commitStateLoss) {
		searchFragment = new TicketSearchListFragment();
		searchFragment.setArguments(intent.getBundleExtra("bundle"));
		tr.add(R.id.fragment_container, searchFragment);
		if (commitStateLoss) {
			// A new intent can arrive after the activity state has been saved, when commit() would
			// throw; the state-loss commit avoids that.
			tr.commitAllowingStateLoss();
		} else {
			tr.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if(searchFragment != null)
		{
			transaction.remove(searchFragment);
		}
		addSearchFragment(transaction, intent, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		Analytics.trackEvent(this, "B006");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		Analytics.recordEvent(this, "B006");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the fragment receives results delivered to this activity; searchFragment is
		// set either from the restored fragment or by addSearchFragment.
		searchFragment.onActivityResult(requestCode, resultCode, data);
	}


}
