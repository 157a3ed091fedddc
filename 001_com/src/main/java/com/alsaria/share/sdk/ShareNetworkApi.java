/*
 * Thin wrappers that POST request parameters through ApiProvider to the share-switch and
 * share-coupon endpoints. Each hands the response to the caller's ApiCallback and keeps no state
 * between calls.
 */
package com.alsaria.share.sdk;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.share.ShareUrls;

/**
 * 分享相关网络接口
 */

public class ShareNetworkApi {

    /**
     * 获取分享开关
     */
    public void requestShareSwitch(Context context, HttpRequestParams params, ApiCallback apiCallback) {
        ApiProvider.post(context, ShareUrls.SHARE_SWITCH, params, apiCallback);
    }

    /**
     * 分享送券
     */
    public void sendShareCoupon(Context context, HttpRequestParams params, ApiCallback apiCallback) {
        ApiProvider.post(context, ShareUrls.SHARE_SEND_COUPON, params, apiCallback);
    }
}
