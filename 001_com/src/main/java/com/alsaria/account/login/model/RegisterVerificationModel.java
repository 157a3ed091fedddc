/*
 * Reply model extending BaseModel. Its data says whether an image code is needed and carries a
 * url.
 */
package com.alsaria.account.login.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class RegisterVerificationModel extends BaseModel {
    public Data data;

    public class Data {
        public boolean needImageAuthCode;
        public String url ;
    }
}
