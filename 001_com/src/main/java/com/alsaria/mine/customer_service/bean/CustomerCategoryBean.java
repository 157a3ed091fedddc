/*
 * Holds the parsed reply for the customer-service category list. data.results lists groups, and
 * each group has a name, a display order and its own list of CategoryBean entries.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class CustomerCategoryBean extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public List<ResultBean> results;
    }

    public static class ResultBean {

        public String groupName;
        public int groupDisplayOrder;
        public List<CategoryBean> categorys;
    }

    public static class CategoryBean {

        public String createTime;
        /**
         * Each item repeats its owning group's order and name alongside its own displayOrder.
         */
        public int groupDisplayOrder;
        public String groupId;
        public String iconUrl;
        public String id;
        public String kfGroupId;
        public String kfId;
        public String name;
        public int displayOrder;
        public String groupName;
        public String templetId;
    }
}
