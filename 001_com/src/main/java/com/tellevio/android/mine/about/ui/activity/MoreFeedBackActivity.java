/*
 * Hosts the feedback screen: it sets a generic container layout and places a new
 * MoreFeedBackFragment in its fragment_container, leaving all form handling to that fragment.
 */
package com.tellevio.android.mine.about.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.mine.about.ui.fragment.MoreFeedBackFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 意见反馈界面：只负责呈现UI
 *
 */
public class MoreFeedBackActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because the transaction below targets a view id inside it.
        setContentView(R.layout.activity_container);
        MoreFeedBackFragment fragment = new MoreFeedBackFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
