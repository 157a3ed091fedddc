/*
 * Response model holding a picture URL and a click URL, stored under the field datas rather than
 * data.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 获取礼物图和礼物跳转地址
 */
public class RecommendGift extends BaseModel {

    public Data datas;

    public static class Data {
        public String pic_url;
        public String click_url;
    }
}
