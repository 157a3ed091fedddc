/*
 * Holds a parsed reply whose data is a list of popular-question entries. Each entry has ids, a
 * code, a name, an icon url and a display order held as a String.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class PopularQuestionModel extends BaseModel {


    public List<PopularQuestionBean> data;

    public static class PopularQuestionBean {
        public String id;
        public String createTime;
        public String displayOrder;
        public String code;
        public String groupId;
        public String name;
        public String iconUrl;
    }
}
