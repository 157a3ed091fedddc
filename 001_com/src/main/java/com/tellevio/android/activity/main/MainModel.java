/*
 * Builds the request parameters for the main screen's network calls and sends each one through
 * ApiProvider. Most methods hand the response straight to the caller's callback. Activation and
 * session refresh use their own callbacks and report nothing back. No fields are kept: the only
 * state read or written is shared preferences, where click dates, the login date and the
 * activation flag live across launches.
 */
package com.tellevio.android.activity.main;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;

import java.util.Date;

class MainModel implements MainContract.Model {
    /**
     * 请求频道tab
     */
    @Override
    public void requestChannelTabs(Context context, ApiCallback callback) {
        // Channel "2" is fixed here, and this is the only request sent through requestWithCache
        // instead of request.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelId", "2");
        ApiProvider.requestWithCache(context, Urls.UrlEnum.CMS_CONFIG_TABS, params, callback);
    }

    @Override
    public void requestRedPoint(Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("deviceToken", CommonRequestParams.getUuid(context));
        ApiProvider.request(context, Urls.UrlEnum.APP_CAMPAIGN_REDPOINT_2, params, callback);
    }

    @Override
    public void requestRedPointCount(Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // When the user has never clicked this item, the login date stands in, so the server
        // counts from login.
        String createTime = SharedPrefsUtil.getString2(context, "last_click_electron_date");
        if (!StringUtils.isEmpty(createTime)) {
            params.addParam("createTime", createTime);
        } else {
            params.addParam("createTime", SharedPrefsUtil.getString2(context, "login_success_date"));
        }

        // Uses the same fallback as createTime: with no recorded coupon click, the login date is
        // sent instead.
        String lastTimeToClick = SharedPrefsUtil.getString2(context, "last_click_coupon_time");
        if (!StringUtils.isEmpty(lastTimeToClick)) {
            params.addParam("lastTimeToClick", lastTimeToClick);
        } else {
            params.addParam("lastTimeToClick", SharedPrefsUtil.getString2(context, "login_success_date"));
        }
        ApiProvider.request(context, Urls.UrlEnum.MINE_GET_RED_POINT_COUNT, params, callback);
    }

    @Override
    public void activateApp(Context context) {
        requestActivation(context);
    }

    private void requestActivation(Context context) {
        // Once a success is recorded the method returns at once, so activation is sent until one
        // request succeeds and never again.
        if (SharedPrefsUtil.getBoolean2(context, "activationApp")) {
            return;
        }
        String id = CommonRequestParams.getUuid(context);
        HttpRequestParams activationParams = new HttpRequestParams();
        activationParams.addParam("identify", "com.tellevio.android");
        activationParams.addParam("idfa", id);
        // The same formatted string goes into both the "time" parameter and the signature, so the
        // two always agree to the second.
        String time = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        activationParams.addParam("time", time);
        String key = "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
        // The signature is the MD5 of the device id, the package identifier, the time and the
        // constant key, joined in exactly that order. Changing the order or any part changes the
        // hash.
        String value = Md5Utils.md5(id + "com.tellevio.android" + time + key);
        // If the hash comes back empty, the request is sent without a "sign" parameter rather than
        // with a blank one.
        if (!TextUtils.isEmpty(value)) {
            activationParams.addParam("sign", value.toLowerCase());
        }
        ApiProvider.request(context, Urls.UrlEnum.APP_ACTIVATION, activationParams, new ApiCallback(false) {

            // The flag stays unset on failure, so the next activateApp call tries again.
            @Override
            public void onFailure(int statusCode, Throwable error) {

            }

            @Override
            public void onSuccess(String content) {
                // Recording success here is what makes the early return above skip every later
                // call.
                SharedPrefsUtil.putBoolean(context, "activationApp", true);
            }
        });
    }

    @Override
    public void requestAppUpdate(Context context, ApiCallback callback) {
        // The update check sends no parameters, and each call also starts a session refresh whose
        // result is discarded.
        ApiProvider.request(context, Urls.UrlEnum.APP_UPDATE_APPLICATION, null, callback);
        refreshSessionId(context);
    }

    @Override
    public void requestBootAd(Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // The area comes from the stored root city selection, using its getFromDestId value.
        params.addParam("area", LocationStore.loadRootCitySelection(context).getFromDestId());
        params.addParam("muid", CommonRequestParams.getUuid(context));
        ApiProvider.request(context, Urls.UrlEnum.CMS_BOOT_AD, params, callback);
    }

    /**
     * 刷新sessionId
     */
    private void refreshSessionId(Context context) {
        // Both outcomes are ignored, so a failed refresh is not retried and nothing is reported.
        ApiProvider.request(context, Urls.UrlEnum.APP_REFRESH_SESSIONID, null, new ApiCallback(false) {

            @Override
            public void onFailure(int statusCode, Throwable error) {

            }

            @Override
            public void onSuccess(String content) {

            }
        });
    }
}
