package com.alsaria.travelnote.travel.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Our custom TextWatcher that can be supressed. AfterTextChanged events will
 * only be fired if the TextWatcher is not suspended
 */
public abstract class SuppressibleTextWatcher implements TextWatcher {
    /**
     * While true, previousText is not updated and onTextEdited is not called, so the text can be
     * changed without these callbacks running.
     */
    protected boolean suppressed = false;
    protected CharSequence previousText;

    @Override
    public void afterTextChanged(Editable editable) {
        if (suppressed) {
            return;
        }
        onTextEdited(editable);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (suppressed) {
            return;
        }
        previousText = s.toString();
    }

    public abstract void onTextEdited(Editable s);
}
