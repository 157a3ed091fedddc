/*
 * Holds one registration token per push channel in static fields shared across the process, and
 * sends the non-empty ones to the server in one POST request. JPushInitializer clears all fields
 * before setting the Jiguang token, and XiaoMiPushReceiver sets the Mi token after a successful
 * registration. uploadTokens sends whatever the fields hold when it is called. Besides the tokens,
 * the request carries the device UUID, the stored location when there is one, and a
 * notification-enabled flag.
 */
package com.alsaria.android.foundation.business.push;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.NotificationHelper;
import com.alsaria.android.http.HttpRequestParams;

import java.net.URLEncoder;

public class PushTokenManager {


    /**
     * An empty string means no token. clearTokens resets every field to it, and uploads skip empty
     * ones. oppoToken has no setter in this class, so it stays empty after clearTokens.
     */
    private static String jiguangToken = "";
    private static String miToken = "";
    private static String huaweiToken = "";
    private static String meizuToken = "";
    private static String vivoToken = "";
    private static String oppoToken = "";

    public static void clearTokens() {
        jiguangToken = "";
        miToken = "";
        huaweiToken = "";
        meizuToken = "";
        vivoToken = "";
        oppoToken = "";
    }

    public static void setMiToken(String miToken) {
        PushTokenManager.miToken = miToken;
    }

    public static void setHuaweiToken(String huaweiToken) {
        PushTokenManager.huaweiToken = huaweiToken;
    }

    public static void setJiguangToken(String jiguangToken) {
        PushTokenManager.jiguangToken = jiguangToken;
    }

    public static void setMeizuToken(String mzToken) {
        meizuToken = mzToken;
    }

    public static void setVivoToken(String vToken) {
        vivoToken = vToken;
    }

    public static void uploadTokens(Context context) {
        AppLogger.logInfo("addToken() miToken=" + miToken + ",,huaWeiToken=" + huaweiToken + ",,jiguangToken=" + jiguangToken + ",,meiZuToken=" + meizuToken);
        // No request is made when all six tokens are empty, for example right after clearTokens
        // with no setter called since.
        if (TextUtils.isEmpty(miToken) && TextUtils.isEmpty(huaweiToken) && TextUtils.isEmpty(jiguangToken) && TextUtils.isEmpty(meizuToken) && TextUtils.isEmpty(vivoToken) && TextUtils.isEmpty(oppoToken)) {
            return;
        }
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // deviceToken carries the device UUID from CommonRequestParams, not a push token, and is
        // always added.
        httpRequestParams.addParam("deviceToken", CommonRequestParams.getUuid(context));
        LocationInfoModel locationInfoModel = LocationStore.loadLocation(context);
        // Coordinates are sent only when LocationStore returns a stored location, and they are
        // turned into text by string concatenation.
        if (locationInfoModel != null) {
            httpRequestParams.addParam("latitude", "" + locationInfoModel.latitude);
            httpRequestParams.addParam("longitude", "" + locationInfoModel.longitude);
        }
        // Each channel has its own server key and is left out when empty, so a device with only a
        // Mi token sends mipushRegId but no jgRegistrationID.
        addParamIfNotEmpty(httpRequestParams, "jgRegistrationID", jiguangToken);
        addParamIfNotEmpty(httpRequestParams, "mipushRegId", miToken);
        addParamIfNotEmpty(httpRequestParams, "huaWeiToken", huaweiToken);
        addParamIfNotEmpty(httpRequestParams, "mzToken", meizuToken);
        addParamIfNotEmpty(httpRequestParams, "vivoPushRegId", vivoToken);
        addParamIfNotEmpty(httpRequestParams, "oppoPushRegId", oppoToken);
        // Sent as "1" when notifications are enabled and "0" otherwise.
        httpRequestParams.addParam("notificationEnable", NotificationHelper.isNotificationEnabled(context) ? "1" : "0");
        // The callbacks do not retry: success only logs and failure does nothing, so tokens are
        // sent again only on another uploadTokens call.
        ApiProvider.post(context, Urls.UrlEnum.APP_PUSH_ADD_DEVICETOKEN, httpRequestParams, new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                // Logs the Jiguang token, not the server response.
                AppLogger.logDebugWithTag("addToken() onSuccess=", jiguangToken);
            }

            @Override
            public void onFailure(int error, Throwable exception) {
            }
        });
    }

    /**
     * A null or empty value adds nothing. Any other value is URL-encoded with the single-argument
     * URLEncoder.encode, which uses the platform default charset.
     */
    private static void addParamIfNotEmpty(HttpRequestParams params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.addParam(key, URLEncoder.encode(value));
        }
    }
}
