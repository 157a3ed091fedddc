/*
 * Network helper for the points section: requests a short link for the points page. The current
 * page URL is optionally sent as an encoded parameter. The request goes through the
 * application-wide request helper, and the outcome reaches the supplied listener.
 */
package com.tellevio.android.mine.base.biz;

import android.text.TextUtils;

import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.RequestHelper;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.networksdk.RequestParams;

import java.net.URLEncoder;

public class CreditBiz {

    /**
     * 加载兑吧积分地址短链接
     * 加载积分短链接
     * @param responseListener
     * @param duibaCurrentUrl
     */
    public void loadDuibaShortUrl(String duibaCurrentUrl, ResponseListener responseListener){
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(duibaCurrentUrl)){
            // A null or empty URL omits the parameter entirely. The single-argument encode uses
            // the platform default charset.
            params.put("duibaCurrentUrl", URLEncoder.encode(duibaCurrentUrl));
        }
        RequestHelper.request(LvmmBaseApplication.getInstance(), ApiEndpoints.ApiEndpoint.MINE_DUIBA_SHORT_URL, params, responseListener);
    }
}
