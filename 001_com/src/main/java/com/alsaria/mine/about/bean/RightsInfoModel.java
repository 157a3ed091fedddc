/*
 * JSON reply for the rights contact page, where data.description carries HTML text.
 */
package com.alsaria.mine.about.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class RightsInfoModel extends BaseModel {
    public Data data;

    public static class Data {
        public String description;
    }
}
