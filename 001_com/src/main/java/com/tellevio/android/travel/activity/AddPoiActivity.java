/*
 * Hosts an AddPoiFragment in the shared container layout and lets it react to the back key.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.AddPoiFragment;

public class AddPoiActivity extends BaseTravelActivty {
	
	private AddPoiFragment fragment = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		fragment = new AddPoiFragment();
		FragmentTransaction tranaction = getSupportFragmentManager().beginTransaction();
		tranaction.replace(R.id.fragment_container, fragment);
		tranaction.commit();
	}
	public void onBackPressed() {
		// The fragment is told first, then the default back handling runs.
		fragment.onBackPressed();
		super.onBackPressed();
	}
}
