/*
 * Opens the ticket search screen. It tracks event MP014, then places a BaseSearchFragment whose
 * arguments are the caller's "bundle" extra with from set to "from_ticket".
 */
package com.tellevio.android.search;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.search.fragment.BaseSearchFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.util.EventTracker;

/**
 * 门票搜索界面
 */
public class TicketSeacherActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        initFragment();
    }

    private Bundle buildBundle() {
        Bundle data = getIntent().getBundleExtra("bundle");
        // An absent extra becomes an empty Bundle, so the putString in initFragment never works on
        // null.
        if (data == null) {
            data = new Bundle();
        }
        return data;
    }


    //初始化门票搜索fragment
    private void initFragment() {
        // Tracked on every onCreate, including when the activity is recreated.
        EventTracker.track(this, EventIdsVo.MP014);
        BaseSearchFragment fragment = new BaseSearchFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle data = buildBundle();
        data.putString("from", "from_ticket");
        fragment.setArguments(data);
        fragmentTransaction.replace(R.id.fragment_container, fragment, "ticketSeacherFragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // Unlike the other search screens, this uses a plain commit, which throws if it runs after
        // the activity's state has been saved. Here it runs from onCreate.
        fragmentTransaction.commit();
    }
}
