/*
 * Base class for webview plugins; every hook is an empty default that subclasses override as
 * needed.
 */
package com.tellevio.android.webview.plugin;

import android.content.Intent;
import android.view.KeyEvent;

import com.alsaria.base.util.ClassVerifier;

/**
 * webview的原生UI Manager
 */
public class BasePlugin {

    public BasePlugin() {
        // 仅引用 ClassVerifier，无其他操作
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key event as not consumed.
        return false;
    }

    /**
     * 显示前回调
     */
    public void onShow() {
    }
}
