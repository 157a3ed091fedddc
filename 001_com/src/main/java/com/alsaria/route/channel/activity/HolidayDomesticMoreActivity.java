/*
 * Hosts a single fragment listing all popular domestic regions in a plain container layout.
 * onCreate sets the layout, configures the action bar and then swaps the fragment into the
 * container. The back button runs a display utility step before the normal back handling.
 */
package com.alsaria.route.channel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.channel.fragment.HolidayDomesticMoreFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class HolidayDomesticMoreActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setupActionBar();
        HolidayDomesticMoreFragment hocf = new HolidayDomesticMoreFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace rather than add swaps out whatever the container holds, so a fragment restored
        // after recreation is replaced by this new instance instead of being stacked under it.
        ft.replace(R.id.fragment_container, hocf);
        ft.commit();
    }

    private void setupActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The utility's pre-back step is run before onBackPressed, which may finish the
                // activity.
                DisplayUtils.beforeBackPressed(HolidayDomesticMoreActivity.this);
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        actionBarView.getTitleView().setText("全部热门地区");
        // INVISIBLE keeps the icon's space in the bar, unlike GONE, so the title's position does
        // not shift.
        actionBarView.getRightIconView().setVisibility(View.INVISIBLE);
    }
}
