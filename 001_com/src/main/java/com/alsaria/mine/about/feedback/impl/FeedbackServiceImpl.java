/*
 * Sends feedback by adding the content and phone number as request parameters and passing them to
 * ApiProvider with the feedback URL. The caller's callback is handed straight through, so it
 * receives the raw reply and any failure unchanged.
 */
package com.alsaria.mine.about.feedback.impl;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.about.feedback.FeedbackService;
import com.alsaria.mine.base.MineUrls;

public class FeedbackServiceImpl implements FeedbackService {
    @Override
    public void submit(Context mContext, String content, String mobileNumber, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("content", content);
        params.addParam("mobileNumber", mobileNumber);
        ApiProvider.requestUrl(mContext,MineUrls.MINE_SUBMIT_SUGGEST,params,callback);
    }
}
