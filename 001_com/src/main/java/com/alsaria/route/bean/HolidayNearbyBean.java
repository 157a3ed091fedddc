/*
 * Nearby-section reply whose DatasBean holds paging fields and many independent
 * CrumbInfoModel.Info lists for banners, sale products, destinations, entries, searches and tabs.
 */
package com.alsaria.route.bean;

import com.google.gson.annotations.SerializedName;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.List;

public class HolidayNearbyBean extends BaseModel {
    public DatasBean datas;

    public static class DatasBean {

        /**
         * Pins the Gson key to isLastPage even under a renaming field policy; the field name
         * already matches.
         */
        @SerializedName("isLastPage")
        public boolean isLastPage;
        public String pageToken;
        public List<CrumbInfoModel.Info> list;

        public List<CrumbInfoModel.Info> bannerList;
        public List<CrumbInfoModel.Info> saleProList;
        public List<CrumbInfoModel.Info> destList;
        public List<CrumbInfoModel.Info> entranceList;
        public List<CrumbInfoModel.Info> searchList;
        public List<CrumbInfoModel.Info> destWordList;
        public List<CrumbInfoModel.Info> saleTabList;

        public List<CrumbInfoModel.Info> leftList;
        public List<CrumbInfoModel.Info> rightList;

        public List<CrumbInfoModel.Info> downList;
    }
}
