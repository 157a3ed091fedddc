/*
 * Hosts NearbyFragment in the shared container layout with the action bar hidden, and passes it
 * the intent's "bundle" extra as arguments; the @Target path registers this screen for routing.
 */
package com.alsaria.android.nearby.attraction;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.nearby.R;

/**
 * APP周边游首页
 */
@Target(path = "/nearby/NearbyActivity")
public class NearbyActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ActionBarView headView = new ActionBarView(this, true);
        headView.hideActionBar();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        NearbyFragment fragment = new NearbyFragment();
        // getBundleExtra returns null when the extra is absent, so the fragment can receive null
        // arguments.
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }


}
