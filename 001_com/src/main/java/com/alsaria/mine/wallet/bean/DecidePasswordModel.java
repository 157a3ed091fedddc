/*
 * Tells, as a BaseModel payload, whether the user has already set a payment password and gives the
 * phone number on file.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class DecidePasswordModel extends BaseModel{

    public Data data;

    /**
     * Non-static inner class, so it is tied to an enclosing DecidePasswordModel instance.
     */
    public class Data{
        /**
         * "true" or "false" 看看用户是否设置过支付密码
         */
        public boolean bool;

        /**
         * 手机号
         */
        public String mobileNumber;
    }

}
