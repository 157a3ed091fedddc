/*
 * Combines the 3-4-rest phone grouping from SpacedPhoneFormatWatcher with a private
 * ClearIconWatcher that receives every onTextChanged. As a result, the clear icon follows focus
 * and non-blank text while the number is formatted.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.content.Context;
import android.widget.EditText;

public class ClearIconSpacedPhoneWatcher extends SpacedPhoneFormatWatcher {
    private ClearIconWatcher clearWatcher;

    public ClearIconSpacedPhoneWatcher(Context context, EditText editText) {
        super(editText);
        clearWatcher = new ClearIconWatcher(context, editText);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        clearWatcher.onTextChanged(s, start, before, count);
    }
}
