/*
 * Focus listener that shows the clear icon at the right end of an EditText when it gains focus
 * with non-blank text, and removes the icon when focus is lost. It reacts only to focus changes,
 * so text typed while the field is focused does not update the icon; ClearIconWatcher handles that
 * case.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.R;

/**
 * 选中焦点时显示clear按钮
 *
 */

public class ClearIconHelper extends FocusHandler {

    private final Drawable clearIcon;
    private EditText editText;

    public ClearIconHelper(EditText editText) {
        this.editText = editText;
        clearIcon = loadDrawable(R.drawable.comm_ic_edit_clear);
    }

    @Override
    public void onFocused() {
        // Whitespace-only text counts as empty, so no icon is shown for it.
        String trim = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            editText.setCompoundDrawables(null, null, clearIcon, null);
        } else {
            editText.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onUnfocused() {
        editText.setCompoundDrawables(null, null, null, null);
    }

    private Drawable loadDrawable(int resId) {
        Drawable drawable =  ContextCompat.getDrawable(editText.getContext(), resId);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }
}
