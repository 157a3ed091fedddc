package com.alsaria.ticket.activity;

import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.TicketNoticeFragment;

/**
 * 门票预订须知: hosts TicketNoticeFragment with the "bundle" the detail page hands on (the product,
 * its weather, where it came from).
 */
public class TicketNoticeActivity extends LvmmBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		if (savedInstanceState == null) {
			TicketNoticeFragment fragment = new TicketNoticeFragment();
			fragment.setArguments(getIntent().getBundleExtra("bundle"));
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}
}
