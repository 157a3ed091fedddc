/*
 * Holds a bank payment reply: a top-level success flag and return URL, plus nested result fields.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class BBCBankMessageBean extends BaseModel {
    /**
     * This is a non-static inner class, so creating one in code needs an enclosing
     * BBCBankMessageBean instance.
     */
    public class BBCBankMessageBeanData {
        public String errorcode;
        public String invioceNo;
        public String message;
        public String serialNumber;
        /**
         * This success is a String, unlike the boolean success on the outer bean.
         */
        public String success;
    }


    public boolean success;
    public String returnUrl;
    public BBCBankMessageBeanData data;
}
