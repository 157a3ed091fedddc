/*
 * Shows TravelAssistantFragment in the container layout through the parent's showFragment.
 */
package com.alsaria.android.main.message.travelassistant.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.main.R;

public class TravelAssistantActivity extends SsoActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A new fragment instance is passed on each onCreate, together with the saved state.
        super.showFragment(savedInstanceState, new TravelAssistantFragment(), R.layout.activity_container);
    }
}
