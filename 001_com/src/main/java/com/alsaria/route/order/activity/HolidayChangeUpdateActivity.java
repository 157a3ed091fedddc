/*
 * Hosts HolidayChangeUpgradeFragment in the shared container layout. onCreate takes the Bundle
 * nested under the "bundle" intent extra and hands it unchanged to the fragment as its arguments.
 */
package com.alsaria.route.order.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.route.R;
import com.alsaria.route.order.fragment.HolidayChangeUpgradeFragment;

public class HolidayChangeUpdateActivity extends LvmmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        getWindow().setBackgroundDrawable(null);
        // With no "bundle" extra this is null, and the fragment then has no arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        HolidayChangeUpgradeFragment upgradeFragment = new HolidayChangeUpgradeFragment();
        upgradeFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This runs on every onCreate, including recreation, so a new fragment replaces any
        // restored one.
        transaction.replace(R.id.fragment_container, upgradeFragment);
        transaction.commit();
    }

}
