/*
 * Response model extending BaseModel whose datas field carries a picture URL and a click URL.
 */
package com.alsaria.comment.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 推荐旅游赚点评数据
 */
public class RecommendGift extends BaseModel {

    public Data datas;

    public static class Data {
        public String pic_url;
        public String click_url;
    }
}
