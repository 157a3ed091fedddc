/*
 * Focus listener that removes the clear icon when the field loses focus, as ClearIconHelper does,
 * then notifies an optional ClearCallback.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.widget.EditText;

public class ClearIconCallbackHelper extends ClearIconHelper {

    private ClearCallback callback;

    public ClearIconCallbackHelper(EditText editText, ClearCallback callback) {
        super(editText);
        this.callback = callback;
    }

    @Override
    public void onUnfocused() {
        // The icon is removed before the callback runs. A null callback is skipped.
        super.onUnfocused();

        if (callback != null) {
            callback.onClear();
        }
    }

    public interface ClearCallback {
        void onClear();
    }
}
