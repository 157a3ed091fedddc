/*
 * Hosts an activity-detail fragment, passing all intent extras as its arguments and placing it in
 * the content container.
 */
package com.tellevio.android.ticket.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ticket.fragment.TicketPlaceActivityFragment;

/**
 * 门票活动详情页
 */
public class TicketPlaceActivityDetailActivity extends BaseFragMentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act);
		TicketPlaceActivityFragment fragment = new TicketPlaceActivityFragment();
		fragment.setArguments(getIntent().getExtras());
		// replace drops any fragment already in the container, including one restored after
		// recreation.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}
}
