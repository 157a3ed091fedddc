/*
 * Shows a route product list. onCreate builds an action bar with an icon and a title, then
 * replaces the container with a RouteListFragment. The fragment's arguments are the caller's
 * "bundle" extra with holidaySearchType set to 5.
 */
package com.alsaria.search.activity.holiday;

import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.search.R;
import com.alsaria.search.fragment.holiday.RouteListFragment;

@Target(path = "/search/HolidaySearchProductListActivity")
public class HolidaySearchProductListActivity extends LvmmBaseActivity {

    private ActionBarView actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setupActionBar();
        showRouteList();
    }

    private void setupActionBar() {
        actionBar = new ActionBarView(this, true);
        actionBar.showIcon();
        actionBar.showTitle().setText("");
    }

    private void showRouteList() {
        RouteListFragment routeFragment = new RouteListFragment();
        Bundle args = getIntent().getBundleExtra("bundle");
        // The value 5 is written into the caller's Bundle instance itself, replacing any
        // holidaySearchType the caller supplied.
        args.putInt("holidaySearchType", 5);
        routeFragment.setArguments(args);
        // The transaction is built, replaced and committed in one chain with no tag and no
        // transition animation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, routeFragment).commit();
    }
}
