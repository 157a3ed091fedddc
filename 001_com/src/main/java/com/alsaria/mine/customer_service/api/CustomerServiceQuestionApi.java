/*
 * Wraps the customer-service question endpoints. Each method builds a fresh HttpRequestParams,
 * adds its arguments under the server's key names, and passes the URL constant and callback to
 * ApiProvider. Results come back only through the given ApiCallback. The class holds no state, so
 * one instance can serve any number of calls.
 */
package com.alsaria.mine.customer_service.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;

public class CustomerServiceQuestionApi {

    /**
     * 获取问题详情接口
     */
    public void getQuestionDetail(Context context, String libId, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("libId", libId);
        ApiProvider.requestUrl(context, MineUrls.CUSTOMER_SERVICE_QUESTION_DETAIL, params, callback);
    }

    /**
     * 问题评价接口
     */
    public void evaluateQuestion(Context context, String libId, boolean isUsefulQuestion, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("libId", libId);
        // The flag is sent through addBooleanParam under the key positive, so true marks the
        // answer as useful.
        params.addBooleanParam("positive", isUsefulQuestion);
        ApiProvider.postUrl(context, MineUrls.CUSTOMER_SERVICE_EVALUATE_QUESTION, params, callback);
    }

    /**
     * 获取下一层的问题或者下一层的分组接口
     */
    public void getNextLevelQuestions(Context context, String parentGroupId, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // The parent group's id goes out under the key groupId, not parentGroupId.
        params.addParam("groupId", parentGroupId);
        ApiProvider.postUrl(context, MineUrls.CUSTOMER_SERVICE_NEXT_LEVEL_QUESTIONS, params, callback);
    }

    /**
     * 搜索问题
     */
    public void searchQuestions(Context context, String searchText, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("searchText", searchText);
        ApiProvider.requestUrl(context, MineUrls.CUSTOMER_SERVICE_SEARCH, params, callback);
    }
}
