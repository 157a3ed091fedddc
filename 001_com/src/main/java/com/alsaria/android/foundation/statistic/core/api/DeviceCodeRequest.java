/*
 * Builds the device-code request parameters (platform type, app channel, and a device name made of
 * android plus the version name) and sends them through ApiProvider to the device-code URL. The
 * response goes to the caller's callback.
 */
package com.alsaria.android.foundation.statistic.core.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.alsaria.android.http.HttpRequestParams;

/**
 * 负责请求后台统计接口
 *
 */

public class DeviceCodeRequest {

    public void request(Context context, ApiCallback callback)  {
        // For example, version name 1.2.0 gives dname android1.2.0.
        String dname = "android" + CommonRequestParams.getVersionName(context);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("type","android");
        params.addParam("cname", ChannelUtils.getChannel(context));
        params.addParam("dname",dname);
        ApiProvider.request(context,Urls.UrlEnum.DEVICE_CODE,params,callback);
    }
}
