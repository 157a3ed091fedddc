/*
 * Asks the server whether the current user has set a payment password, sending no extra
 * parameters; the answer goes to the caller's callback.
 */
package com.alsaria.mine.wallet.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.mine.base.MineUrls;

/**
 * 判断当前用户是否设置过支付密码
 */
public class BonusPayPasswordRequest {

    public void checkBonusPayPassword(Context context, ApiCallback callback) {
        ApiProvider.requestUrl(context, MineUrls.MINE_BONUS_DECIDE_PAY_PASSWORD, null,
                callback);
    }
}
