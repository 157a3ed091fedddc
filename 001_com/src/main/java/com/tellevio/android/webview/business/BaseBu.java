/*
 * Base for the webview business helpers; onActivityResult is an empty default, so subclasses
 * override only the results they handle.
 */
package com.tellevio.android.webview.business;

import android.content.Intent;

import com.alsaria.base.util.ClassVerifier;

public class BaseBu {

    public BaseBu() {
        // 仅引用 ClassVerifier，无其他操作
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }
}
