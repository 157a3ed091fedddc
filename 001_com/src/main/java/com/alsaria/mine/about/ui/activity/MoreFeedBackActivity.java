/*
 * Hosts the feedback screen by placing a new MoreFeedBackV2Fragment in the shared container
 * layout. The fragment handles all input, validation and submission.
 */
package com.alsaria.mine.about.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.about.ui.fragment.MoreFeedBackV2Fragment;

/**
 * 意见反馈界面
 */
public class MoreFeedBackActivity extends LvmmBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This runs on every onCreate, so after recreation a fresh fragment replaces the restored
        // one.
        transaction.replace(R.id.fragment_container,MoreFeedBackV2Fragment.newInstance());
        transaction.commit();
    }
}
