/*
 * Payment password status payload: whether one is set, the failure count, lock time, phone number
 * and status text.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 查询设置是否设置支付密码或者修改密码实体类
 */
public class SetOrUpdatePayPwdModel extends BaseModel{

    public Data data;


    public class Data{
        /**
         * "true" or"false" 看看用户是否设置过支付密码
         */
        public boolean bool;

        /**
         * Failure count and lock time come as strings; parse them before comparing.
         */
        public String failCount;

        public String lockTime;

        /**
         * 号码
         */
        public String mobileNumber;
        
        public String status;
    }
}
