/*
 * Wraps the account login endpoints: each method builds its request parameters and hands them, a
 * URL constant and the caller's ApiCallback to ApiProvider, which does the network call. The
 * callback is passed through unchanged, so callers get results only through it. Password login
 * reads the session id held by UserManager and folds it into the request signature, so that id
 * must already be stored when loginByPassword runs. The two login methods differ in their
 * credentials, their fixed validateTemplateId and their endpoint.
 */
package com.alsaria.account.login.api;

import android.content.Context;

import com.alsaria.account.base.AccountUrls;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.RsaUtils;
import com.alsaria.android.http.HttpRequestParams;

import java.security.NoSuchAlgorithmException;

public class LoginApi {

    /**
     * 获取sessionID(异步)
     */
    public void getSession(Context context, ApiCallback callback) {
        // No body parameters are sent. The URL comes from the shared Urls enum rather than
        // AccountUrls.
        ApiProvider.post(context, Urls.UrlEnum.MINE_LOGIN_GET_SESSION, null,callback);
    }


    /**
     * 获取图片验证码
     */
    public void getImageAuthCode(Context context, ApiCallback callback) {
        // Goes through ApiProvider.request instead of post, with no parameters.
        ApiProvider.request(context, AccountUrls.MINE_LOGIN_IMAGEAUTHCODE, null,
                callback);
    }

    /**
     * 获取验证码
     * {@param validateCode 图片识别码}
     */
    public void requestFastAuthCode(Context context, String mobile, String validateCode, String validateTemplateId, ApiCallback callback) {
        // All three values are sent as given. validateCode is the text typed from the image code,
        // and validateTemplateId tells the server which template it belongs to.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        params.addParam("validateCode", validateCode);
        params.addParam("validateTemplateId", validateTemplateId);
        ApiProvider.post(context, AccountUrls.MINE_LOGIN_NEWFASTAUTHCODE, params, callback);
    }

    /**
     * 用账号密码请求登录
     */
    public void loginByPassword(Context context, String userName, String password, String validateCode, ApiCallback callback,
                                String cooperationChannel, String accessToken, String refreshToken) {
        HttpRequestParams params = new HttpRequestParams();

        // The stored session id becomes part of the sign source, so the server can tie the sign to
        // this session.
        String sessionid = UserManager.getSessionId(context);
        // The password is RSA-encrypted once, and that same ciphertext is both sent and signed, so
        // the server can rebuild the sign from the fields it receives.
        String encrypt = RsaUtils.encrypt(password);
        // The sign source joins, in this fixed order, the user name, the encrypted password, the
        // session id and a fixed string constant. For user "a", ciphertext "X" and session "S" the
        // source is "aXS" followed by the constant. Changing the order or any part changes the
        // hash.
        String signsource = userName + encrypt + sessionid + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
        String sign = "";
        try {
            // Lower-case hex MD5 of the source string.
            sign = Md5Utils.md5Lower(signsource);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        params.addParam("username", userName);
        params.addParam("password", encrypt);
        params.addParam("sign", sign);
        params.addParam("deviceToken", CommonRequestParams.getUuid(context));
        // Fixed template id "18" marks password login; mobile-code login sends "19".
        params.addParam("validateTemplateId", "18");
        params.addParam("validateCode", validateCode);
        // The third-party fields are passed through as given.
        params.addParam("cooperationChannel", cooperationChannel);
        params.addParam("accessToken", accessToken);
        params.addParam("refreshToken", refreshToken);
        ApiProvider.post(context, AccountUrls.MINE_LOGIN_NEWLOGIN, params, callback);
    }

    /**
     * 用手机号和短信验证码请求登录
     */
    public void loginByMobileCode(Context context, String mobile, String msgAuthCode, ApiCallback callback,
                                  String cooperationChannel, String accessToken, String refreshToken) {
        // Mobile-code login sends the mobile number and SMS code without a sign or password.
        HttpRequestParams params = new HttpRequestParams();

        params.addParam("mobile", mobile);
        params.addParam("msgAuthCode", msgAuthCode);
        // "19" distinguishes this flow from the password login's "18".
        params.addParam("validateTemplateId", "19");
        params.addParam("deviceToken", CommonRequestParams.getUuid(context));
        params.addParam("cooperationChannel", cooperationChannel);
        params.addParam("accessToken", accessToken);
        params.addParam("refreshToken", refreshToken);
        ApiProvider.post(context, AccountUrls.MINE_LOGIN_NEWFASTLOGIN, params, callback);
    }


}
