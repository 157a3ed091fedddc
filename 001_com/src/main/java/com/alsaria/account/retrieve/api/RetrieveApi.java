/*
 * Issues the two requests of the password-retrieval flow, fetching a login session and checking a
 * mobile number with its captcha code, and passes the caller's ApiCallback straight to
 * ApiProvider.request.
 */
package com.alsaria.account.retrieve.api;

import android.content.Context;

import com.alsaria.account.base.AccountUrls;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

public class RetrieveApi {
    /**登录sessionId*/
    public void requestLoginSession(Context context, ApiCallback callback){
        ApiProvider.request(context, Urls.UrlEnum.MINE_LOGIN_GET_SESSION, null, callback);
    }

    /**忘记密码网络数据验证*/
    public void requestBackPasswordVerify(Context context,String mobile, String validateCode, ApiCallback callback){
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        params.addParam("validateCode", validateCode);
        // The same template id appears in the captcha image URL that RetrievePresenter.loadCaptcha
        // builds.
        params.addParam("validateTemplateId", "24");
        ApiProvider.request(context, AccountUrls.MINE_GET_BACKPASSWORD_VERIFY_CODE, params, callback);
    }
}
