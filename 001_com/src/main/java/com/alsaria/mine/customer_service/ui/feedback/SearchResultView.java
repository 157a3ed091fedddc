/*
 * Callbacks for a search screen: a loading indicator, errors, the answers matched for a search
 * word, and keyword suggestions.
 */
package com.alsaria.mine.customer_service.ui.feedback;

import com.alsaria.mine.customer_service.bean.QuestionDetailBean;
import com.alsaria.mine.customer_service.bean.SearchResultModel;

import java.util.List;

public interface SearchResultView {

    void showLoading();

    void showError(String errorMsg);

    void showAnswers(String searchWord, List<QuestionDetailBean.Data> data);

    void showKeywords(List<SearchResultModel.KeywordResult> data);
}
