/*
 * Splits focus changes into onFocused and onUnfocused, both empty by default, for subclasses to
 * override.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.view.View;

/**
 * 处理EditText 的焦点变动事件
 *
 */
public class FocusHandler implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onFocused();
        } else {
            onUnfocused();
        }
    }

    public void onFocused() {
    }

    public void onUnfocused() {
    }
}
