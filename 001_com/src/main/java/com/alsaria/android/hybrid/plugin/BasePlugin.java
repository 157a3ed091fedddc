/*
 * Supplies no-op lifecycle hooks that plugins override as needed. onKeyDown returns false, so a
 * key a plugin does not handle passes on to the caller.
 */
package com.alsaria.android.hybrid.plugin;

import android.content.Intent;
import android.view.KeyEvent;

public class BasePlugin {

    /**
     * 回调生命周期
     */
    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onPageFinished() {

    }

}
