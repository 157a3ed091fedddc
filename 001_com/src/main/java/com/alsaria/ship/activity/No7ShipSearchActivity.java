/*
 * Hosts the search module's BaseSearchFragment for cruise search. It passes the intent's "bundle"
 * extra to the fragment with a "from" marker added, and brackets the screen's visible period with
 * the YL006 analytics event.
 */
package com.alsaria.ship.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.ship.R;
import com.alsaria.search.fragment.BaseSearchFragment;

public class No7ShipSearchActivity extends LvmmBaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // the cruise search of the search module (its ship handler answers the list it came from)
        BaseSearchFragment no7ShipHomeFragment = new BaseSearchFragment();

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing extra is replaced by an empty bundle so the "from" value can always be added.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("from", "from_ship");
        no7ShipHomeFragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // replace puts a new fragment in the container on every onCreate, including after
        // recreation.
        ft.replace(R.id.fragment_container, no7ShipHomeFragment);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same event id, YL006, goes to trackEvent on resume and recordEvent on pause,
        // bracketing the time the screen is in front.
        Analytics.trackEvent(this,"YL006");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(this,"YL006");
    }
}
