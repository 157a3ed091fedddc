/*
 * Hosts the city-selection fragment in the content container and passes it only the intent's
 * "bundle" extra as its arguments, rather than all extras.
 */
package com.tellevio.android.ticket.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.fragment.SelecteCityFragment;

/**
 * 门票站部
 */
public class TicketStationActivity extends BaseFragMentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act);
        SelecteCityFragment frag = new SelecteCityFragment();
        frag.setArguments(getIntent().getBundleExtra("bundle"));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = manager.beginTransaction();
        // replace runs on every onCreate, so a restored fragment is swapped for a new one built
        // from the current intent.
        beginTransaction.replace(R.id.content,frag);
        beginTransaction.commit();
    }
}
