/*
 * Detects the soft keyboard opening or closing and forwards each change to registered listeners.
 * On every global layout pass it compares the window's visible display frame with the full height
 * of the root view. The constructor registers the instance with the view tree observer, so events
 * start as soon as it exists. The keyboardShown flag stops listeners from hearing the same state
 * twice in a row.
 */
package com.alsaria.account.register;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 键盘显示、隐藏监听
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final List<KeyboardListener> listeners;
    /**
     * Last known state; callbacks fire only when a layout pass crosses the threshold away from
     * this value.
     */
    private boolean keyboardShown;
    /**
     * Height recorded at the most recent shown transition; it is not cleared when the keyboard
     * hides.
     */
    private int keyboardHeight;

    public KeyboardVisibilityListener(View rootView) {
        this(rootView, false);
    }

    /**
     * Pass true when the keyboard is already open at construction, so the first layout pass does
     * not report it as newly shown.
     */
    public KeyboardVisibilityListener(View rootView, boolean keyboardShown) {
        this.listeners = new LinkedList<>();
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect visibleDisplayFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        final int rootHeight = rootView.getRootView().getHeight();
        final int frameHeight = visibleDisplayFrame.bottom - visibleDisplayFrame.top;
        // Example: a 2000 px root with a 1200 px visible frame gives 800, which is above 2000/3 =
        // 666, so the keyboard counts as shown.
        final int keyboardHeight = rootHeight - frameHeight;

        // Integer division; a height exactly equal to rootHeight/3 matches neither branch and
        // leaves the state unchanged.
        if (!keyboardShown && keyboardHeight > rootHeight / 3) {
            keyboardShown = true;
            notifyKeyboardShown(keyboardHeight);

        } else if (keyboardShown && keyboardHeight < rootHeight / 3) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }
}
