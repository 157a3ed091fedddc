/*
 * Hosts the ticket search fragment: onCreate hands it the launching intent's "bundle" extra as
 * arguments and places it in the content container under the tag ticketSeacherFragment.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.Utils.M;
import com.tellevio.android.fragment.TicketSeacherFragment;

/**
 * 门票搜索
 */
public class TicketSeacherActivity extends BaseFragMentActivity {

	private TicketSeacherFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_content_layout);
		// The field is null in each new activity instance, so a fresh fragment is made on every
		// onCreate.
		if (fragment == null) {
			fragment = new TicketSeacherFragment();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		fragment.setArguments(bundle);
		ft.replace(R.id.content_layout, fragment ,"ticketSeacherFragment");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause and onResume pass the same code, B004, to paired M calls.
		M.ee(this,"B004");
	}

	@Override
	public void onResume() {
		super.onResume();
		M.eb(this,"B004");
	}

}
