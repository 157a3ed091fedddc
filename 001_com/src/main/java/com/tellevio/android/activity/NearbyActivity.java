/*
 * Shows the loading top bar and puts a NearbyFragment into the container. The fragment's arguments
 * come from the launching intent's "bundle" extra.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.NearbyFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TopBarHelper;

public class NearbyActivity extends LvmmBaseActivity {

    public NearbyActivity() {
        super();
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        
        new TopBarHelper(this, true).show();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        NearbyFragment nearbyFragment = new NearbyFragment();
        // The caller's "bundle" extra becomes the fragment's arguments as is, so its keys must be
        // the ones NearbyFragment reads.
        nearbyFragment.setArguments(getIntent().getBundleExtra("bundle"));
        fragmentTransaction.replace(R.id.fragment_container, nearbyFragment);
        fragmentTransaction.commit();

    }
}
