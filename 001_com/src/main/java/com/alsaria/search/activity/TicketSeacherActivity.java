/*
 * Opens the ticket search screen: it logs a view event, then places a BaseSearchFragment into the
 * container. The fragment's arguments are the "bundle" extra from the launching intent, with
 * "from" set to "from_ticket".
 */
package com.alsaria.search.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.search.R;
import com.alsaria.search.fragment.BaseSearchFragment;

public class TicketSeacherActivity extends LvmmBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		showSearchFragment();
	}

	private Bundle getSearchArgs(){
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// With no "bundle" extra, an empty Bundle is used, so the fragment always gets arguments.
		if (bundle == null) {
			bundle = new Bundle();
		}
		return bundle;
	}

	private void showSearchFragment() {
		CmViewTracker.onCmViewEvent(this, EventIdsVo.MP014);
		BaseSearchFragment searchFragment = new BaseSearchFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Bundle bundle = getSearchArgs();
		// This overwrites any "from" value that came in with the intent's bundle.
		bundle.putString("from", "from_ticket");
		searchFragment.setArguments(bundle);
		// replace removes whatever fragment the container already holds; the tag lets the fragment
		// be looked up later.
		ft.replace(R.id.fragment_container, searchFragment, "ticketSeacherFragment");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.commit();
	}
}
