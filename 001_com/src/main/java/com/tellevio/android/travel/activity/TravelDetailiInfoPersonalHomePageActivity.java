/*
 * Puts a personal home page fragment into the R.id.body container and gives it the bundle from the
 * "bundle" intent extra as its arguments.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.TravelDetailiInfoPersonalHomePageFragment;

public class TravelDetailiInfoPersonalHomePageActivity extends BaseTravelActivty {

	private TravelDetailiInfoPersonalHomePageFragment homePageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microtravel_detail_personhomepage_activity);
		// The fragment is built with this activity passed in, and replace removes whatever already
		// sits in R.id.body.
		homePageFragment = new TravelDetailiInfoPersonalHomePageFragment(this);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		homePageFragment.setArguments(bundle);
		this.getSupportFragmentManager().beginTransaction()
		.replace(R.id.body, homePageFragment).commit();
	}
	
}
