/*
 * Response model for a paged list of collected trips: data.hasNext tells whether another page
 * exists, as the string "false" by default, and data.list holds one DataInner per trip. Every
 * field is a string, ids and counts included, so numeric use needs parsing.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class MineCollectTravelListBean extends BaseModel {

    public Data data = null;

    public class Data {
        public String hasNext = "false";
        public List<DataInner> list = null;

        public class DataInner {
            /**
             * Count-like fields here start at "0" rather than empty, so parsing an untouched
             * instance yields 0 instead of a NumberFormatException on "".
             */
            public String appThumb = "0";
            public String appZip = "";
            public String commentCount = "";
            public String cost = "";
            public String createTime = "";
            public String dayCount = "0";
            public String favoriteCount = "0";
            public String shareCount = "0";
            public String loscIn = "";
            public String loscOut = "";
            public String finished = "";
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
