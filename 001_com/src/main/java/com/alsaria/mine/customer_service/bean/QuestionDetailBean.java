/*
 * Holds the parsed question-detail reply. data holds the question, its answer, a content URL, an
 * enabled flag, and lists of similar and related QuestionBean entries, keywords and thumbnails.
 * SearchResultModel reuses Data for its search hits.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class QuestionDetailBean extends BaseModel {

    public Data data;

    public static class Data {

        public String id;
        public String groupId;
        public String questionType;
        public String createTime;
        public String answer;
        public String question;
        public String contentURL;
        public List<QuestionBean> similarList;
        public List<QuestionBean> relations;
        public List<String> keywords;
        public List<String> thumbnails;
        public boolean enabled;

    }
}
