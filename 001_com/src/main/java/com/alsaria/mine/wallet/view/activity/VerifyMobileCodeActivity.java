/*
 * Abstract host activity that puts a VerifyMobileCodeFragment into its container and passes it the
 * "bundle" extra as its arguments. The activity registers itself as the fragment's CodeCallback,
 * so each subclass decides what happens with the verification result.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.VerifyMobileCodeFragment;
import com.alsaria.mine.wallet.view.iview.CodeCallback;

public abstract class VerifyMobileCodeActivity extends LvmmBaseActivity implements CodeCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        VerifyMobileCodeFragment fragment = new VerifyMobileCodeFragment();
        // If the intent has no "bundle" extra, this is null and the fragment gets no arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        fragment.setCallback(this);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }


}
