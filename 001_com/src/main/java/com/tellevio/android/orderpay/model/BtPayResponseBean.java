/*
 * Holds a payment call reply as a message string and a success flag, without extending BaseModel.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class BtPayResponseBean {
    /**
     * 跳转链接地址
     */
    public String message;
    /**
     * 是否成功
     */
    public boolean success;

    public BtPayResponseBean() {
        if (ClassVerifier.a) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
