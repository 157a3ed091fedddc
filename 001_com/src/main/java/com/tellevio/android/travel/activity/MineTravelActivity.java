/*
 * Hosts the user's travel notes fragment and forwards clicks and call-type events to it.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.travel.fragment.MineTravelFragment;
import com.tellevio.android.travel.utils.ICallBcak;
import com.alsaria.account.SsoActivity;

public class MineTravelActivity extends SsoActivity {

	private MineTravelFragment fragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fragment = new MineTravelFragment();
		
		Bundle bundle = getIntent().getBundleExtra("bundle");
        // Arguments are set only when the intent carries a "bundle" extra.
        if (bundle != null) {
		    fragment.setArguments(bundle);
        }
		super.setupFragment(savedInstanceState, fragment, R.layout.activity_container);
	}
	
	public void onClick(View v) {
		// Relies on the fragment created in onCreate.
		fragment.onClick(v);
	}
	
	public void dispatchCallType(ICallBcak.CallType callType) {
		fragment.handleCallType(callType);
	}

}
