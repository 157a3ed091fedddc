/*
 * Maps a service-guarantee key string to one of a fixed set of constants, each of which knows how
 * to decorate a TextView for that guarantee. Callers resolve a key with getServiceEnsureKey and
 * then call setCompoundDrawablesAndValue on the result. Unrecognised keys resolve to UNKNOWN,
 * whose implementation leaves the view untouched.
 */
package com.tellevio.android.ticket.biz;

import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.base.ClientServiceEnsure;

public enum ServiceEnsureKey {
    /**
     * This constant and the four after it show the guarantee icon on the left and take their text
     * from the server item, so the label stored in the constant is not displayed for them.
     */
    ENSURING_THE_GARDEN("保证入园"){
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            textView.setText(serviceEnsure.getItemValue());
        }
    },
    FAST_INTO_THE_GARDEN("快速入园"){
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            textView.setText(serviceEnsure.getItemValue());
        }
    },
    BACK_AT_ANY_TIME("随时退") {
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            textView.setText(serviceEnsure.getItemValue());
        }
    },
    YOU_WILL_LOSE ("贵就赔"){
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            textView.setText(serviceEnsure.getItemValue());
        }
    },
    FREE_INSURANCE("送保险") {
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            textView.setText(serviceEnsure.getItemValue());
        }
    },
    /**
     * From here to IMMEDIATE_CONFIRMATION the text comes from getValue(), the constant's own fixed
     * label, so the passed ClientServiceEnsure is not read.
     */
    IN_SECURITY("入住保证") {
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            textView.setText(getValue());
        }
    },
    REAL_REAL_SHOT("实地踩线") {
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            textView.setText(getValue());
        }
    },
    IN_POLITE("入住有礼") {
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            textView.setText(getValue());
        }
    },
    IMMEDIATE_CONFIRMATION("即时确认") {
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            textView.setText(getValue());
        }
    },
    /**
     * Fallback for keys that match no constant; it sets neither icon nor text, so the TextView
     * keeps whatever it already showed.
     */
    UNKNOWN("未知") {
        @Override
        public void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure) {
        }

    }
    ;
    /**
     * Fixed display label, set once by the constructor; only the second group of constants puts it
     * on screen.
     */
    private String value;

    ServiceEnsureKey(String value) {
        this.value = value;
    }

    /**
     * Matches on the exact, case-sensitive constant name. For example, "FREE_INSURANCE" gives
     * FREE_INSURANCE, while "free_insurance" or null gives UNKNOWN, so the result is never null.
     */
    public static ServiceEnsureKey getServiceEnsureKey(String key) {
        ServiceEnsureKey tempValue;
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null; the broad catch turns both into UNKNOWN.
            tempValue = valueOf(key);
        } catch (Exception e) {
            tempValue = UNKNOWN;
        }
        return tempValue;
    }
    public String getValue() {
        return value;
    }

    /**
     * Each constant supplies its own body, so a new constant will not compile until it defines how
     * it fills the view.
     */
    public abstract void setCompoundDrawablesAndValue(TextView textView, ClientServiceEnsure serviceEnsure);

}
