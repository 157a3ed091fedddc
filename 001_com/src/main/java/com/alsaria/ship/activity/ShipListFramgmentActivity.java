/*
 * Hosts V7ShipListFragment in the list container and passes the launching intent's bundle extra on
 * unchanged as its arguments, with no parsing or checks of its own.
 */
package com.alsaria.ship.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.ship.R;
import com.alsaria.ship.fragment.V7ShipListFragment;

public class ShipListFramgmentActivity extends LvmmBaseActivity {

	V7ShipListFragment listFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ship_list_result_layout);
		Bundle args = getIntent().getBundleExtra("bundle");
		
		listFragment = new V7ShipListFragment();
		listFragment.setArguments(args);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace puts this fragment in place of anything already in list_container.
		ft.replace(R.id.list_container, listFragment);
		ft.commit();
	}
}
