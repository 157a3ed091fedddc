/*
 * Opens the holiday search screen with a BaseSearchFragment. setupSearchType reads the shared
 * static DefaultBusinessHandler.holidaySearchType and logs it. For values 1 to 4 it also sets
 * selectedTag and sends an analytics event. buildArguments then copies selectedTag into the
 * fragment's arguments, so setupSearchType must run before showSearchFragment in onCreate.
 */
package com.alsaria.search.activity.holiday;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.search.DefaultBusinessHandler;
import com.alsaria.search.R;
import com.alsaria.search.fragment.BaseSearchFragment;

/**
 * 度假搜索入口
 */
@Target(path = "/search/HolidaySearchActivity")
public class HolidaySearchActivity extends LvmmBaseActivity {

    /**
     * Stays null when holidaySearchType is outside 1 to 4, and that null is what goes into the
     * arguments.
     */
    private String selectedTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setupSearchType();
        showSearchFragment();
    }


    private void setupSearchType() {
        AppLogger.logInfo("" + DefaultBusinessHandler.holidaySearchType);
        // Any value other than 1 to 4 falls to default. It sends no event and leaves selectedTag
        // as it was.
        switch (DefaultBusinessHandler.holidaySearchType) {
            case 1:
                selectedTag = "";
                Analytics.logEvent(this, "");
                break;
            case 2:
                selectedTag = "";
                Analytics.logEvent(this, "");

                break;
            case 3:
                selectedTag = "";
                Analytics.logEvent(this, "");

                break;
            case 4:
                selectedTag = "";
                Analytics.logEvent(this, "");

                break;
            default:
                break;
        }
    }

    private Bundle buildArguments() {
        Bundle args = getIntent().getBundleExtra("bundle");
        if (args == null) {
            args = new Bundle();
        }
        // Writes into the caller's own Bundle when one was passed, otherwise into a new one.
        args.putString("", selectedTag);
        return args;
    }

    private void showSearchFragment() {
        BaseSearchFragment fragment = new BaseSearchFragment();
        fragment.setArguments(buildArguments());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // commitAllowingStateLoss avoids an exception after state saving, at the cost of possibly
        // losing this transaction on restore.
        transaction.commitAllowingStateLoss();
    }
}
