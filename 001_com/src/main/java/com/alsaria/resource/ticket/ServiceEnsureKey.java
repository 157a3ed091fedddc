/*
 * Maps service-guarantee item codes to constants that each render themselves into a TextView.
 * getServiceEnsureKey turns a code string into a constant by exact constant name and falls back to
 * UNKNOWN; the caller then invokes setCompoundDrawablesAndValue on the result. Every constant
 * except UNKNOWN puts the same guarantee icon at the left of the text. The first five show the
 * item value from the ClientServiceEnsure, the next four show their own fixed label, and UNKNOWN
 * leaves the view untouched.
 */
package com.alsaria.resource.ticket;

import android.widget.TextView;

import com.alsaria.resource.R;
import com.alsaria.base.bean.base.ClientServiceEnsure;

public enum ServiceEnsureKey {
    ENSURING_THE_GARDEN("保证入园"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {
            // Only the left slot gets the icon; the zeros clear the top, right and bottom
            // drawables.
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            tv.setText(ensure.getItemValue());
        }
    },
    FAST_INTO_THE_GARDEN("快速入园"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            tv.setText(ensure.getItemValue());
        }
    },
    BACK_AT_ANY_TIME("随时退"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            tv.setText(ensure.getItemValue());
        }
    },
    YOU_WILL_LOSE("贵就赔"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            tv.setText(ensure.getItemValue());
        }
    },
    FREE_INSURANCE("送保险"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            tv.setText(ensure.getItemValue());
        }
    },
    IN_SECURITY("入住保证"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            // Shows this constant's own label instead of the item value, so ensure is not read
            // here and may be null.
            tv.setText(getValue());
        }
    },
    REAL_REAL_SHOT("实地踩线"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            tv.setText(getValue());
        }
    },
    IN_POLITE("入住有礼"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            tv.setText(getValue());
        }
    },
    IMMEDIATE_CONFIRMATION("即时确认"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
            tv.setText(getValue());
        }
    },
    /**
     * Fallback for unmatched codes; its empty body leaves the TextView's text and drawables as
     * they were, so the view keeps whatever it showed before.
     */
    UNKNOWN("未知"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure) {

        }
    };

    private ServiceEnsureKey(String value){
        this.value=value;
    }

    private String value;

    /**
     * valueOf needs an exact, case-sensitive constant name. An unknown code throws
     * IllegalArgumentException and null throws NullPointerException, and both are swallowed so
     * UNKNOWN is returned. Example: "BACK_AT_ANY_TIME" gives that constant, while
     * "back_at_any_time" gives UNKNOWN.
     */
    public static ServiceEnsureKey getServiceEnsureKey(String itemCode){
        ServiceEnsureKey ret = UNKNOWN;
        try{
            ret = valueOf(itemCode);
        }catch(Exception e){
        }
        return ret;
    }

    public String getValue() {
        return value;
    }

    public abstract void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure ensure);
}
