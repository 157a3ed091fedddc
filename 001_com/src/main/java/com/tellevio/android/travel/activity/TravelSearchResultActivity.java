/*
 * Shows a search result fragment in the shared container and gives it the bundle from the "bundle"
 * intent extra as its arguments.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.TravelSearchResultFragment;

public class TravelSearchResultActivity extends BaseTravelActivty {
    private TravelSearchResultFragment searchResultFragment = null;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_container);

        searchResultFragment = new TravelSearchResultFragment();
        // getBundleExtra returns null when the extra is absent, and the fragment then gets null
        // arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        searchResultFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, searchResultFragment);
        ft.commit();
    }
}
