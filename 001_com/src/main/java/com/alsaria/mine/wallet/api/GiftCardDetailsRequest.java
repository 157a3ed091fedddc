/*
 * Requests one page of the gift card detail list. page and pageSize are passed on as strings
 * without any checks, so callers must supply them as numbers in text form.
 */
package com.alsaria.mine.wallet.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;

public class GiftCardDetailsRequest {
    /**
     * 礼品卡详情 请求
     *
     * @param context
     * @param page     第几页
     * @param pageSize 每页条数
     * @param callback 回调
     */
    public void fetchDetails(Context context, String page, String pageSize, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("page", page);
        params.addParam("pageSize", pageSize);

        ApiProvider.requestUrl(context, MineUrls.GIFT_CARD_DETAILS, params, callback);
    }
}
