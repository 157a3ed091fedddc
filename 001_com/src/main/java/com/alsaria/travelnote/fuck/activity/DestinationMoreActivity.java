/*
 * Opens the destination "more" list. The launching intent's "bundle" extra supplies both the
 * action-bar title and, as a whole, the arguments of DestinationMoreFragment, which fills the body
 * container.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;
import android.view.View;

import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.DestinationMoreFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;

/**
 * 
 * 功能: 目的地更多界面
 */

public class DestinationMoreActivity extends BaseTravelActivty {

	//标题
    private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.destination_more_activity);

		//获取初始bundle
		Bundle extras = getIntent().getBundleExtra("bundle");

		//获取标题
		title = extras.getString(TravelConstant.titleKey);

		//创建Fragment
		DestinationMoreFragment fragment = new DestinationMoreFragment();
		// The fragment receives the whole launch bundle, not only the title.
		fragment.setArguments(extras);

		//设置ActionBar
		setupActionBar();

        // replace puts the fragment into the body container of destination_more_activity,
        // displacing anything already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment)
        .commit();
	}

	/**
	 * Relies on title having been read from the extras in onCreate first; the menu slot stays
	 * invisible but still takes up space.
	 */
	private void setupActionBar() {
		getSupportActionBar().show();
		ActionBarView mActionBar = new ActionBarView(this, true);
		mActionBar.showIcon();
		mActionBar.showTitle().setText(title);
		mActionBar.showMenuOne().setVisibility(View.INVISIBLE);
	}
}
