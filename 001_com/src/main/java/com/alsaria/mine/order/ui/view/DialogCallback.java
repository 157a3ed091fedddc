/*
 * Two callbacks for a text-collecting dialog: onInput passes the entered string, onCancel signals
 * it closed without input.
 */
package com.alsaria.mine.order.ui.view;

/**
 * 回调
 */
public interface DialogCallback {
    void onInput(String input);
    void onCancel();
}
