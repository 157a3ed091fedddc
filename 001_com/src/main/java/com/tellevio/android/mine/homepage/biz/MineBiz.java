/*
 * Three requests, each reporting its result to the ResponseCallback it is given: login bonus, user
 * points and user data.
 */
package com.tellevio.android.mine.homepage.biz;

import com.alsaria.base.http.ResponseCallback;

public interface MineBiz {
    void getLoginBonus(ResponseCallback callback);

    void getUserPoint(ResponseCallback callback);

    void getUser(ResponseCallback callback);
}
