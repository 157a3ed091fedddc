/*
 * Text watcher that shows the clear icon at the right end of an EditText while the field is
 * focused and its text is not blank, and removes it otherwise. Only onTextChanged does any work.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.R;

public class ClearIconWatcher implements TextWatcher {

    private Context context;
    private EditText editText;
    private final Drawable clearIcon;

    public ClearIconWatcher(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        clearIcon = loadDrawable(R.drawable.comm_ic_edit_clear);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current text instead of the sequence passed to the callback.
        String trim = editText.getText().toString();
        // The icon needs focus plus at least one non-whitespace character; whitespace-only text
        // hides it.
        if (editText.isFocused() && !TextUtils.isEmpty(trim)
                && !TextUtils.isEmpty(trim.trim())) {
            editText.setCompoundDrawables(null, null, clearIcon, null);
        } else {
            editText.setCompoundDrawables(null, null, null, null);
        }
        // Sets the cursor at the current selection start, which collapses any selected range to
        // its start.
        editText.setSelection(editText.getSelectionStart());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private Drawable loadDrawable(int resId) {
        // Bounds are set to the minimum size because setCompoundDrawables draws with the
        // drawable's existing bounds.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

}
