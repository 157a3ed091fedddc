/*
 * Hosts the cruise list as a V7ShipListFragment placed in the list container, giving it the
 * intent's "bundle" extra as its arguments.
 */
package com.tellevio.android.ship.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ship.fragment.V7ShipListFragment;

/**
 * 邮轮列表页
 */
public class ShipListFramgmentActivity extends BaseFragMentActivity {
	
	V7ShipListFragment listFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ship_list);
		
		Bundle bundle = getIntent().getBundleExtra("bundle");

		listFragment = new V7ShipListFragment();
		listFragment.setArguments(bundle);
	
		FragmentManager frm = this.getSupportFragmentManager();
		FragmentTransaction tx = frm.beginTransaction();
        // replace swaps out any fragment already in the container, so the list never appears there
        // twice.
        tx.replace(R.id.v7_ship_list_framgment, listFragment);
        tx.commit();
	}

}
