/*
 * Page of collected trips: hasNext is a string flag, so callers compare its text, and list holds
 * one DataInner per trip. DataInner is nested inside the inner class Data, so creating one by hand
 * needs a Data instance, as in data.new DataInner().
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class MineCollectTravelListBean extends BaseModel {
    public Data data = null;

    public class Data {
        public String hasNext = "false";
        public List<DataInner> list = null;

        public class DataInner {
            public String cost = "";
            public String appZip = "";
            /**
             * appThumb, dayCount, favoriteCount, shareCount and orderId start as "0", so they
             * parse to 0 when unset; commentCount and the other fields start empty and need a
             * check before parsing.
             */
            public String appThumb = "0";
            public String commentCount = "";
            public String createTime = "";
            public String dayCount = "0";
            public String favoriteCount = "0";
            public String shareCount = "0";
            public String finished = "";
            public String loscIn = "";
            public String loscOut = "";
            public String memo = "";
            public String modifyTime = "";
            public String orderId = "0";
            public String productId = "";
            public String productName = "";
            public String source = "";
            public String title = "";
            public String tripId = "";
            public String userId = "";
            public String userName = "";
            public String userimg = "";
            public String verify = "";
            public String visitTime = "";
            public String visitType = "";
        }
    }
}
