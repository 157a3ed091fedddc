/*
 * Holds the every-day sale response: a site id, the channel products on sale and group-buy
 * activity entries, each with a title, link and image.
 */
package com.alsaria.special.main.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class EveryDayListResponse extends BaseModel {

    public EveryDayData data;

    public static class EveryDayData {

        public String                   groupSiteId;
        public List<SpecialChannelInfo> saleEveryDayList;
        public List<GroupBuyActivity>   activityList;

        public static class GroupBuyActivity {

            public String title;
            public String aiUrl;
            public String aiImage;

        }

    }

}
