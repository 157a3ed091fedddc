/*
 * Sends fire-and-forget GET requests that report ad clicks and views. Each send method builds a
 * query from hashed device identifiers and appends it, together with the type number, to a fixed
 * endpoint. The request is then enqueued on a new OkHttpClient, so the caller never waits. Both
 * send methods are synchronized on the class because buildQueryString reuses one static buffer.
 * Nothing is reported back to the caller, whether the request succeeds or fails.
 */
package com.alsaria.android.foundation.business;

import android.content.Context;

import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.NetworkUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AdMasterUtils {

    /**
     * A source-only marker for the type parameter. It defines no allowed values, so any int is
     * accepted at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface AdMasterType {}

    /**
     * Shared by every call and reset on each build. It must only be touched while the class lock
     * is held, which both send methods ensure.
     */
    private static StringBuffer queryBuffer = new StringBuffer();

    /**
     * The type number goes directly after the fixed prefix and before the query string; for
     * example, type 3 puts "3" between them.
     */
    synchronized public static void sendClickMonitor(Context context, @AdMasterType int type) {
        OkHttpClient client = new OkHttpClient();
        String queryString = buildQueryString(context);
        String url = "http://clickc.admaster.com.cn/c/aADVERTISER_ID,bCAMPAIGN_ID"+ type + queryString;

        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's dispatcher thread, so this method returns before
        // any response arrives.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status raises an IOException on the callback thread, not in the caller
                // of sendClickMonitor.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
            }
        });
    }

    /**
     * Same flow as sendClickMonitor, but against the view endpoint and with the same shared query
     * builder.
     */
    synchronized public static void sendViewMonitor(Context context, @AdMasterType int type) {
        OkHttpClient client = new OkHttpClient();
        String queryString = buildQueryString(context);
        String url = "http://v.admaster.com.cn/i/aADVERTISER_ID,bCAMPAIGN_ID"+ type + queryString;

        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        // As with clicks, the callback runs off the caller's thread and its outcome never reaches
        // the caller.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
            }
        });
    }

    /**
     * Must only run with the class lock held; both callers are synchronized static methods.
     */
    private static String buildQueryString(Context context){
        // 清空上一次拼接的内容
        queryBuffer.setLength(0);
        // Appends, in order, the MD5 of the request uuid, of the Wi-Fi BSSID and of the IMEI, each
        // set between fixed pieces. This order fixes the query layout, so reordering the appends
        // changes the request that is sent.
        return queryBuffer.append("")
                .append("")
                .append("")
                .append(Md5Utils.md5(CommonRequestParams.getUuid(context)))    //设备id
                .append("")
                .append("")
                .append(Md5Utils.md5(NetworkUtils.getWifiBssid(context)))           //mac地址
                .append("")
                .append("")
                .append(Md5Utils.md5(DisplayUtils.getImei(context)))                 //imei
                .append("")
                .toString();
    }
}
