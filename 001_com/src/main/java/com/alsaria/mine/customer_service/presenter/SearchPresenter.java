/*
 * Searches the question library by keyword and keeps the parsed SearchResultModel in the
 * searchResult field. openKeywordLibs later uses that stored result to show one keyword's answers
 * by index without another request. Until a search reply has been parsed, openKeywordLibs shows an
 * error for the keyword.
 */
package com.alsaria.mine.customer_service.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.customer_service.api.CustomerServiceQuestionApi;
import com.alsaria.mine.customer_service.bean.SearchResultModel;
import com.alsaria.mine.customer_service.ui.feedback.SearchResultView;

public class SearchPresenter {

    private SearchResultView view;
    private CustomerServiceQuestionApi repository;
    /**
     * Replaced on each search reply, even when the parse yields null.
     */
    private SearchResultModel searchResult;

    public SearchPresenter(SearchResultView searchResultView) {
        this.view = searchResultView;
        repository = new CustomerServiceQuestionApi();
    }

    public void search(Context context, final String keyword) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    view.showError(keyword);
                }
                searchResult = JsonUtils.fromJson(response, SearchResultModel.class);
                // A reply without code 1, or with no keyword results, returns without updating the
                // view.
                if (searchResult == null || searchResult.getCode() != 1 || searchResult.data == null ||
                        searchResult.data.keywordResults == null ||
                        searchResult.data.keywordResults.size() < 1) {
                    return;
                }
                view.showKeywords(searchResult.data.keywordResults);
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
            }
        };
        repository.searchQuestions(context, keyword, callback);
        view.showLoading();
    }

    public void openKeywordLibs(String keyword, int index) {
        // index must lie within keywordResults, because get(index) is called without a range
        // check. A null entry, null libs or empty libs shows an error for the keyword.
        if (searchResult == null || searchResult.data == null || searchResult.data.keywordResults == null ||
                searchResult.data.keywordResults.get(index) == null || searchResult.data.keywordResults.get(index).libs == null ||
                searchResult.data.keywordResults.get(index).libs.size() < 1) {
            view.showError(keyword);
            return;
        }
        view.showAnswers(keyword, searchResult.data.keywordResults.get(index).libs);
    }
}
