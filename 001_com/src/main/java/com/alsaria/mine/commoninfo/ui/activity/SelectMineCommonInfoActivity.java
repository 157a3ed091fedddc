/*
 * Chooses one of two selector fragments from the intent's "bundle" extra. The getTraverInfo flag
 * picks SelectTraverInfoFragment, otherwise SelectAddressInfoFragment is used, and the same bundle
 * becomes the fragment's arguments. The chosen fragment is kept as an InfoSelectorFragment so back
 * and key presses can be forwarded to it. After setup, the bundle's "from" value decides which
 * page view is tracked.
 */
package com.alsaria.mine.commoninfo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.account.SsoActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.mine.R;
import com.alsaria.mine.commoninfo.ui.base.InfoSelectorFragment;
import com.alsaria.mine.commoninfo.ui.fragment.SelectAddressInfoFragment;
import com.alsaria.mine.commoninfo.ui.fragment.SelectTraverInfoFragment;

public class SelectMineCommonInfoActivity extends SsoActivity {
	private InfoSelectorFragment infoFragment;
	private Bundle intentBundle;
	private boolean traverInfoMode;
    private String from;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupFragment must run first because it stores intentBundle, which updateTitleByFrom
		// reads.
		setupFragment(savedInstanceState);
		updateTitleByFrom();
	}

	private void setupFragment(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intentBundle = intent.getBundleExtra("bundle");
		// Without the bundle extra no fragment is created and infoFragment stays null, so the back
		// and key handlers forward nothing.
		if (intentBundle != null) {
			traverInfoMode = intentBundle.getBoolean("getTraverInfo", false);
			boolean getAddressInfo = intentBundle.getBoolean("getAddressInfo", false);
			from = intentBundle.getString("from");
			// getTraverInfo defaults to false, so any bundle without it, including one with
			// getAddressInfo set to true, gets the address selector.
			if (traverInfoMode) {
				SelectTraverInfoFragment fragment = new SelectTraverInfoFragment();
				if (fragment.getArguments() == null) {
					fragment.setArguments(intentBundle);
				}
				super.initFragment(savedInstanceState, fragment, R.layout.activity_container);
				infoFragment = fragment;
			} else {
				SelectAddressInfoFragment fragment = new SelectAddressInfoFragment();
				if (fragment.getArguments() == null) {
					fragment.setArguments(intentBundle);
				}
				
				super.initFragment(savedInstanceState, fragment, R.layout.activity_container);
				infoFragment = fragment;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs before the fragment is told.
		super.onBackPressed();
		if (infoFragment != null) infoFragment.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment's onBackPressed is called for any keyCode, before the default handling
		// whose result is returned.
		if (infoFragment != null) infoFragment.onBackPressed();
		return super.onKeyDown(keyCode, event);
	}

	private void updateTitleByFrom() {
		if (intentBundle == null) return;
		String from = intentBundle.getString("from");
		if (from == null) return;
		 // Unknown "from" values match no case and track nothing; "HOTEL" tracks its own page id,
		 // and every other listed value tracks MINECOMMONINFO with a title label.
		 switch (from) {
			case "HOTEL":
				EventTracker.trackPageView(this, CmViews.TRAVELHOTEL_CONTACT_PAV);
				break;
			case "from_ticket":
			case "from_ticket_input_order":
				trackTitle("门票");
				break;
			case "from_group_ticket":
				trackTitle("特卖会门票");
				break;
			case "from_holiday_input_order":
			case "from_holiday":
				trackTitle("度假");
				break;
			case "from_group_holiday":
				trackTitle("特卖会线路");
				break;
			case "from_group_ship":
				trackTitle("特卖会邮轮");
				break;
			case "from_ship":
				trackTitle("邮轮");
				break;
			case "from_visa":
				trackTitle("签证");
				break;
		}
	}

	private void trackTitle(String title) {
		EventTracker.trackPageViewWithParams(this, CmViews.MINECOMMONINFO, title);
	}
}
