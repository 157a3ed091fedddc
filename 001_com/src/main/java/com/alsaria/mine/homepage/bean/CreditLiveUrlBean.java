/*
 * Response model whose data object holds a single creditLiveZoneUrl string.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class CreditLiveUrlBean extends BaseModel {
    public Data data;

    public static class Data{
        public String creditLiveZoneUrl;
    }
}
