/*
 * Shows the cash account's spending records by loading the container layout and committing a
 * fragment into fragment_container; no intent extras are read.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BonusAccountZhichuFragment;

/**
 * 现金账户支出记录: hosts BonusAccountZhichuFragment, as the legacy BonusAccountZhichu screen does.
 */
public class BonusAccountZhichuActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commit schedules the change rather than running it at once, so the fragment is attached
        // after onCreate returns.
        transaction.replace(R.id.fragment_container, new BonusAccountZhichuFragment());
        transaction.commit();
    }
}
