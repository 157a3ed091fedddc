package com.alsaria.mine.base.loader;

import android.text.TextUtils;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;

import java.net.URLEncoder;

/**
 * 获取兑吧短链接内部
 */
public class DuibaShortUrlLoader {

    /**
     * 获取兑吧短链接
     *
     * @param duibaCurrentUrl 兑吧链接地址
     * @param httpCallBack    {@link com.alsaria.android.foundation.network.HttpCallback}
     */
    public void loadDuibaShortUrl(String duibaCurrentUrl, final ApiCallback httpCallBack) {
        // The request is posted even when no URL is given.
        HttpRequestParams params = new HttpRequestParams();

        // A null or empty URL leaves the duibaCurrentUrl parameter out.
        if (!TextUtils.isEmpty(duibaCurrentUrl)) {
            // The one-argument encode uses the platform default charset.
            params.addParam("duibaCurrentUrl", URLEncoder.encode(duibaCurrentUrl));
        }

        // Uses the application-wide context from ComponentManager2, and the result goes to
        // httpCallBack.
        ApiProvider.postUrl(ComponentManager2.getInstance().getContext(), MineUrls.MINE_DUIBA_SHORT_URL, params, httpCallBack);
    }
}
