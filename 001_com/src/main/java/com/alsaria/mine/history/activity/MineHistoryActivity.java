/*
 * Hosts the browsing-history screen: onCreate puts a HistoryFragment into the container layout,
 * onResume, onPause and onStop each report to Analytics, and the back key closes the activity.
 */
package com.alsaria.mine.history.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.mine.R;
import com.alsaria.mine.history.fragment.HistoryFragment;

/**
 * 浏览历史 <br>
 */

@Target(path = "/mine/MineHistoryActivity")
public class MineHistoryActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace rather than add, so a fragment already in fragment_container is swapped out
        // instead of stacked; null is passed as the fragment's argument.
        ft.replace(R.id.fragment_container, HistoryFragment.newInstance(null));
        ft.commit();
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

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.logEvent(this, "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity and returns true so the base class never handles that
            // key; every other key goes to super.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
