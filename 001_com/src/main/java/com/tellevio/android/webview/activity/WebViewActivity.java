/*
 * Hosts one LvmmWebFragment in the container layout. On recreation the fragment the
 * FragmentManager restored is looked up and reused, and otherwise a new one is added. Activity
 * results and the back key are passed to that fragment.
 */
package com.tellevio.android.webview.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.webview.fragment.LvmmWebFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.AppLogger;

public class WebViewActivity extends LvmmBaseActivity {

    private LvmmWebFragment webFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        AppLogger.log("WebViewActivity onCreate() ...");

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Without saved state nothing can have been restored, so the lookup is skipped and
        // webFragment stays null.
        if (savedInstanceState != null) {
            webFragment = (LvmmWebFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        }
        if (webFragment == null) {
            webFragment = new LvmmWebFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A new fragment is put in the container only when none was restored.
            transaction.replace(R.id.fragment_container, webFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first, then the result goes to the hosted fragment.
        super.onActivityResult(requestCode,resultCode,data);
        if(webFragment!=null){
            webFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the fragment first; only when it returns false does the default
            // handling, which finishes the activity, run.
            if (webFragment != null && webFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
