/*
 * Shows the cash account's income records by placing a new BonusAccountShouruFragment into the
 * shared container layout; no intent extras are read.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BonusAccountShouruFragment;

/**
 * 现金账户收入记录: hosts BonusAccountShouruFragment, as the legacy BonusAccountShouru screen does.
 */
public class BonusAccountShouruActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Created without arguments, unlike the profile screens that forward a bundle; replace
        // clears anything already in the container.
        transaction.replace(R.id.fragment_container, new BonusAccountShouruFragment());
        transaction.commit();
    }
}
