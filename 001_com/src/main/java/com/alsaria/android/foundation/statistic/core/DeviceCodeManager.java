/*
 * Keeps the statistics codes for device, channel, pit and route in shared preferences, and fetches
 * the device and channel codes from the server when they are missing. report does its work on one
 * background thread: it assembles the tracking key from the stored codes, and when the device or
 * channel code is absent it clears both and requests them again. A successful response stores the
 * new codes, so later reports find them.
 */
package com.alsaria.android.foundation.statistic.core;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.statistic.CodeBean;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.statistic.core.api.DeviceCodeRequest;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 负责与统计相关的信息的读取和存储
 * 依赖 cache 存储 deviceCode, pitcode(广告投放 id)
 */
class DeviceCodeManager {

    /**
     * A single static single-thread executor is shared by every instance, so report tasks run one
     * at a time and off the caller's thread.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private DeviceCodeRequest codeRequest = new DeviceCodeRequest();

    void report(final Context context,final String pageCode){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // buildKey returns null exactly when the device code or channel code is missing.
                // It also writes kwnull as the pit code when none is stored, even when this call
                // then triggers a fetch.
                if (buildKey(context,pageCode) == null){ // if key is null fetch device code
                    fetchDeviceCode(context);
                }
            }
        });
    }

    private String buildKey(Context context,String pageCode){
        String deviceCode = getDeviceCode(context);
        String channelCode = getChannelCode(context);
        String pitcode = getPitCode(context);
        String routeCode = getRouteCode(context);
        // An empty pit code is replaced by kwnull and written back, so later reads return kwnull
        // instead of an empty value; an empty route code is only replaced locally and not stored.
        if (TextUtils.isEmpty(pitcode)){
            pitcode = "kwnull";
            //store kwnull as the default pit code
            setPitCode(context, "kwnull");
        }

        if (TextUtils.isEmpty(routeCode)){
            routeCode = "null";
        }

        if (deviceCode != null && channelCode != null){
            // Example: channel c1, device d9, no pit code, no route code and page home give
            // c1.d9.kwnull-null.home.
            return channelCode + "." + deviceCode  + "." + pitcode + "-" + routeCode + "." + pageCode;
        }

        return null;
    }


    /**
     *
     * sp_channel_code + "." + sp_device_code + "." + sp_pit_code   -   sp_route_code +  "." + pageCode ;
     sp_device_code：设备编码
     sp_channel_code：渠道编码
     sp_pit_code：广告渠道（广告的情况下才有，没有就是 kwnull）
     sp_route_code：路径编码（没有就是null）
     */
    String getDeviceCode(Context context) {
        return SharedPrefsUtil.getStringValue(context,"sp_device_code");
    }

    String getChannelCode(Context context) {
        return SharedPrefsUtil.getStringValue(context,"sp_channel_code");
    }

    String getPitCode(Context context) {
        return SharedPrefsUtil.getStringValue(context,"sp_pit_code");
    }

    void setPitCode(Context context,String pitCode) {
        SharedPrefsUtil.putStringValue(context, "sp_pit_code",pitCode);
    }

    String getRouteCode(Context context) {
        return SharedPrefsUtil.getStringValue(context,"sp_route_code");
    }

    void setRouteCode(Context context,String routeCode) {
        SharedPrefsUtil.putStringValue(context,"sp_route_code", routeCode);
    }


    void fetchDeviceCode(final Context context){

        // Both codes are removed before the request, so a failed call or a non-success state
        // leaves them absent and the next report triggers another fetch.
        SharedPrefsUtil.remove(context,"sp_device_code");
        SharedPrefsUtil.remove(context,"sp_channel_code");

        ApiCallback acllback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo(" 获取设备code onSuccess response:" + response);

                if (response == null) return;
                CodeBean codeBean = JsonUtils.fromJson(response, CodeBean.class);
                if (codeBean == null) return;
                // Only a state of success stores the codes; a null response, a body that JsonUtils
                // cannot parse or any other state leaves them cleared.
                if ("success".equals(codeBean.state)) {
                    SharedPrefsUtil.putStringValue(context, "sp_device_code", codeBean.deviceCode);
                    SharedPrefsUtil.putStringValue(context, "sp_channel_code", codeBean.channelCode);
                }

            }

            @Override
            public void onFailure(int errorNo, Throwable strMsg) {

            }
        };

        codeRequest.request(context, acllback);
    }

}
