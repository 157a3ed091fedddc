/*
 * Hosts a TravelDetailFragment built with this activity and given the Intent's "bundle" extra as
 * its arguments, and forwards travel data and back navigation to it. showTravel marks the fragment
 * not ready and applies a TravelMode when one is given. The back button and the back key make the
 * fragment return its result first. Resume and pause pass the event id W003 to the analytics track
 * and record calls.
 */
package com.alsaria.travelnote.fuck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.fragment.TravelDetailFragment;

@Target(path = "/travelnote/TravelDetailActivity")
public class TravelDetailActivity extends BaseTravelActivty {
	private TravelDetailFragment detailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.microtravel_detail);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		
		detailFragment = new TravelDetailFragment(this);
		detailFragment.setArguments(bundle);

		getSupportFragmentManager().beginTransaction().replace(R.id.content, detailFragment).commit();
	}

	public void showTravel(Object data) {
		if (detailFragment != null) {
			// isReady is cleared even when data is null, so a null call only resets the flag.
			detailFragment.isReady = false;
			if (data != null) {
				// The data must be a TravelMode, or the cast throws ClassCastException.
				detailFragment.applyTravelMode((TravelMode) data);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackEvent(this, "W003");
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.recordEvent(this, "W003");
	}
	
	@Override
	public void onBackPressed() {
		// returnResult runs before super.onBackPressed, so it happens before the activity
		// finishes.
		detailFragment.returnResult();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode){
			detailFragment.returnResult();
		}
		return super.onKeyDown(keyCode, event);
	}
}
