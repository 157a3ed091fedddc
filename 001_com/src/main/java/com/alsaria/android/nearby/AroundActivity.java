/*
 * Hosts a single NewNearbyFragment in the container layout. The bundle stored under the launching
 * intent's "bundle" extra becomes the fragment's arguments.
 */
package com.alsaria.android.nearby;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

@Target(path = "/nearby/AroundActivity")
public class AroundActivity extends LvmmBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();


        NewNearbyFragment nearbyFragment = new NewNearbyFragment();
        Intent intent = getIntent();
        // If the intent has no such extra this is null, and the fragment starts with no arguments.
        Bundle bundle = intent.getBundleExtra("bundle");
        nearbyFragment.setArguments(bundle);
        // This runs on every onCreate, so after the activity is recreated the restored fragment is
        // replaced by a new one.
        transaction.replace(R.id.fragment_container, nearbyFragment);
        transaction.commit();
    }
}
