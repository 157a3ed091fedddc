/*
 * Full-screen host for BonusCunkuanUpdateMobileFragment: onCreate passes the Bundle found under
 * the intent extra "bundle" on as the fragment's arguments, then puts the fragment into
 * fragment_container in one transaction.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.alsaria.mine.wallet.view.fragment.BonusCunkuanUpdateMobileFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class BonusCunkuanUpdateMobileActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        BonusCunkuanUpdateMobileFragment fragment = new BonusCunkuanUpdateMobileFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Arguments are set before the transaction is committed, so the fragment can read them as
        // soon as it is created.
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

}
