/*
 * Response model that extends BaseModel; its data says whether an image auth code is needed and
 * holds a url.
 */
package com.alsaria.account.register.model;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

public class RegisterVerificationModel extends BaseModel {
    public Data data;

    public class Data{
        public boolean needImageAuthCode;
        public String url;

    }

    public RegisterVerificationModel() {
        if (ClassVerifier.enabled){

        }
    }
}
