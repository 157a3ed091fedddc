/*
 * Base text watcher that replaces an EditText's whole content with formatText after each edit that
 * inserts characters, and leaves pure deletions untouched.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 为输入内容做格式转换，删除时不做处理
 *
 */
public abstract class FormatTextWatcher implements TextWatcher {

    private EditText editText;
    private boolean isDeleting;

    FormatTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // An edit that inserts nothing counts as deleting. Skipping formatting then lets the user
        // delete a separator space without it being added back.
        isDeleting = (after == 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isDeleting) {
            return;
        }

        String formatString = formatText(s);
        // The watcher removes itself around replace because replace fires the text callbacks again
        // and would otherwise re-enter afterTextChanged.
        editText.removeTextChangedListener(this);
        s.replace(0, s.length(), formatString);
        editText.addTextChangedListener(this);
    }

    abstract String formatText(Editable s);
}
