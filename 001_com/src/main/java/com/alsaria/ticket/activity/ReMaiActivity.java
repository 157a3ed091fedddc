/*
 * Puts a ReMaiFragment into the shared container layout, handing it the launching intent's
 * "bundle" extra as its arguments.
 */
package com.alsaria.ticket.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.ReMaiFragment;

public class ReMaiActivity extends LvmmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		ReMaiFragment reMaiFragment = new ReMaiFragment();
		reMaiFragment.setArguments(bundle);
		// Added with no saved-state check, so the fragment is added on each onCreate call.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, reMaiFragment).commit();

	}
}
