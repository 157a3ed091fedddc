/*
 * Hosts ShipChangeInsuranceFragment in the shared container layout and hands it the launching
 * intent's bundle extra, unchanged, as its arguments.
 */
package com.alsaria.ship.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.ship.R;
import com.alsaria.ship.fragment.ShipChangeInsuranceFragment;

/**
 * 邮轮退改险activity
 */
public class ShipChangeInsuranceRelationActivity extends LvmmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Nothing checks this extra, so a missing one reaches the fragment as null arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        ShipChangeInsuranceFragment fragment=new ShipChangeInsuranceFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

}
