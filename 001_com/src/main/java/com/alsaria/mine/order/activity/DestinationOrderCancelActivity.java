/*
 * Hosts a DestinationOrderCancelFragment in the shared container layout and passes it the Bundle
 * stored under the intent's "bundle" extra as its arguments.
 */
package com.alsaria.mine.order.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.order.fragment.DestinationOrderCancelFragment;

public class DestinationOrderCancelActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DestinationOrderCancelFragment destinationOrderCancelFragment = new DestinationOrderCancelFragment();
        transaction.replace(R.id.fragment_container, destinationOrderCancelFragment);
        Intent intent = this.getIntent();
        // The arguments are attached before the commit, so the fragment has them from its first
        // callback; if there is no "bundle" extra, they are null.
        destinationOrderCancelFragment.setArguments(intent.getBundleExtra("bundle"));

        // A plain commit, which throws if the activity state has already been saved.
        transaction.commit();
    }
}
