/*
 * Captures referral data from incoming URLs and reports it later. handleReferUrl takes the refer
 * value from the URL text, caches it with a 60*60*24 expiry, stores when it was saved and logs it
 * as an analytics event. It then caches any adid the same way and passes any losc to LoscManager.
 * postRefer sends the cached refer and adid together with device identifiers and any extra map
 * entries, and does nothing when no refer is cached.
 */
package com.alsaria.android.foundation.statistic.refer;

import android.content.Context;
import android.net.Uri;

import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.storage.CacheManager;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Refer处理类
 **/
public class ReferHandler {


    /**
     * 功能描述：上报缓存中的 refer 和 adid
     */
    public static void postRefer(final Context context, String accessLocus, Map<String,String> map) {
        HttpRequestParams params = new HttpRequestParams();
        String refer = CacheManager.getInstance().get("refer");
        // Without a cached refer nothing is posted, even when an adid is cached.
        if(StringUtils.isEmpty(refer)){
            //没有需要上报的 return
            return;
        }
        String adid = CacheManager.getInstance().get("adid");
        String imei = CommonRequestParams.getUuid(context);
        String deviceId = DisplayUtils.getDeviceId(context);
        // When no device id is available the uuid is used, so the two fields can carry the same
        // value.
        if(StringUtils.isEmpty(deviceId)){
            deviceId = imei;
        }

        params.addParam("imei",imei);
        params.addParam("accessLocus",accessLocus);
        params.addParam("diviceId",deviceId);
        params.addParam("refer",refer);
        params.addParam("adid",adid);

        // Caller entries are added after the standard fields.
        if(map != null){
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for(Map.Entry<String, String> entry : entries){
                params.addParam(entry.getKey(),entry.getValue());
            }
        }
        ApiProvider.post(context, Urls.UrlEnum.APP_STATISTICS_POST_REFER, params,
                new ApiCallback(false) {
                    @Override
                    public void onSuccess(String response) {
                        AppLogger.logInfo("post refer onSuccess() response:" + response);
                    }

                    @Override
                    public void onFailure(int errorNo, Throwable strMsg) {

                    }
                });
    }

    public static void handleReferUrl(Context context, String url){

        if(StringUtils.isEmpty(url)){
            return;
        }

        String tag = "";
        // When both ?refer= and &refer= appear, the second check wins and &refer= is used.
        if (url.contains("?refer=")) {
            tag = "?refer=";
        }
        if (url.contains("&refer=")) {
            tag = "&refer=";
        }
        if (!StringUtils.isEmpty(tag)){
            // Both tags are seven characters long, so adding 7 starts right after the equals sign,
            // and lastIndexOf picks the final occurrence. Example: x?a=1&refer=abc&b=2 gives
            // abc&b=2, which is cut at the next & to abc.
            String refrer = url.substring(url.lastIndexOf(tag)+7);
            if (refrer.contains("&")){
                refrer = refrer.substring(0, refrer.indexOf("&"));
            }

            // Empty values and wap are not cached, but the analytics event below is still logged
            // with them.
            if (!StringUtils.isEmpty(refrer) && !refrer.equals("wap")){
                //1.保存refrer 到缓存
                CacheManager.getInstance().putCache("refer", refrer, 60*60*24L);
                //2.记录保存refer时的时间
                CacheManager.getInstance().putString("referTime", ""+new Date().getTime());
            }
            //3.refer 打点
            Analytics.logEventWithLabel(context,"refer",refrer);
        }

        //4. 提取此url中的adid和losc, 然后保存
        Uri uri = Uri.parse(""+url);
        // This point is reached whether or not a refer was found, so adid and losc are read from
        // the query independently of it.
        if (uri == null){
            return;
        }

        String adidStr = uri.getQueryParameter("adid");
        if (!StringUtils.isEmpty(adidStr)){
            // The adid uses the same expiry as refer, so postRefer can send them together.
            CacheManager.getInstance().putCache("adid", adidStr, 60*60*24L);
        }

        String losc = uri.getQueryParameter("losc");
        if (!StringUtils.isEmpty(losc)){
            LoscManager.saveInLosc(context,losc);
        }


    }


}
