/*
 * Response whose data block says whether an image auth code is needed, plus a url.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class RegisterVerificationModel extends BaseModel {
    public Data data;

    public class Data {
        public boolean needImageAuthCode;
        public String url;
    }

}
