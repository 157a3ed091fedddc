/*
 * Hosts a TravelDetailiMoreDestinationsSelectFragment in the activity's body container. The
 * fragment receives, as its arguments, the Bundle that the launching Intent carried under the
 * "bundle" extra.
 */
package com.alsaria.travelnote.fuck.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiMoreDestinationsSelectFragment;

public class MoreDestinationsSelectActivity extends BaseTravelActivty {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_destinations_select);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		
		TravelDetailiMoreDestinationsSelectFragment moreDestinationsFragment = new TravelDetailiMoreDestinationsSelectFragment();
		// If the Intent has no "bundle" extra, getBundleExtra returns null and the fragment gets
		// null arguments.
		moreDestinationsFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.body, moreDestinationsFragment).commit();
	}
}
