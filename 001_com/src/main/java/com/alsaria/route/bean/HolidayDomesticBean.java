/*
 * Response model whose Datas payload carries an isLastPage flag and a page token. It also holds
 * tab destination names and several lists of crumb info items and listing entries.
 */
package com.alsaria.route.bean;

import com.google.gson.annotations.SerializedName;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.List;

public final class HolidayDomesticBean extends BaseModel {
    /**
     * Gson maps the JSON key datas onto this field.
     */
    @SerializedName("datas")
    public Datas datas;

    public static class Datas {
        public boolean isLastPage;
        public List<String> tabDestList;
        public String pageToken;
        public List<CrumbInfoModel.Info> searchWord;
        public List<CrumbInfoModel.Info> iconList;
        public List<CrumbInfoModel.Info> hotSaleList;
        public List<CrumbInfoModel.Info> bannerList;
        public List<TravelingAbroadBean.DatasBean> list;
        public List<CrumbInfoModel.Info> destList;
    }
}
