/*
 * Models a search response with two result groups, matching destinations and matching trips, each
 * carrying its own total and list. Data is a non-static inner class and itself holds the inner
 * classes Dest and Trip, so building any of them by hand needs an enclosing instance, as in
 * outer.new Data(). Destination and Travel are also used as the list element types of
 * DestinationBean and TravelBean.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class DestinationSearchResultMode extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
    public Data data = null;

    public class Data {
        public Trip trip = null;
        public Dest dest = null;

        public class Dest {
            /**
             * The total is kept as a string and must be parsed before any arithmetic; it reads "0"
             * when it was never set.
             */
            public String total = "0";
            public List<Destination> list = null;
        }

        public class Trip {
            public String total = "0";
            public List<Travel> list = null;

        }
    }

    public class Destination {
        public String url = "";
        public String name = "";
        public String id = "";
        public String type = "";
        public String enName = "";
        public String alias = "";
        public String parentName = "";
        public String shortPinyin = "";
        public String imgUrl = "";
        public String pinyin = "";
        public String district = "";
        public String localLang = "";
    }

    public class Travel {
        /**
         * Every Travel field, the counts included, is a string that starts empty, so numeric use
         * needs parsing and must handle the empty value first.
         */
        public String commentCount = "";
        public String coverImg = "";
        public String createDate = "";
        public String visitTime = "";
        public String dayCount = "";
        public String favoriteCount = "";
        public String fileUrl = "";
        public String finished = "";
        public String loscIn = "";
        public String loscOut = "";
        public String memo = "";
        public String orderId = "";
        public String productId = "";
        public String productName = "";
        public String shareCount = "";
        public String title = "";
        public String tripId = "";
        public String updateDate = "";
        public String userId = "";
        public String userImg = "";
        public String username = "";
        public String imgCount = "";
        public String state = "";
    }
}
