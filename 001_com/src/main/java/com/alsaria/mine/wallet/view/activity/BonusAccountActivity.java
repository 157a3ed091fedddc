/*
 * Hosts a BonusAccountFragment through the SsoActivity base class, which places it with
 * showFragment and the shared container layout. New intents delivered to a running instance go to
 * the fragment. The same "WD099" event id goes to trackEvent on every resume and to recordEvent on
 * every pause.
 */
package com.alsaria.mine.wallet.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BonusAccountFragment;

@Target(path = "/mine/BonusAccountActivity")
public class BonusAccountActivity extends SsoActivity {

    private BonusAccountFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment is built first, then handed to showFragment together with the saved state
        // and the container layout.
        fragment = new BonusAccountFragment();
        super.showFragment(savedInstanceState, fragment, R.layout.activity_container);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragment != null) {
            // Lets the fragment react to an intent that reuses this instance instead of creating a
            // new one.
            fragment.handleIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(BonusAccountActivity.this,"WD099");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(BonusAccountActivity.this,"WD099");
    }
}
