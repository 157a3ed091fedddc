/*
 * Wraps a payment reply whose data holds two strings, success and tn; getData returns null until a
 * value is set.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

public class UminPayModel extends BaseModel {
    private UminPaySuccess data;

    public UminPayModel() {
        if (ClassVerifier.a) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public UminPaySuccess getData() {
        return data;
    }

    public void setData(UminPaySuccess data) {
        this.data = data;
    }

    /**
     * Non-static inner class, and its success field is a String rather than a boolean.
     */
    public class UminPaySuccess{
        public String success;
        public String tn;
    }
}
