/*
 * Hosts the settings screen. It inflates a container layout and places a new SettingFragment in
 * it. Every activity result is passed on to that fragment so its login flow can complete.
 */
package com.alsaria.mine.settings.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.settings.ui.fragment.SettingFragment;

public class SettingActivity extends LvmmBaseActivity {

    private SettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The reference is kept so onActivityResult can reach this exact fragment instance. A new
        // fragment is created on each onCreate.
        settingFragment = new SettingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, settingFragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards the forward in case no fragment has been assigned yet.
        if (settingFragment != null) {
            settingFragment.forwardActivityResult(requestCode, resultCode, data);
        }
    }
}
