/*
 * Hosts AddPoiFragment in the shared fragment container and, on back, calls the fragment's
 * returnResult before the default back handling runs.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.AddPoiFragment;

public class AddPoiActivity extends BaseTravelActivty {

	private AddPoiFragment poiFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
        setContentView(R.layout.activity_container);
		
		poiFragment = new AddPoiFragment();
		
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.fragment_container, poiFragment);
		ft.commit();
		
	}

	@Override
	public void onBackPressed() {
		// Runs before super.onBackPressed, which by default finishes the activity, so the fragment
		// acts while the activity is still running.
		poiFragment.returnResult();
		super.onBackPressed();
	}
}
