/*
 * Response model whose data carries a URL and a flag saying whether an image auth code is needed.
 */
package com.alsaria.resource.user;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 注册前检查
 */
public class RegisterVerificationModel extends BaseModel {

    public Data data;

    public class Data {
        public String url;
        public boolean needImageAuthCode;
    }
}
