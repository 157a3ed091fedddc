/*
 * Handles SMS verification codes for the payment flow. Sending posts the mobile number together
 * with the device's local IP address. Verifying sends the mobile number and the code through
 * requestUrl rather than a POST. Both methods report only through the callback.
 */
package com.alsaria.mine.wallet.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;

public class MsgCodeRequest {
    /**
     * 获取短信验证码 请求
     *
     * @param context
     * @param mobile   手机号
     * @param callback 回调
     */
    public void sendMsgCode(Context context, String mobile, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        // The local IP comes from NetworkUtils at call time and is sent alongside the mobile
        // number.
        params.addParam("ip", NetworkUtils.getLocalIpAddress());
        ApiProvider.postUrl(context, MineUrls.MINE_PAY_GET_MSG_CODE, params, callback);
    }

    /**
     * 验证短信验证码 请求
     *
     * @param context
     * @param mobile   手机号
     * @param code     验证码
     * @param callback 回调
     */
    public void verifyMsgCode(Context context, String mobile, String code, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        // The code goes under the key "msgAuthCode" next to the same mobile number that was used
        // to send it.
        params.addParam("msgAuthCode", code);

        ApiProvider.requestUrl(context, MineUrls.MINE_PAY_VERIFY_MSG_CODE, params, callback);
    }
}
