/*
 * Carries whether the checked trade password matched, as the pass flag in data.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 判断交易密码是否正确
 */
public class CheckPayPassWord extends BaseModel {
    public PayPassResponse data;

    public class PayPassResponse {
        public boolean pass;
    }

}
