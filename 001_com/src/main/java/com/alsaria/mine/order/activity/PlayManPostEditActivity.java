/*
 * Hosts a PlayManPostEditFragment in the shared container layout, with the intent's "bundle" extra
 * as its arguments.
 */
package com.alsaria.mine.order.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.order.fragment.PlayManPostEditFragment;

public class PlayManPostEditActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PlayManPostEditFragment playManPostEditFragment = new PlayManPostEditFragment();
        transaction.replace(R.id.fragment_container, playManPostEditFragment);
        Intent intent = this.getIntent();
        // Set before the commit below so the fragment can read them once it is created; a missing
        // extra gives null arguments.
        playManPostEditFragment.setArguments(intent.getBundleExtra("bundle"));

        // commitAllowingStateLoss does not throw when the state is already saved, unlike the plain
        // commit used by the other container activities here.
        transaction.commitAllowingStateLoss();
    }

}
