/*
 * Holds the recommend list response: a site id, a title, an editor link and text, then product
 * groups that each carry a type, recommendation text and channel products.
 */
package com.alsaria.special.main.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class SpecialRecommendListResponse extends BaseModel {

    public SpecialRecommendData data;

    public static class SpecialRecommendData {

        public String groupSiteId;
        public String title;
        public String editorUrl;
        public String editorRecommend;

        public List<RecommendProductInfo> recommendProductList;

        public static class RecommendProductInfo {

            public String                   productType;
            public String                   productRecommend;
            public List<SpecialChannelInfo> recommendProductList;

        }

    }

}
