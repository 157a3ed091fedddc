/*
 * Rewrites bank card input into groups of 6, 8 and the remaining digits, separated by spaces. It
 * uses the FormatTextWatcher flow, which reformats the whole field after each edit that inserts
 * text.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.text.Editable;
import android.widget.EditText;

/**
 * 格式化银行卡号
 *
 */
public class BankCardFormatWatcher extends FormatTextWatcher {

    public BankCardFormatWatcher(EditText editText) {
        super(editText);
    }

    @Override
    String formatText(Editable s) {
        String bankStr1 = "";
        String bankStr2 = "";
        String bankStr3 = "";
        String bankString = s.toString().replace(" ", "");
        int len = bankString.length();
        if (len >= 6) {
            bankStr1 = bankString.substring(0, 6);
        } else if (len < 6) {
            bankStr1 = bankString.substring(0, bankString.length());
        }
        if (len >= 14) {
            bankStr2 = bankString.substring(6, 14);
            bankStr3 = bankString.substring(14, bankString.length());
        } else if (len > 6 && len < 14) {
            bankStr2 = bankString.substring(6, bankString.length());
        }
        StringBuilder sb = new StringBuilder();
        if (bankStr1.length() > 0) {
            sb.append(bankStr1);
            if (bankStr1.length() == 6) {
                sb.append(" ");
            }
        }
        if (bankStr2.length() > 0) {
            sb.append(bankStr2);
            if (bankStr2.length() == 8) {
                sb.append(" ");
            }
        }
        if (bankStr3.length() > 0) {
            sb.append(bankStr3);
        }
        return sb.toString();
    }

}
