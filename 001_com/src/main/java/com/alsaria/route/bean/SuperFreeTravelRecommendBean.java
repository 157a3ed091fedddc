/*
 * Holds a list of travel recommendations under data, each with a name, district, picture link,
 * recommend id, route count and destination district id.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class SuperFreeTravelRecommendBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public List<SuperFreeTravelBean> travelRecommends;
    }

    /**
     * A static nested class, like DataBean, so it can be created without an outer instance;
     * routeNum is kept as a string.
     */
    public static class SuperFreeTravelBean {

        /**
         * 推荐列表名称
         */
        public String recommendName;

        public String districtName;
        /**
         * 菜单图片
         */
        public String picurl;
        /**
         * 推荐id
         */
        public String recommendId;
        /**
         * 路线数量
         */
        public String routeNum;

        public String destDistrictId;
    }
}
