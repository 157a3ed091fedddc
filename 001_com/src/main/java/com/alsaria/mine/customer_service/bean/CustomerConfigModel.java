/*
 * Holds the parsed customer-service config reply. data holds a url and an AndroidConfig whose
 * single boolean flag stays false unless set.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class CustomerConfigModel extends BaseModel {

    public Data data;

    public static class Data {

        public String url;

        public AndroidConfig androidConfig;

    }

    public static class AndroidConfig {

        public boolean app_android_kf_flag;


    }
}
