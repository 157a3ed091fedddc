/*
 * Hosts MoreAboutFragment as the sole content of the container layout and reports page statistics
 * under the "WD129" code.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.MoreAboutFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;

/**
 * 关于页面
 */
public class MoreAboutActivity extends LvmmBaseActivity {

    public MoreAboutActivity() {
        super();
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        MoreAboutFragment moreFragment = new MoreAboutFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, moreFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with onPause below using the same code, so the statistics calls bracket the time
        // the page is visible.
        StatisticsUtil.onResume(this, "WD129");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        StatisticsUtil.onPause(this, "WD129");
    }
}
