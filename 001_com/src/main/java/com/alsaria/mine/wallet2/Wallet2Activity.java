/*
 * Hosts the wallet screen: onCreate builds a Wallet2Fragment and passes it to the base class's
 * showFragment with the container layout. Intents delivered to the already-running activity are
 * forwarded to that same fragment. Resume and pause each send an analytics event.
 */
package com.alsaria.mine.wallet2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.mine.R;

@Target(path = "/mine/Wallet2Activity")
public class Wallet2Activity extends SsoActivity {

    /**
     * Kept so that onNewIntent can reach the fragment shown in onCreate.
     */
    private Wallet2Fragment fragment;

    @Override
    @SuppressLint("all")
    public void onCreate(Bundle savedInstanceState) {
        fragment = new Wallet2Fragment();
        super.showFragment(savedInstanceState, fragment, R.layout.activity_container);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Null until onCreate has run, so early intents are dropped rather than forwarded.
        if (fragment != null)
            fragment.handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(this, "");
    }
}
