/*
 * Opens the ticket search screen by placing a TicketSearchExtentFragment in the container.
 * showSearchFragment first records a tracking event. It then takes the caller's "bundle" extra, or
 * an empty Bundle, and tags it with "from" = "from_ticket". Finally it replaces the container's
 * content with the fragment.
 */
package com.alsaria.search.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.search.R;
import com.alsaria.search.fragment.TicketSearchExtentFragment;

/**
 * 门票搜索
 */
@Target(path = "/search/TicketSearchActivity")
public class TicketSearchActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        showSearchFragment();

    }


    private Bundle buildArguments() {
        Bundle args = getIntent().getBundleExtra("bundle");
        if (args == null) {
            args = new Bundle();
        }
        return args;
    }

    private void showSearchFragment() {
        // The tracking event fires once per onCreate, so it also fires again whenever the activity
        // is recreated.
        EventTracker.trackEvent(this, EventIdsVo.MP014);
        TicketSearchExtentFragment fragment = new TicketSearchExtentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The Bundle is built before setArguments because the fragment reads "from" from its
        // arguments once attached.
        Bundle args = buildArguments();
        //设置来源 区分门票搜索
        args.putString("from", "from_ticket");

        fragment.setArguments(args);
        transaction.replace(R.id.fragment_container, fragment, "ticketSearchFragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // Plain commit throws IllegalStateException if called after the state has been saved. Here
        // it runs inside onCreate, before that can happen.
        transaction.commit();
    }
}
