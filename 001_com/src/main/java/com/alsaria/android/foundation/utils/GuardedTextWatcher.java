/*
 * Base TextWatcher that passes each finished edit to handleText and keeps the text as it was
 * before the edit. Both steps are skipped while suppressed is set, so a subclass can change the
 * text without the watcher reacting to that change.
 */
package com.alsaria.android.foundation.utils;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class GuardedTextWatcher implements TextWatcher {
    protected boolean suppressed;
    protected CharSequence previousText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (suppressed) return;
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable text) {
        if (suppressed) return;
        handleText(text);
    }

    public abstract void handleText(Editable text);

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }


}
