/*
 * Paged reply: datas carries items of TravelingAbroadBean.DatasBean with isLastPage and pageToken
 * paging fields.
 */
package com.alsaria.route.bean;

import com.google.gson.annotations.SerializedName;
import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public final class HolidayFreeTourBean extends BaseModel {

    /**
     * Pins the Gson key to datas regardless of any field naming policy.
     */
    @SerializedName("datas")
    public Datas datas;

    public static class Datas {

        public boolean isLastPage;
        public String pageToken;
        public List<TravelingAbroadBean.DatasBean> list;
    }

}
