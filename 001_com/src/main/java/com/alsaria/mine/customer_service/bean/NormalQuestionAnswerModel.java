/*
 * Holds a parsed, paged reply of question-and-answer entries. data carries pageSize and
 * currentPage as longs, the entry list, and an empty Params object.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class NormalQuestionAnswerModel extends BaseModel {

    public Data data;

    public static class Data {
        public long pageSize;
        public long currentPage;
        /**
         * This inner list sits under the outer data field, so callers reach it as model.data.data.
         */
        public List<NormalQuestionAnswerBean> data;
        public Params params;
    }

    public static class NormalQuestionAnswerBean {
        public String id;
        public String question;
        public String answer;
        public long displayOrder;
        public String createTime;
        public String groupId;
        public String faqCategoryName;
        public String faqCategoryId;
        public int useless;
        public int useful;
        public String libId;
    }

    public static class Params {
    }
}
