/*
 * Connects the feedback screen to FeedbackService: submitFeedback builds a callback, sends the
 * request, then maps the reply to one of the three FeedbackView outcomes. A parsed reply whose
 * code is "1" leads to showSuccess. Any other reply, including one that fails to parse, leads to
 * showError. A transport failure leads to showNetworkError.
 */
package com.alsaria.mine.about.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.about.bean.MineFeedback;
import com.alsaria.mine.about.feedback.FeedbackService;
import com.alsaria.mine.about.feedback.impl.FeedbackServiceImpl;
import com.alsaria.mine.about.ui.feedback.FeedbackView;

public class FeedbackPresenter {
    private FeedbackView view;
    private FeedbackService service;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
        service=new FeedbackServiceImpl();
    }

    public void submitFeedback(Context context,String content,String mobileNumber){
        ApiCallback callback = new ApiCallback(false) {

            @Override
            public void onSuccess(String result) {
                MineFeedback mineFeedback = JsonUtils.fromJson(result, MineFeedback.class);
                if (mineFeedback != null && "1".equals(mineFeedback.code)) {
                    view.showSuccess(mineFeedback.message);
                } else {
                    // Falls back to a fixed network-trouble message when the reply did not parse
                    // or carried an empty message, so showError always receives non-empty text.
                    view.showError(mineFeedback!=null&& !TextUtils.isEmpty(mineFeedback.message)?mineFeedback.message:"哎呀，网络不给力\n请稍后再试试吧");
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showNetworkError();
            }
        };
        service.submit(context,content,mobileNumber,callback);
    }
}
