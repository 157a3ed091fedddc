/*
 * Implements MineBiz by sending each request through RequestSender with the application context,
 * so callers need no Context of their own. Results arrive only through the given callback.
 */
package com.tellevio.android.mine.homepage.biz.impl;

import com.tellevio.android.mine.homepage.biz.MineBiz;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.http.ResponseCallback;

public class MineBizImpl implements MineBiz {

    /**
     * Passing null params sends only the endpoint, with no request parameters; all three methods
     * share this shape.
     */
    @Override public void getUserPoint(ResponseCallback callback) {
        RequestSender.sendRequest(LvmmBaseApplication.getAppContext(), ApiEndpoints.ApiEndpoint.MINE_GET_USER_POINT, null,
                callback);
    }

    @Override public void getUser(ResponseCallback callback) {
        RequestSender.sendRequest(LvmmBaseApplication.getAppContext(), ApiEndpoints.ApiEndpoint.MINE_GET_USER, null,
                callback);
    }

    @Override public void getLoginBonus(ResponseCallback callback) {
        RequestSender.sendRequest(LvmmBaseApplication.getAppContext(), ApiEndpoints.ApiEndpoint.MINE_LOGIN_BONUS, null,
                callback);
    }
}
