/*
 * Hosts a CommonAddressFragment in the template layout, passing it the intent's "bundle" extra as
 * arguments.
 */
package com.tellevio.android.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.fragment.CommonAddressFragment;

/**
 * 常用联系人地址
 *
 */
public class CommonAddressActivity extends SsoActivity {

    private CommonAddressFragment addressFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_templatepage);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        addressFragment = new CommonAddressFragment();
        addressFragment.setArguments(bundle);
        // SsoActivity.initFragment receives savedInstanceState, and this onCreate does not call
        // super.onCreate itself.
        super.initFragment(savedInstanceState,addressFragment);
    }
}
