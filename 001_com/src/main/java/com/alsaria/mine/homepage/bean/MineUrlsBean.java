/*
 * Response model whose data object holds two string-to-string maps, one per field, with entries
 * kept exactly as received.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.Map;

public class MineUrlsBean extends BaseModel {

    public Data data;

    public static class Data {
        public Map<String, String> mobile_user_personalPage_QIANDAO;
        public Map<String, String> mobile_user_personalPage_LVPOUNDSHANGCHEN;
    }

}
