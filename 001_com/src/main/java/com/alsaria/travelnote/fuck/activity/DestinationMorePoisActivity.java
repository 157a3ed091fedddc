/*
 * Shows DestinationMorePoiFragment with the launch bundle as its arguments, and titles the action
 * bar from that bundle. The extras are kept in a field because setupActionBar reads them again
 * after onCreate has stored the destination type.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;
import android.view.View;

import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.DestinationMorePoiFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;

public class DestinationMorePoisActivity extends BaseTravelActivty {

	private String type;
	private String title;
	private Bundle extras; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.destination_more_activity);

		extras = getIntent().getBundleExtra("bundle");
		// The type field is used only to choose the fallback title in setupActionBar.
		type = extras.getString(TravelConstant.destTypeKey);
		DestinationMorePoiFragment fragment = new DestinationMorePoiFragment();
		fragment.setArguments(extras);
		setupActionBar();
        getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment)
        .commit();
	}

	private void setupActionBar() {
		getSupportActionBar().show();
		ActionBarView mActionBar = new ActionBarView(this, true);
		mActionBar.showIcon();
		// An explicit "title" extra takes priority. Otherwise the type chooses the title, and any
		// type other than CITY, VIEWSPOT or SCENIC_ENTERTAINMENT leaves title null.
		if (extras.getString("title") != null) {
			title = extras.getString("title");
		} else {
			if ("CITY".equals(type)) {

				title = "更多城市";

			} else if ("VIEWSPOT".equals(type)) {

				title = "更多景点";

			} else if ("SCENIC_ENTERTAINMENT".equals(type)) {

				title = "更多娱乐点";

			}
		}
		mActionBar.showTitle().setText(title);
		mActionBar.showMenuOne().setVisibility(View.INVISIBLE);
	}
}
