/*
 * Shows an attraction's package list as a single fragment screen. onCreate inflates the shared
 * one-container layout, then saveCacheKeys sets up the action bar title from the intent's "bundle"
 * extra. After that, removeNewCacheEntries places a TicketDetailFootRoutFragment in the container,
 * with that same bundle as its arguments.
 */
package com.tellevio.android.ticket.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ticket.fragment.TicketDetailFootRoutFragment;
import com.tellevio.android.view.ActionBarView;

/**
 * 景点自由行套餐页面
 */
public class TicketDetailFootRoutActivity extends BaseFragMentActivity {
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_fragment_content);
		saveCacheKeys();
		removeNewCacheEntries();
	}

	private void saveCacheKeys() {
		ActionBarView actionBar = new ActionBarView(this, true);
		actionBar.getLeftIcon();
		bundle = this.getIntent().getBundleExtra("bundle");
		// Only the exact value "from_freedom" gives the attraction-plus-hotel title. Any other
		// value, or a missing "from" key, gives the default title, because equals is called on the
		// literal.
		if("from_freedom".equals(bundle.getString("from"))) {
			actionBar.getTitleView().setText("景点+酒店套餐");
		}else {
			actionBar.getTitleView().setText("此景点的自由行套餐");
		}
		// The icon keeps its space in the bar.
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
	}

	private void removeNewCacheEntries() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
		TicketDetailFootRoutFragment frag = new TicketDetailFootRoutFragment();
		// The intent's "bundle" extra is read again here, so the fragment gets the same arguments
		// that chose the title.
		frag.setArguments(this.getIntent().getBundleExtra("bundle"));
		// replace rather than add, so the container holds only this fragment.
		fragTransaction.replace(R.id.container, frag);
		fragTransaction.commit();
	}
}
