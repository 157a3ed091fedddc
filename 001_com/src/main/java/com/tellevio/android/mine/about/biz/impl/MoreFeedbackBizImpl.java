/*
 * Sends the two feedback requests through RequestManager, using the application instance as
 * context, with each response going to the caller's listener.
 */
package com.tellevio.android.mine.about.biz.impl;

import com.tellevio.android.mine.about.biz.MoreFeedbackBiz;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;

/**
 * 提交意见Biz
 */
public class MoreFeedbackBizImpl implements MoreFeedbackBiz {

    @Override
    public void requestSession(ResponseListener listener) {
        // Sends the session request type with no parameters.
        RequestManager.sendRequest(LvmmBaseApplication.getInstance(), ApiPaths.RequestType.MINE_LOGIN_GET_SESSION, null, listener);
    }

    @Override
    public void submitSuggest(String content, String email, String validateCode, String sessionId,
                              ResponseListener listener) {
        // validateCode goes out under the key imageCode and sessionId under lvsessionid, the same
        // name the presenter's image-code URL ends with.
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("email", email);
        params.put("imageCode", validateCode);
        params.put("lvsessionid", sessionId);
        RequestManager.sendRequest(LvmmBaseApplication.getInstance(), ApiPaths.RequestType.MINE_SUBMIT_SUGGEST, params, listener);
    }

}
