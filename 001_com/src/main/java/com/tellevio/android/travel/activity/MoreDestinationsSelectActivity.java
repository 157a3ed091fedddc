/*
 * Hosts the more-destinations selection fragment. onCreate sets the layout and takes the Bundle
 * stored under the "bundle" extra of the launching Intent. It passes that Bundle unchanged as the
 * fragment's arguments and puts the fragment into R.id.body.
 */
package com.tellevio.android.travel.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.TravelDetailiMoreDestinationsSelectFragment;

/**
 * 选择更多目的地
 *
 */
public class MoreDestinationsSelectActivity extends BaseTravelActivty {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_destinations_select);
        Intent intent = getIntent();
        // If the extra is missing, this is null and the fragment gets null arguments.
        Bundle bundle = intent.getBundleExtra("bundle");
        TravelDetailiMoreDestinationsSelectFragment deSelectfragment = new TravelDetailiMoreDestinationsSelectFragment();
        deSelectfragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.body, deSelectfragment).commit();
    }

}
