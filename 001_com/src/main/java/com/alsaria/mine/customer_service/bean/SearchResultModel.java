/*
 * Holds the parsed search reply. data groups hits by keyword, and each KeywordResult gives a count
 * and the matching QuestionDetailBean.Data entries. key and question sit beside data on the model.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class SearchResultModel extends BaseModel {

    public String key;
    public SearchResult data;
    public QuestionBean question;

    public static class SearchResult {
        public List<KeywordResult> keywordResults;
    }

    public static class KeywordResult {
        public int count;
        public String keyword;
        public List<QuestionDetailBean.Data> libs;
    }

}
