/*
 * Hosts BonusCunkuanChongzhiFragment without arguments and keeps it in a field so that results of
 * activities started from this screen, and all key presses, reach the fragment.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.fragment.BonusCunkuanChongzhiFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.util.LogUtil;

public class BonusCunkuanChongzhiActivity extends LvmmBaseActivity {
    BonusCunkuanChongzhiFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        fragment = new BonusCunkuanChongzhiFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is called first and the fragment afterwards, so both see the same
        // requestCode, resultCode and data. The result is forwarded explicitly rather than relying
        // on the fragment to receive it on its own.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("BonusCunkuanChongzhiActivity onActivityResult:");
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is passed to the fragment and reported as handled whatever the fragment
        // does with it, which bypasses the superclass's default back behaviour.
        if(fragment != null) {
            fragment.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
