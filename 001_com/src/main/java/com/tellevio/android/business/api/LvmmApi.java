/*
 * Sends the app's GET and POST requests through one shared AsyncHttpClient, which is created
 * lazily. Every request first passes through withCommonParams, which adds session, device,
 * channel, version and format values. The User-Agent is built only once, when the client is
 * created, so the network type it reports is the one seen on the first request. cancelRequests has
 * no effect before any request has created the client.
 */
package com.tellevio.android.business.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 请求的api类，使用了第三方库AsyncHttpClient
 */
public class LvmmApi {
    /**
     * Static and shared by all callers; ensureClient creates it on first use.
     */
    private static AsyncHttpClient client;

    /** 取消网络请求 */
    public static void cancelRequests(Context context) {
        if (null != client) {
            client.cancelRequests(context, true);
        }
    }

    // get访问网络
    public static void getData(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	// 打印请求的路径地址
    	S.p("lvmmapi  getdata()" + ":" + url);
    	
        ensureClient(context);
       
        // The caller's RequestParams object is filled in place when it is non-null, so its keys
        // gain the common values.
        RequestParams rp = withCommonParams(context, params);

        client.get(context, url, rp, responseHandler);

    }

    // post访问网络
    public static void postData2(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	
    	// 打印请求的路径地址
    	S.p("lvmmapi  postData()" + ":" + url);
    	
        ensureClient(context);
        
        RequestParams rp = withCommonParams(context, params);
	   
	   //支付宝登录要去掉sessionid
		if (rp != null
				&& url != null
				&& (url
						.equals("http://login.example/nsso/mobileAjax/alipayQuickLogin.do?") || url
						.equals("http://login.example/nsso/mobileAjax/alipayAuthLogin.do"))) {
			// The common session id is removed again for the two alipay login URLs. rp is never
			// null here, because withCommonParams always returns an object.
			rp.remove("lvsessionid");
		}

        // The params are sent as a URL-encoded form body with an explicit UTF-8 content type, not
        // as a query string.
        client.post(context, url, rp.getEntity(), "application/x-www-form-urlencoded;charset=utf-8", responseHandler);
    }

    /** 构造统一的公共参数 */
    private static RequestParams withCommonParams(Context context, RequestParams params) {
        // With null params a fresh object is made, so callers may pass null.
        if (null == params) {
            params = new RequestParams();
        }

        // 网络请求时所需要
        String lvsessionid = SharedPrefencesHelper.readString(context, "session_id");
        // A missing session id becomes "", and putIfPresent then leaves the key out, so nulls
        // never reach the request.
        putIfPresent(params, "lvsessionid", null == lvsessionid ? "" : lvsessionid);
        // 网络请求时所需要的手机参数
        String udid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        putIfPresent(params, "udid", null == udid ? "" : udid);
        // 渠道标识参数
        String firstChannel = context.getResources().getString(R.string.firstChannel);
        putIfPresent(params, "firstChannel", null == firstChannel ? "" : firstChannel);
        // 渠道标识参数
        String secondChannel = context.getResources().getString(R.string.secondChannel);
        putIfPresent(params, "secondChannel", null == secondChannel ? "" : secondChannel);
        // APP版本参数
        String lversion = getAppVersionName(context);
        putIfPresent(params, "lvversion", lversion);
        // 操作系统版本
        String osVersion = Build.VERSION.RELEASE;
        putIfPresent(params, "osVersion", null == osVersion ? "" : osVersion);
        // json数据
        putIfPresent(params, "formate", "json");
        return params;
    }

    /** 如果key、value都不空，将key、value放入 RequestParams */
    private static void putIfPresent(RequestParams params, String key, String value) {
        // Null, empty or blank-only values are skipped, and so is a null params object; "  " adds
        // nothing.
        if (null == params || null == value || value.trim().equals("")) {
            return;
        }
        params.put(key, value);
    }

    /** client校验 */
    private static void ensureClient(Context context) {
        // Only the first call builds the client and its User-Agent; later calls reuse both
        // unchanged.
        if (null == client) {
            client = new AsyncHttpClient();
            client.setUserAgent(buildUserAgent(context));
        }
    }

    /** 构造http的UserAgent头部 */
    private static String buildUserAgent(Context context) {
        String firstChannel = context.getString(R.string.firstChannel);
        String secondChannel = context.getString(R.string.secondChannel);
        String orderFlag = firstChannel + "_" + secondChannel;
        String osVersion = Build.VERSION.RELEASE;
        String phoneModel = Build.MODEL;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = wifiInfo == null ? null : wifiInfo.getState();
        String netType = null;
        //		是否连上wifi
        if (NetworkInfo.State.CONNECTED == state) {
            netType = "WIFI";

        } else {
            //			否则使用运营商代码
            netType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        }
        // Stays "0.0.0" if the package lookup throws.
        String appVersion = "0.0.0";
        String packname = context.getPackageName();
        // 获取包信息
        PackageManager pm = context.getPackageManager();
        try {
            appVersion = pm.getPackageInfo(packname, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The digits are minimum widths, not argument indexes, so the arguments are used in order
        // and short values are left-padded: a model "A1" becomes "   A1" inside the parentheses.
        String agent = String.format("%1s %2s (%5s; Android OS %3s; %4s)", orderFlag, appVersion, phoneModel, osVersion,
                netType);
        return agent;
    }

    /**
     * 取得版本号名称
     */
    private static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Null or empty version names become "", which putIfPresent then drops.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
