/*
 * Screen for writing a travel note that hands all of its work to one WriteTravelFragment. The
 * "bundle" extra becomes the fragment's arguments, and activity results and key presses are
 * forwarded to it.
 */
package com.alsaria.travelnote.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.travel.fragment.WriteTravelFragment;

/**
 * 写游记
 */
@Target(path = "/travelnote/WriteTravelActivity")
public class WriteTravelActivity extends SsoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment is created and given its arguments before showFragment receives it together
        // with the container layout.
        Bundle bundle=getIntent().getBundleExtra("bundle");
        fragment = new WriteTravelFragment();
        fragment.setArguments(bundle);
        super.showFragment(savedInstanceState,fragment,R.layout.activity_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding after super lets the fragment react to results of screens that the activity
        // itself started.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null) {
            // The fragment only observes the key; its return value is ignored, and the activity's
            // default handling still decides the result.
            fragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private WriteTravelFragment fragment;

}
