/*
 * Container activity hosting a single LvmmWebFragment. onCreate reuses a fragment already in the
 * container after recreation and otherwise adds a new one. Activity results and the back key are
 * passed to that fragment, and the activity handles back only when the fragment does not consume
 * it.
 */
package com.tellevio.android.webview.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.webview.fragment.LvmmWebFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.AppLogger;

/**
 * Webview 的容器
 */

public class WebViewIndexActivity extends LvmmBaseActivity {

    private LvmmWebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        AppLogger.log("WebViewIndexActivity onCreate() ...");

        // A fragment restored after recreation is reused; otherwise a new fragment is placed
        // in the container.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentById(R.id.fragment_container);
        // instanceof is false both for null and for any other fragment type; either case falls
        // through and is replaced by a new web fragment.
        if (existing instanceof LvmmWebFragment) {
            webFragment = (LvmmWebFragment) existing;
            // Returning here stops a second fragment from being committed over the restored one.
            return;
        }
        webFragment = new LvmmWebFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, webFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log("WebViewIndexActivity onActivityResult() ...");
        // The null check matters only when onActivityResult comes before onCreate has assigned the
        // field.
        if(webFragment!=null){
            webFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment gets first claim on back; a false result falls through to the default
            // handling.
            if (webFragment != null && webFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
