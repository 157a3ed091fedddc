/*
 * Opened through the @Target path "/mine/RequestRefundActivity", it places a RequestRefundFragment
 * in the shared container and gives it the caller's "bundle" extra as arguments.
 */
package com.alsaria.mine.order.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.order.fragment.RequestRefundFragment;

@Target(path = "/mine/RequestRefundActivity")
public class RequestRefundActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        RequestRefundFragment requestRefundFragment = new RequestRefundFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, requestRefundFragment);
        Intent intent =  getIntent();
        // The arguments are attached before the commit so they are present when the fragment
        // starts; a missing extra leaves them null.
        requestRefundFragment.setArguments(intent.getBundleExtra("bundle"));

        // A plain commit, which throws if the activity has already saved its state.
        transaction.commit();
    }

}
