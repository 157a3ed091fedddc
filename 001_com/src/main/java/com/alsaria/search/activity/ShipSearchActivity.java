/*
 * Hosts the ship search screen. onCreate loads a container layout, builds the action bar, and puts
 * a BaseSearchFragment into R.id.fragment_container. The fragment's arguments are the caller's
 * "bundle" extra, or a new Bundle when there is none, with "from" set to "from_ship" so the shared
 * fragment gets this screen's source value. An analytics call runs on each resume and each pause.
 */
package com.alsaria.search.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.search.R;
import com.alsaria.search.fragment.BaseSearchFragment;

@Target(path = "/search/ShipSearchActivity")
public class ShipSearchActivity extends LvmmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setupActionBar();
        showSearchFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(this, "");
    }

    /**
     * Reuses the caller's Bundle instance when one is present, so the "from" written below lands
     * in that same object and replaces any "from" the caller sent.
     */
    private Bundle buildArguments() {
        Bundle args = getIntent().getBundleExtra("bundle");
        if (args == null) {
            args = new Bundle();
        }
        args.putString("from", "from_ship");
        return args;
    }

    private void showSearchFragment() {
        BaseSearchFragment fragment = new BaseSearchFragment();
        fragment.setArguments(buildArguments());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so whatever already sits in the container is removed instead of
        // being stacked under the new fragment.
        transaction.replace(R.id.fragment_container, fragment, "ticketSearchFragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void setupActionBar() {
        ActionBarView actionBar = new ActionBarView(this, true);
        actionBar.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before going back so it does not stay open over the
                // previous screen.
                DisplayUtils.hideSoftInput(ShipSearchActivity.this);
                onBackPressed();
            }
        });
        actionBar.showTitle().setText("");
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

}
