/*
 * Opens the holiday search screen by placing one BaseSearchFragment in the container layout. The
 * fragment's arguments are the caller's "bundle" extra plus a search type picked from
 * HolidayChannel.fromInt.
 */
package com.tellevio.android.search;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.search.fragment.BaseSearchFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.constant.HolidayChannel;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.util.LogUtil;

/**
 * 度假搜索界面
 */
public class HolidaySearchActivity extends LvmmBaseActivity {
    /**
     * Set only by initUM. It stays null when HolidayChannel.fromInt is outside 1 to 4, and
     * buildBundle then puts null under holidaySearchType.
     */
    private String searchType;// 度假搜索类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // initUM must run before initFragment, because buildBundle reads the searchType that
        // initUM sets.
        initUM();
        initFragment();
    }

    /**
     * 初始化事件统计
     */
    private void initUM() {
        LogUtil.debug("HolidaySearchActivity initUM() fromInt:" + HolidayChannel.fromInt);
        // Each case both records the type and reports that same code as a statistics event. For
        // example, fromInt 4 maps to CJY020, the same as case 2.
        switch (HolidayChannel.fromInt) {
            case 1://国内游
                searchType = "GN020";
                StatisticsUtil.onEvent(this, "GN020");
                break;
            case 2://出境游
                searchType = "CJY020";
                StatisticsUtil.onEvent(this, "CJY020");
                break;
            case 3://周边游
                searchType = "ZBY020";
                StatisticsUtil.onEvent(this, "ZBY020");
                break;
            case 4:
                searchType = "CJY020";
                StatisticsUtil.onEvent(this, "CJY020");
                break;
        }
    }

    private Bundle buildBundle() {
        Bundle data = getIntent().getBundleExtra("bundle");
        // Without a "bundle" extra, an empty Bundle is used, so the fragment still gets arguments
        // that hold the search type.
        if (data == null) {
            data = new Bundle();
        }
        data.putString("holidaySearchType", searchType);// 度假搜索类型
        return data;
    }

    private void initFragment() {
        BaseSearchFragment fragment = new BaseSearchFragment();
        fragment.setArguments(buildBundle());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, "ticketSeacherFragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // Committing with state loss allowed keeps the transaction from throwing if the activity's
        // state was already saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
