/*
 * Container activity for the trip screen. onCreate sets the microtravel_detail layout and replaces
 * R.id.content with a new TravelFrame fragment, which gets no arguments.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.TravelFrame;

/**
 * 行程容器Activity
 */
public class TravelActivity750 extends BaseTravelActivty {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microtravel_detail);
        TravelFrame travelFragment = new TravelFrame();
        this.getSupportFragmentManager().beginTransaction().replace(R.id.content, travelFragment).commit();
    }
}
