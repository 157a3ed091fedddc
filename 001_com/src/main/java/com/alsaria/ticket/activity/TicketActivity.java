/*
 * Hosts one TicketFragment in the container layout, built from the intent's "bundle" extra. When
 * the activity is recreated, the fragment restored by the fragment manager is reused. A new intent
 * replaces the current fragment with one built from that intent. Page timing is recorded around
 * resume and pause, and activity results go on to the fragment.
 */
package com.alsaria.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.TicketFragment;

public class TicketActivity extends LvmmBaseActivity {


	private TicketFragment ticketFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// After recreation the fragment manager has already restored the fragment, so it is looked
		// up to avoid adding a second one.
		if (savedInstanceState != null) {
			ticketFragment = (TicketFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
		if (ticketFragment == null) {
			addFragment(getSupportFragmentManager().beginTransaction(),getIntent(),false);
		}
	}
	private void addFragment(FragmentTransaction ft,Intent intent,boolean isNewIntent){
		ticketFragment = new TicketFragment();
		ticketFragment.setArguments(intent.getBundleExtra("bundle"));
		ft.add(R.id.fragment_container, ticketFragment);
		// Calls from onNewIntent use commitAllowingStateLoss, so the commit is allowed even after
		// state may have been saved.
		if (isNewIntent) {
			ft.commitAllowingStateLoss();
		}else{
			ft.commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FragmentTransaction ft =  getSupportFragmentManager().beginTransaction();
		// Removal and the new add share one transaction, so the container keeps a single fragment.
		if (ticketFragment != null) {
			ft.remove(ticketFragment);
		}
		addFragment(ft, intent, true);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause for the same page id.
		StatisticsUtil.onPageStart(this, "B006");

	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPageEnd(this, "B006");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so the fragment can handle requests it started.
		ticketFragment.onActivityResult(requestCode,resultCode,data);
	}
}
