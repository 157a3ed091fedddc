/*
 * Hosts the ship search screen by filling the frame layout with a No7ShipSearchFragment whose
 * arguments are the launching intent's "bundle" extra, and reports page resume and pause to
 * AnalyticsTracker under page code YL006.
 */
package com.tellevio.android.ship.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ship.fragment.No7ShipSearchFragment;

public class No7ShipSearchActivity extends BaseFragMentActivity
{
    @Override
    public void onCreate(Bundle savedInstanceBundle)
    {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.framlayout_fragment_layout);

        No7ShipSearchFragment searchFragment = new No7ShipSearchFragment();
        // The extra is passed on unchanged, so if the intent carries none the fragment gets null
        // arguments.
        Bundle shipSearchBundle = getIntent().getBundleExtra("bundle");
        searchFragment.setArguments(shipSearchBundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so any fragment already in the container is swapped out.
        fragmentTransaction.replace(R.id.framlayout_fragment_layout, searchFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsTracker.onPageResume(No7ShipSearchActivity.this, "YL006");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AnalyticsTracker.onPagePause(No7ShipSearchActivity.this, "YL006");
    }
}
