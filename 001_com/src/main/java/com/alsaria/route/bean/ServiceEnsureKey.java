/*
 * Maps service guarantee keys to a stored label and to a way of filling a TextView. Each constant
 * overrides setCompoundDrawablesAndValue, and all of them except UNKNOWN put the same left icon on
 * the view and set its text. getServiceEnsureKey turns a key string into a constant, falling back
 * to UNKNOWN. The caller then hands that constant the TextView and its ClientServiceEnsure.
 */
package com.alsaria.route.bean;

import android.widget.TextView;

import com.alsaria.route.R;

public enum  ServiceEnsureKey {
    /**
     * 保证入园
     */
    ENSURING_THE_GARDEN("保证入园") {
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
            // Sets only the left drawable; the three zeros leave top, right and bottom without a
            // drawable.
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
            // The first five constants show the item value of sE, so they call a method on sE and
            // need it to be non-null.
            tv.setText(sE.getItemValue());
        }
    },
    /**
     * 快速入园
     */
    FAST_INTO_THE_GARDEN("快速入园"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
            tv.setText(sE.getItemValue());
        }
    },
    /**
     * 随时退
     */
    BACK_AT_ANY_TIME("随时退"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
            tv.setText(sE.getItemValue());
        }
    },
    /**
     * 贵就赔
     */
    YOU_WILL_LOSE("贵就赔"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
            tv.setText(sE.getItemValue());
        }
    },
    /**
     * 送保险
     */
    FREE_INSURANCE("送保险"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
            tv.setText(sE.getItemValue());
        }
    },
    /**
     * 入住保证
     */
    IN_SECURITY("入住保证") {
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
            // This constant and the three after it ignore sE and show their own stored label, so
            // they also work with a null sE.
            tv.setText(getValue());
        }
    },
    /**
     * 实地踩线
     */
    REAL_REAL_SHOT("实地踩线"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
            tv.setText(getValue());
        }
    },
    /**
     * 入住有礼
     */
    IN_POLITE("入住有礼"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
            tv.setText(getValue());
        }
    },
    /**
     * 即时确认
     */
    IMMEDIATE_CONFIRMATION("即时确认"){
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
            tv.setText(getValue());
        }
    },

    /**
     * 未知key类型，接口提供字段不存在时，为UNKNOWN
     */
    UNKNOWN("未知") {
        // Leaves the TextView as it is, with no icon and no text change.
        @Override
        public void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE) {
        }
    };
    private String value;

    ServiceEnsureKey(String value) {
        this.value = value;
    }

    public abstract void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure sE);

    public String getValue() {
        return value;
    }

    /**
     * Matches by constant name, case-sensitive, not by label. "BACK_AT_ANY_TIME" gives
     * BACK_AT_ANY_TIME, while its label "随时退" or any other unmatched string makes valueOf throw
     * and yields UNKNOWN. A null key also ends in UNKNOWN, because valueOf throws on null.
     */
    public static ServiceEnsureKey getServiceEnsureKey(String key) {
        try {
            return ServiceEnsureKey.valueOf(key);
        } catch (Exception e) {
        }
        return UNKNOWN;
    }
}
