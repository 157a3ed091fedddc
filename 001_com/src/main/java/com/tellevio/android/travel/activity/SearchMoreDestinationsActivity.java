/*
 * Hosts a SearchMoreDestinationsFragment. onCreate shows the action bar, sets the shared container
 * layout and puts a new fragment, with no arguments, into R.id.fragment_container.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.SearchMoreDestinationsFragment;

/**
 * 搜索更多目的地
 *
 */
public class SearchMoreDestinationsActivity extends BaseTravelActivty {
    private SearchMoreDestinationsFragment searchFragment = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().show();
        setContentView(R.layout.activity_container);
        searchFragment = new SearchMoreDestinationsFragment();
        // replace runs on every onCreate, including after recreation, so a fresh fragment takes
        // the place of any restored one.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, searchFragment).commit();
    }
}
