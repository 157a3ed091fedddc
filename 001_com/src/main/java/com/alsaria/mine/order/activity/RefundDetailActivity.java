/*
 * Opened through the @Target path "/mine/RefundDetailActivity", it only hosts a
 * RefundDetailFragment and forwards the intent's "bundle" extra as that fragment's arguments.
 */
package com.alsaria.mine.order.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.order.fragment.RefundDetailFragment;

@Target(path = "/mine/RefundDetailActivity")
public class RefundDetailActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        RefundDetailFragment refundDetailFragment = new RefundDetailFragment();
        transaction.replace(R.id.fragment_container, refundDetailFragment);
        Intent intent = this.getIntent();
        // If there is no "bundle" extra, the fragment receives null arguments and must cope with
        // that itself.
        refundDetailFragment.setArguments(intent.getBundleExtra("bundle"));

        // A plain commit, which throws if it is called after the activity state has been saved.
        transaction.commit();
    }

}
