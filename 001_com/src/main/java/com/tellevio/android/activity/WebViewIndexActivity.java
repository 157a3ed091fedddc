/*
 * Hosts an LvmmWebIndexFragment in the container layout and sends activity results and the back
 * key to it, with the same back order as WebViewActivity. A page-defined JavaScript back handler
 * wins first, then an error page closes the screen, then fragment history consumes the key;
 * otherwise the fragment is released and default handling runs.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.webview.LvmmWebIndexFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.util.LogUtil;

public class WebViewIndexActivity extends LvmmBaseActivity {

    private LvmmWebIndexFragment webIndexFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        LogUtil.log("WebViewIndexActivity onCreate() ...");

        // One fragment instance, the restored one or a new one, is kept for key and result forwarding.
        webIndexFragment = (LvmmWebIndexFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returning here keeps the restored fragment in place; replace would swap it for a fresh
        // one.
        if (webIndexFragment != null) {
            return;
        }
        webIndexFragment = new LvmmWebIndexFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, webIndexFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("WebViewIndexActivity onActivityResult() ...");
        if (webIndexFragment != null) {
            // Results started from inside the fragment arrive at the activity first and are passed
            // on here.
            webIndexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 用于处理 js 交互
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            LogUtil.log("WebViewIndexActivity onKeyDown() ...");
            if (webIndexFragment != null) {
                if (!TextUtils.isEmpty(webIndexFragment.backCheckDialogText)) {
                    // 并且处理跳转
                    String url = "javascript:" + webIndexFragment.backCheckDialogText + "()";
                    // A backCheckDialogText of "goBack" loads "javascript:goBack()"; the key is
                    // consumed so the page decides what happens.
                    webIndexFragment.loadJavascript(url);

                    return true;
                }// 需要处理是否已经被销毁
                // showingError is checked before history, so an error page closes the screen even
                // if the fragment could go back.
                if (webIndexFragment.showingError) {
                    finish();
                } else if (webIndexFragment.canGoBack()) {
                    webIndexFragment.refresh();
                    return true;
                } else {
                    // 当退出的时候销毁 WebView
                    webIndexFragment.release();
                }
            } else {
                finish();
            }
        }
        // Reached in the error, release and non-back cases, so default key handling still runs.
        return super.onKeyDown(keyCode, event);
    }
}
