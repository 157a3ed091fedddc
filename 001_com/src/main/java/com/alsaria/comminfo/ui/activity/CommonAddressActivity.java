/*
 * Hosts the address fragment: it passes the intent's "bundle" extra to the fragment as its
 * arguments, shows it through the parent's showFragment, and hands every key event to the
 * fragment.
 */
package com.alsaria.comminfo.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.ui.fragment.CommonAddressFragment;

public class CommonAddressActivity extends SsoActivity {

    private CommonAddressFragment addressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        addressFragment = new CommonAddressFragment();
        addressFragment.setArguments(bundle);
        super.showFragment(savedInstanceState, addressFragment, R.layout.activity_container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment exists, its return value alone decides whether the key is handled,
        // and the parent's key handling is skipped.
        if (addressFragment != null)
            return addressFragment.onKeyDown(keyCode, event);
        else
            return super.onKeyDown(keyCode, event);
    }
}
