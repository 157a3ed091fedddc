/*
 * Attaches itself to an EditText on construction and, on each change, strips characters
 * XmlCharUtils flags as invalid and cuts the text to maxLength, which defaults to 150.
 */
package com.alsaria.travelnote.fuck.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.travelnote.R;

public class MaxLengthTextWatcher implements TextWatcher {
    private Context context = null;
    private EditText editText = null;
    private String lastText = "";
    protected int currentLength = 0;
    private int maxLength = 150;

    public MaxLengthTextWatcher(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Detached while it edits the text so its own setText calls do not re-enter this method;
        // it is re-attached at the end.
        editText.removeTextChangedListener(this);

        currentLength = s.length();

        if (currentLength > 0) {
            if (XmlCharUtils.containsInvalidChar("" + s)) {
                // removeInvalidChars returns null when every character is invalid, hence the
                // fallback to an empty string.
                lastText = XmlCharUtils.removeInvalidChars("" + s);
                if (null == lastText)
                    lastText = "";
                editText.setText(lastText);
                currentLength = lastText.length();
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "", 0);
            }

            // Example: with maxLength 150, pasting 160 characters keeps the first 150 and moves
            // the cursor after the last one.
            if (currentLength > maxLength) {
                currentLength = maxLength;
                editText.setText(s.subSequence(0, maxLength));
                editText.setSelection(currentLength); // 将光标始终移到最后
            }
        }

        editText.requestLayout();

        editText.addTextChangedListener(this);
    }

}
