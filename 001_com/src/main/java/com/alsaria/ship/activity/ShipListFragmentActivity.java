/*
 * Route target at /ship/ShipListFragmentActivity that shows the ship list by putting a
 * V7ShipListFragment in its list container, with the intent's "bundle" extra as the fragment's
 * arguments.
 */
package com.alsaria.ship.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.ship.R;
import com.alsaria.ship.fragment.V7ShipListFragment;

@Target(path = "/ship/ShipListFragmentActivity")
public class ShipListFragmentActivity extends LvmmBaseActivity {

    V7ShipListFragment listFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ship_list_result_layout);

        // The bundle is null when the extra is absent, and it is passed to the fragment as it is.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        listFragment = new V7ShipListFragment();
        listFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace runs on every onCreate, so a recreated activity puts a new fragment in place of
        // any restored one.
        ft.replace(R.id.list_container,listFragment);
        ft.commit();


    }

}
