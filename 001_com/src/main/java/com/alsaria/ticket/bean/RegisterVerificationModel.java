/*
 * BaseModel response whose inner Data holds a url and whether an image verification code is
 * needed.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class RegisterVerificationModel extends BaseModel {

    public Data data;

    public class Data{
        //url
        public String url;
        //是否需要图形验证码
        public boolean needImageAuthCode;
    }
}
