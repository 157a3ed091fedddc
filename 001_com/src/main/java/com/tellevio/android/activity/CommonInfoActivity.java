/*
 * Hosts a CommonInfoFragment in the template layout and forwards view clicks to it. When the
 * intent bundle asks for both traveller and address info, the fragment is placed directly into
 * templateContainer. Otherwise placement is left to SsoActivity.initFragment.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.fragment.CommonInfoFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CommonInfoActivity extends SsoActivity {

    private CommonInfoFragment infoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_templatepage);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        boolean getTraverInfo = bundle.getBoolean("getTraverInfo", false);
        boolean getAddressInfo = bundle.getBoolean("getAddressInfo", false);

        infoFragment = new CommonInfoFragment();
        infoFragment.setArguments(bundle);

        // Only when both flags are true does this method call super.onCreate itself and commit the
        // fragment transaction.
        if(getTraverInfo && getAddressInfo){
            super.onCreate(savedInstanceState);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.templateContainer, infoFragment);
            ft.commit();
        }else {

            // This path passes the intent bundle, not savedInstanceState, to initFragment.
            super.initFragment(bundle,infoFragment);
        }

    }


    /**
     * The click is recorded with NBSEventTrace first, then handed to the fragment unchanged.
     */
    public void onClick(View view){
        NBSEventTrace.onClickEvent(view);
        infoFragment.onClick(view);
    }
}
