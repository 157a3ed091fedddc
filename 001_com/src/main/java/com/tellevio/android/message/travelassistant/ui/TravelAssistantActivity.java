/*
 * Hosts TravelAssistantFragment in the activity_container layout, with onCreate handing the saved
 * state, fragment and layout to SsoActivity's setupFragment.
 */
package com.tellevio.android.message.travelassistant.ui;

import android.os.Bundle;

import com.tellevio.android.R;
import com.alsaria.account.SsoActivity;

public class TravelAssistantActivity extends SsoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupFragment(savedInstanceState, new TravelAssistantFragment(), R.layout.activity_container);
    }
}
