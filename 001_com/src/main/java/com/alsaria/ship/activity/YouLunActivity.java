/*
 * Route target at /ship/YouLunActivity that hosts one YouLunFragment, reusing the one the fragment
 * manager restored when there is one. It brackets the visible period with the YL001 analytics
 * event. When destroyed it releases the fragment's banner, and on back press it logs a page
 * statistic.
 */
package com.alsaria.ship.activity;

import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.ship.R;
import com.alsaria.ship.fragment.YouLunFragment;

@Target(path = "/ship/YouLunActivity")
public class YouLunActivity extends LvmmBaseActivity {

    YouLunFragment fragment ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        fragment = (YouLunFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // add is called only when no fragment was restored into the container.
        if (fragment == null) {
            fragment = new YouLunFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(this,"YL001");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(this,"YL001");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fragment != null) {
            // The banner is released after super.onDestroy, and System.gc only requests a
            // collection from the runtime.
            fragment.releaseBanner();
            System.gc();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The page statistic is logged after the default back handling has run.
        StatisticFacade.logPage("3PinDmzf");
    }

}
