/*
 * Adds or changes the payment password for a mobile number. Both methods send the mobile number
 * and the password as lower-case MD5 hex, and differ only in the endpoint they post to, so a
 * parameter change must be made in both.
 */
package com.alsaria.mine.wallet.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;

import java.security.NoSuchAlgorithmException;

public class PayPasswordRequest {

    /**
     * 添加支付密码 请求
     *
     * @param context
     * @param password 支付密码
     * @param mobile   手机号
     * @param callback 回调
     */
    public void addPayPassword(Context context, String password, String mobile, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        try {
            // The password is hashed on the device before it is sent, so the server compares
            // digests.
            params.addParam("password", Md5Utils.md5Lower(password));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            params.addParam("password", password);
        }
        // Posted to the add endpoint; updatePayPassword below builds the same parameters for the
        // update endpoint.
        ApiProvider.postUrl(context, MineUrls.ADD_PAY_PASSWORD, params, callback);
    }

    /**
     * 修改支付密码 请求
     *
     * @param context
     * @param password 支付密码
     * @param mobile   手机号
     * @param callback 回调
     */
    public void updatePayPassword(Context context, String password, String mobile, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        try {
            params.addParam("password", Md5Utils.md5Lower(password));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            params.addParam("password", password);
        }
        ApiProvider.postUrl(context, MineUrls.UPDATE_PAY_PASSWORD, params, callback);
    }
}
