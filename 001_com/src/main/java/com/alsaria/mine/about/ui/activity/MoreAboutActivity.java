/*
 * Hosts a MoreAboutFragment in the shared container layout and reports analytics under event id
 * "WD129" when the screen is resumed and paused.
 */
package com.alsaria.mine.about.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.mine.R;
import com.alsaria.mine.about.ui.fragment.MoreAboutFragment;

public class MoreAboutActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply fragment_container, which the transaction below fills.
        setContentView(R.layout.activity_container);
        MoreAboutFragment aboutFragment = new MoreAboutFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This runs on every onCreate, including recreation, so a fragment restored by the
        // fragment manager is swapped for a new one.
        transaction.replace(R.id.fragment_container,aboutFragment);
        transaction.commit();
    }
    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "WD129");
    }


    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(this, "WD129");
    }
}
