/*
 * Fetches gift card account information through ApiProvider, sending no extra parameters, and
 * delivers the response to the caller's callback.
 */
package com.alsaria.mine.wallet.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.mine.base.MineUrls;

public class GiftCardAccountRequest {

    /**
     * 请求 礼品卡 账户信息
     *
     * @param context
     * @param callback 回调
     */
    public void fetchAccount(Context context, ApiCallback callback) {
        ApiProvider.requestUrl(context, MineUrls.MINE_GIFT_CARD_ACCOUNT, null, callback);
    }
}
