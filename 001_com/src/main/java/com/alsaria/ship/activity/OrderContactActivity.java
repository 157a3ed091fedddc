/*
 * Shows ShipOrderContactFragment full-screen, passing it the Bundle found under the intent's
 * "bundle" extra as its arguments.
 */
package com.alsaria.ship.activity;

import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.ship.R;
import com.alsaria.ship.fragment.ShipOrderContactFragment;

@Deprecated
public class OrderContactActivity extends LvmmBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		ShipOrderContactFragment f = new ShipOrderContactFragment();
		f.setArguments(bundle);
		// replace clears the container first; the fragment is tagged with this activity's simple
		// class name.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, f,
						OrderContactActivity.class.getSimpleName()).commit();
	}
}
