/*
 * Adds to BaseModel a data holder with a needImageAuthCode switch and a url.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class RegisterVerificationModel extends BaseModel {
    public Data data;

    public class Data {
        public boolean needImageAuthCode;
        public String url;

    }
}
