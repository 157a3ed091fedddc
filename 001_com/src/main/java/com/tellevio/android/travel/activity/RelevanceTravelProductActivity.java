/*
 * Hosts a RelevanceTravelProductFragment. onCreate shows the action bar when one exists, then puts
 * a new fragment, with no arguments, into R.id.container of its layout.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.RelevanceTravelProductFragment;

/**
 * 关联产品
 */
public class RelevanceTravelProductActivity extends BaseTravelActivty {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar returns null when the theme provides no action bar, so it is checked
        // before show.
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        setContentView(R.layout.activity_relevance_travel_product_layout);
        RelevanceTravelProductFragment fragment = new RelevanceTravelProductFragment();
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
