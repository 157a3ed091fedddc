/*
 * Hosts the visa help page by adding a VisaIndexHelpFragment to fragment_container, with the
 * caller's "bundle" extra as its arguments, which are null if that extra is absent.
 */
package com.tellevio.android.visa.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaIndexHelpFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class VisaIndexHelpActivity extends LvmmBaseActivity {

    VisaIndexHelpFragment helpFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        helpFragment = new VisaIndexHelpFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        helpFragment.setArguments(bundle);
        // add, not replace, so the fragment is placed over whatever the container already holds.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, helpFragment).commit();
    }
}
