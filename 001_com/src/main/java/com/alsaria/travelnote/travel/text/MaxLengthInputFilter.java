/*
 * An input filter that caps a text field at maxLength characters, trimming inserted text to the
 * part that still fits and showing a failure toast whenever input has to be cut.
 */
package com.alsaria.travelnote.travel.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.travelnote.R;

public class MaxLengthInputFilter implements InputFilter {
    private Context context;
    private int maxLength;

    public MaxLengthInputFilter(Context context, int length) {
        this.context = context;
        this.maxLength = length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: with maxLength 10, a dest of 8 characters, nothing replaced and 5 characters
        // pasted, rIndex is 2 and sIndex is 5, so the toast shows and only the first 2 characters
        // are kept; returning null keeps the input whole, and returning an empty string rejects
        // it.
        int dIndex = dest.length() - (dend - dstart);
        int rIndex = maxLength - dIndex;
        int sIndex = end - start;
        if (rIndex < sIndex) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, "最多只能输入" + maxLength + "个字", Toast.LENGTH_SHORT);

        }
        if (rIndex <= 0) {
            return "";
        } else if (rIndex >= sIndex)
            return null;
        else
            return source.subSequence(start, rIndex + start);
    }

}
