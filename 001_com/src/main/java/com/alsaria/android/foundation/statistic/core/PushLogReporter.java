/*
 * Reports a push message's receipt and click to the statistics endpoint. It fills a PushLogBean,
 * serialises it to JSON, Base64-encodes that into the push parameter and posts it with the
 * component manager's context; both callbacks only write log lines.
 */
package com.alsaria.android.foundation.statistic.core;

import android.text.TextUtils;
import android.util.Base64;

import com.alsaria.android.foundation.bean.statistic.PushLogBean;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;

/**
 * 推送打点上报
  */

public class PushLogReporter {

    /**
     * Prefix for the log lines written by the callbacks below.
     */
    private static final String TAG = "c";

    private PushLogReporter(){}

    /**
     * 推送log上报, 参数 push 为以下 json 的 Base64 编码:
     {
        "udid": "00000001",
        "platform": "Android",
        "getFlag": "1",
        "messageGetTime": "12341345",
        "clickFlag":"1",
        "messageClickTime": "13245342",
        "tailCode": "sdfds"
     }
     */
    public static void report(String tailCode,String getTime,String clickTime,String udid) {
        PushLogBean pushLogBean = new PushLogBean();
        pushLogBean.udid = udid;
        pushLogBean.platform = "Android";
        // Each flag is set only when its time is non-empty, so one report can describe receipt,
        // click, both or neither; unset fields keep whatever defaults the bean has.
        if (!TextUtils.isEmpty(getTime)) {
            pushLogBean.getFlag = "1";
            pushLogBean.messageGetTime = getTime;
        }
        if (!TextUtils.isEmpty(clickTime)) {
            pushLogBean.clickFlag = "1";
            pushLogBean.messageClickTime = clickTime;
        }
        pushLogBean.tailCode = tailCode;
        String jsonStr = JsonUtils.toJson(pushLogBean);

        HttpRequestParams params = new HttpRequestParams();

        // If serialisation gives an empty string the push parameter is left out, but the post is
        // still sent.
        if (!TextUtils.isEmpty(jsonStr)){
            // getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks
            // into long output.
            params.addParam("push", Base64.encodeToString(jsonStr.getBytes(),Base64.DEFAULT));
        }

        ApiProvider.post(ComponentManager2.getInstance().getContext(),
                Urls.UrlEnum.STATISTICS, params,
                new ApiCallback(false) {
                    @Override
                    public void onSuccess(String s) {
                        AppLogger.logInfo(TAG + " 推送打点 onSuccess response:" + s);
                    }

                    @Override
                    public void onFailure(int i, Throwable throwable) {
                        // throwable.getMessage() is called directly, so this callback expects a
                        // non-null throwable.
                        AppLogger.logInfo(String.format(TAG + " 推送打点 status:%1s#msg:%2s", i, throwable.getMessage()));
                    }
                });
    }
}
