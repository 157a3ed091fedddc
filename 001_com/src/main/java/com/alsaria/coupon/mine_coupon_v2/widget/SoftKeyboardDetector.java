/*
 * Infers whether the soft keyboard is up from layout changes. The constructor registers the
 * detector on the root view's tree observer, and each global layout compares the window's visible
 * frame with the root view's height. Listeners added with addListener hear only transitions
 * between shown and hidden, never repeated layouts in the same state.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<KeyboardListener> listeners = new LinkedList<>();
    private final View rootView;

    private boolean keyboardShown;
    private int keyboardHeight;

    public SoftKeyboardDetector(View rootView) {
        this(rootView, false);
    }

    /**
     * Pass keyboardShown as true when the keyboard is already up, so the first layout that finds
     * it gone reports hidden.
     */
    public SoftKeyboardDetector(View rootView, boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int rootViewHeight = rootView.getRootView().getHeight();
        // The height not covered by the visible frame. For a 1920 px root and a 1000 px frame this
        // gives 920, above the 640 threshold, so it counts as shown.
        int keyboardHeight = rootViewHeight - (r.bottom - r.top);

        if (!keyboardShown && keyboardHeight > rootViewHeight / 3) {
            keyboardShown = true;
            notifyKeyboardShown(keyboardHeight);
        } else if (keyboardShown && keyboardHeight < rootViewHeight / 3) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public void addListener(KeyboardListener keyboardListener) {
        listeners.add(keyboardListener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            // Null entries in the list are skipped rather than called.
            if (listener != null) listener.onKeyboardShown(keyboardHeight);
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) listener.onKeyboardHidden();
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }
}
