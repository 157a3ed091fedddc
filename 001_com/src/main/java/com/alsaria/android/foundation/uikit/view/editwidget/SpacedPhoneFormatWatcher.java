/*
 * Groups phone input into 3, 4 and the remaining digits, separated by spaces, using the
 * FormatTextWatcher flow. The grouping matches PhoneFormatWatcher, without the bold styling.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.text.Editable;
import android.widget.EditText;

/**
 * 转换电话号码空格
 *
 */
public class SpacedPhoneFormatWatcher extends FormatTextWatcher {

    public SpacedPhoneFormatWatcher(EditText editText) {
        super(editText);
    }

    @Override
    String formatText(Editable s) {
        String phoneStr1 = "";
        String phoneStr2 = "";
        String phoneStr3 = "";
        String pnoneStr = s.toString();
        pnoneStr = pnoneStr.replace(" ", "");
        int len = pnoneStr.length();
        if (len >= 3) {
            phoneStr1 = pnoneStr.substring(0, 3);
        } else if (len < 3) {
            phoneStr1 = pnoneStr.substring(0, pnoneStr.length());
        }
        if (len >= 7) {
            phoneStr2 = pnoneStr.substring(3, 7);
            phoneStr3 = pnoneStr.substring(7, pnoneStr.length());
        } else if (len > 3 && len < 7) {
            phoneStr2 = pnoneStr.substring(3, pnoneStr.length());
        }
        StringBuilder sb = new StringBuilder();
        if (phoneStr1.length() > 0) {
            sb.append(phoneStr1);
            if (phoneStr1.length() == 3) {
                sb.append(" ");
            }
        }
        if (phoneStr2.length() > 0) {
            sb.append(phoneStr2);
            if (phoneStr2.length() == 4) {
                sb.append(" ");
            }
        }
        if (phoneStr3.length() > 0) {
            sb.append(phoneStr3);
        }

        return sb.toString();
    }
}
