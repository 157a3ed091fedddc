/*
 * Shows the cash account's refund-credit records; the activity only sets the container layout and
 * commits one transaction that puts a new fragment in it.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BonusAccountTuikuanFragment;

/**
 * 现金账户退款入账记录: hosts BonusAccountTuikuanFragment, as the legacy BonusAccountTuikuan screen does.
 */
public class BonusAccountTuikuanActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is built on every onCreate, including after recreation, and replace swaps
        // out the one the system restored.
        transaction.replace(R.id.fragment_container, new BonusAccountTuikuanFragment());
        transaction.commit();
    }
}
