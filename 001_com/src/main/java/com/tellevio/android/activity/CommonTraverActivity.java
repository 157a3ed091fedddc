/*
 * Hosts a CommonTraverFragment in the template layout, giving it the intent's "bundle" extra as
 * arguments and leaving placement to SsoActivity.initFragment.
 */
package com.tellevio.android.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.fragment.CommonTraverFragment;

public class CommonTraverActivity extends SsoActivity {

    private CommonTraverFragment traverFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_templatepage);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        traverFragment = new CommonTraverFragment();
        traverFragment.setArguments(bundle);
        super.initFragment(savedInstanceState,traverFragment);
    }
}
