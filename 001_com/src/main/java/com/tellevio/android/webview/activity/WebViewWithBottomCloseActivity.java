/*
 * Hosts an LvmmWebFragment and closes with a slide-out animation. onCreate always commits a new
 * fragment into the container, and activity results are passed to it. The back key never reaches
 * the fragment: it always finishes the activity with the bottom exit animation.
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

/**
 * 下面有关闭功能的 Webpage Activity;
 */

public class WebViewWithBottomCloseActivity extends LvmmBaseActivity {
    private LvmmWebFragment webFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        AppLogger.log("WebViewWithBottomCloseActivity onCreate() ...");

        // A new fragment is made on every onCreate, including recreation; replace swaps out
        // whatever fragment the container held.
        webFragment = new LvmmWebFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, webFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log("WebViewWithBottomCloseActivity onActivityResult() ...");
        if(webFragment!=null){
            webFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here without asking the fragment, so in-page history is never used
        // before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLogger.log("WebViewWithBottomCloseActivity onKeyDown() ...");
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeWithAnimation() {
        finish();
        // Must follow finish(); 0 means no enter animation for the screen below, and the exit
        // animation is push_bottom_out.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
