/*
 * Sends signed GET and POST requests through one shared HttpClient and passes the results back to
 * the caller's ApiCallback. Each send strips the caller's req_page_id, takes one millisecond
 * timestamp and a random transaction id, builds session parameters, and signs the whole parameter
 * string into lvtukey. It then hands the request to the client wrapped in a ResponseHandler, which
 * forwards events and, on a -5 response code, may show a verification dialog and resend with a
 * validateCode. For monitored hosts an NSData entry is kept per request id from send time, updated
 * by the progress listener and handed to RealNSClient by completeRequest. Requests are tagged by
 * the caller context's hash code, so they can be cancelled per context or per id.
 */
package com.alsaria.android.foundation.network;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.resource.other.VerificationModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.network.RealNSClient;
import com.alsaria.android.foundation.statistic.network.data.NSData;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpClient;
import com.alsaria.android.http.HttpRequest;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.ProgressListener;
import com.alsaria.android.http.Requester;
import com.alsaria.android.http.b.SslConfig;
import com.alsaria.android.http.b.SslUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求入口
 */
public class LvmmApi {
    private static final String logTag = "LvmmApi";
    /**
     * Built once in the constructor and shared by every call; buildSignedUrl also reads its global
     * query string, so the device parameters become part of each signature.
     */
    private final HttpClient httpClient;
    /** application context */
    private final Context context;
    /**
     * 请求id与统计数据NSData的一一对应关系
     */
    final ConcurrentHashMap<Long, NSData> nsDataByRequestId = new ConcurrentHashMap<>();

    /**
     * Runs on the first getInstance call, so ComponentManager2 must already hold the application
     * context by then; the device parameters are computed only here and stay fixed for the life of
     * the instance.
     */
    private LvmmApi() {
        context = ComponentManager2.getInstance().getApplicationContext();
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.setUserAgent(CommonRequestParams.getUserAgent(context))
                .setGlobalQueryParams(buildDeviceParams())
                .setSslSettings(new SslConfig(
                        SslUtils.createSslSettings(
                                (InputStream) null, (InputStream) null, (String) null
                        )))
                .setHostnameVerifier(SslUtils.createHostnameVerifier())
                .setDebug(FrameworkConfig.DebugConfig.debug)
                .setPoolKeepAlive(TimeUnit.MINUTES.toMillis(2))
                .setProgressListener(new ProgressListener() {
                    @Override
                    public void onProgress(long id, long bytesRead, float speed, long duration, boolean isDone) {
                        // Only requests recorded by recordRequest have an entry, so progress for
                        // unmonitored URLs, or for ids already removed by completeRequest, is
                        // ignored.
                        NSData nsData = nsDataByRequestId.get(id);
                        if (nsData != null) {
                            nsData.setBytesRead(bytesRead);
                            nsData.setSpeed(speed);
                            nsData.setDuration(duration);
                        }
                    }
                });
        httpClient = builder.build();
    }

    /**
     * The holder class is initialised by the JVM on first access, which makes creation lazy and
     * happen once even with concurrent callers.
     */
    private static final class InstanceHolder {
        public static final LvmmApi INSTANCE = new LvmmApi();
    }

    public static LvmmApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * get请求，接口版本号作为请求参数拼接。
     *
     * @param context  context of caller
     * @param method   接口
     * @param params   请求参数。可空
     */
    long getData(Context context, ApiEndpoint method, HttpRequestParams params, ApiCallback callback) {
        if (params == null) {
            params = new HttpRequestParams();
        }

        // For GET the version travels as an ordinary query parameter, and recordRequest later
        // reads it back from params rather than from the URL.
        String apiVersion = method.getVersion();
        if (!StringUtils.isEmpty(apiVersion)) {
            params.addParam("version", apiVersion);
        }

        return getDataByUrl(context, method.getUrl(), params, callback);
    }

    /**
     * get请求，附加公共参数与签名。
     *
     * @param context  context of caller
     * @param url      绝对地址
     * @param params   请求参数。可空
     */
    long getDataByUrl(Context context, String url, HttpRequestParams params, ApiCallback callback) {
        // Done before the null check because extraction also removes req_page_id from params, so
        // it is never sent; with null params it yields null, which recordRequest turns into "-1".
        String reqPageId = extractReqPageId(params);

        if (params == null) {
            params = new HttpRequestParams();
        }

        // The same timestamp feeds clientTimestamp, the random id and the NSData start time, so
        // all three describe one send.
        final long timeMillis = System.currentTimeMillis();
        final String rnd = generateRequestId(timeMillis);
        // With no callback the request is treated as intercepted, which also makes ResponseHandler
        // run the verification check.
        boolean needIntercept = true;
        if (callback != null) {
            needIntercept = callback.needIntercept();
        }

        ResponseHandler handler = new ResponseHandler(needIntercept, context, url, params, callback, false);
        // The GET URL carries the caller's params, the session block and lvtukey; the client's own
        // query parameters are signed over but not appended here.
        String actualUrl = buildSignedUrl(url, params, false, rnd, timeMillis);

        AppLogger.logDebugWithTag(logTag, "getData finalUrl:" + actualUrl);

        HttpRequest request = new HttpRequest.Builder()
                .setUrl(actualUrl)
                .setListener(buildContextTag(context))
                .build();

        long requestId = httpClient.getAsync(request, handler);
        // Recording happens after getAsync returns, because the id it hands back is the key for
        // nsDataByRequestId.
        recordRequest(requestId, params, actualUrl, false, reqPageId, rnd, timeMillis);
        return requestId;
    }

    /**
     * post请求，接口版本号拼接在url上。
     */
    long postData(Context context, ApiEndpoint method, HttpRequestParams params, ApiCallback callback) {
        // -1 is returned as "no request sent" for a missing endpoint or an empty URL, mirroring
        // postDataByUrl.
        if (method == null) return -1;
        String url = method.getUrl();
        if (StringUtils.isEmpty(url)) return -1;

        String apiVersion = method.getVersion();

        if (params == null) {
            params = new HttpRequestParams();
        }
        if (!StringUtils.isEmpty(apiVersion)) {
            // The version goes on the URL because POST params travel in the body; e.g. "p" with
            // version 7.1 becomes "p?version=7.1", and "p?method=m" becomes
            // "p?method=m&version=7.1". recordRequest then reads it back with
            // getApiVersionFromUrl.
            url += url.contains("?") ? "&" : "?";
            url += "version=";
            url += apiVersion;
        }
        return postDataByUrl(context, url, params, callback);
    }

    /**
     * Same URL building as postData, but it hands off to postDataAsyncByUrl and so yields no
     * request id.
     */
    void postDataAsync(Context context, ApiEndpoint method, HttpRequestParams params, ApiCallback callback) {
        if (method == null) return;
        String url = method.getUrl();
        if (StringUtils.isEmpty(url)) return;

        String apiVersion = method.getVersion();

        if (params == null) {
            params = new HttpRequestParams();
        }
        if (!StringUtils.isEmpty(apiVersion)) {
            url += url.contains("?") ? "&" : "?";
            url += "version=";
            url += apiVersion;
        }
        postDataAsyncByUrl(context, url, params, callback);
    }

    /**
     * post请求，附加公共参数与签名。
     */
    long postDataByUrl(Context context, String url, HttpRequestParams params, ApiCallback callback) {
        if (StringUtils.isEmpty(url)) return -1L;

        String reqPageId = extractReqPageId(params);

        if (params == null) {
            params = new HttpRequestParams();
        }

        final long timeMillis = System.currentTimeMillis();
        final String rnd = generateRequestId(timeMillis);
        boolean needIntercept = true;
        if (callback != null) {
            needIntercept = callback.needIntercept();
        }

        ResponseHandler handler = new ResponseHandler(needIntercept, context, url, params, callback, true);
        // For POST the signature still covers the body params, but only the session block and
        // lvtukey are added to the URL.
        String actualUrl = buildSignedUrl(url, params, true, rnd, timeMillis);

        AppLogger.logInfo("http post url is:" + actualUrl);
        AppLogger.logInfo("http post body is:" + params.toFormString());
        HttpRequest request = new HttpRequest.Builder()
                .setUrl(actualUrl)
                .setListener(buildContextTag(context))
                .setParams(params)
                .build();

        long requestId = httpClient.postAsync(request, handler);
        recordRequest(requestId, params, actualUrl, true, reqPageId, rnd, timeMillis);
        return requestId;

    }

    /**
     * post请求，附加公共参数与签名，不返回请求id。
     */
    void postDataAsyncByUrl(Context context, String url, HttpRequestParams params, ApiCallback callback) {
        // Unlike postDataByUrl, req_page_id is not stripped here, so it is sent in the body, and
        // no NSData is recorded for this request.
        if (StringUtils.isEmpty(url)) return;

        if (params == null) {
            params = new HttpRequestParams();
        }

        final long timeMillis = System.currentTimeMillis();
        final String rnd = generateRequestId(timeMillis);
        boolean needIntercept = true;
        if (callback != null) {
            needIntercept = callback.needIntercept();
        }

        // The extended constructor passes isSync true and retry false to ApiCallback, matching the
        // postSync call below.
        ResponseHandler handler = new ResponseHandler(needIntercept, context, url, params, callback, true, true, false);
        String actualUrl = buildSignedUrl(url, params, true, rnd, timeMillis);

        AppLogger.logInfo("http post url is:" + actualUrl + "\nhttp post body is:" + params.toFormString());
        HttpRequest request = new HttpRequest.Builder()
                .setUrl(actualUrl)
                .setListener(buildContextTag(context))
                .setParams(params)
                .build();
        // The client's synchronous post is used, so the calling thread is presumably held until
        // the handler has run.
        httpClient.postSync(request, handler);
    }

    /**
     * Wraps the caller's callback so every event reaches it and its reqPageId is copied back
     * afterwards; it also keeps url, params and isPost so a verification retry can rebuild the
     * same request.
     */
    private class ResponseHandler extends ApiCallback {
        final String url;
        final HttpRequestParams params;
        final ApiCallback callback;
        final boolean isPost;

        ResponseHandler(boolean needIntercept, Context context, String url, HttpRequestParams params, ApiCallback callback, boolean isPost) {
            super(needIntercept, context);
            this.url = url;
            this.params = params;
            this.callback = callback;
            this.isPost = isPost;
        }

        ResponseHandler(boolean needIntercept, Context context, String url, HttpRequestParams params, ApiCallback callback, boolean isPost, boolean isSync, boolean retry) {
            super(needIntercept, context, isSync, retry);
            this.url = url;
            this.params = params;
            this.callback = callback;
            this.isPost = isPost;
        }

        private boolean hasCallback() {
            return callback != null;
        }

        @Override
        public void onStart(long requestId) {
            if (hasCallback()) {
                callback.onStart(requestId);
            }
        }

        @Override
        public void onSuccess(String responseString) {

            // The -5 verification check runs for every POST, for intercepted GETs and when there
            // is no callback; a GET with a callback and no interception goes straight to the
            // callback.
            if (isPost || needIntercept() || !hasCallback()) {
                try {
                    AppLogger.logDebugWithTag(logTag, (isPost ? "postData" : "getData") + " response:" + responseString);
                    // The body is parsed twice: first as BaseModel to read the code cheaply, then
                    // as VerificationModel only when the code is -5, to get the page URL.
                    BaseModel base = JsonUtils.fromJson(responseString, BaseModel.class);

                    if (base != null && base.getCode() == -5) {
                        VerificationModel vm = JsonUtils.fromJson(responseString, VerificationModel.class);

                        if (vm != null && vm.getCode() == -5) {
                            boolean hasUrl = (vm.getData() != null) && !StringUtils.isEmpty(vm.getData().getUrl());
                            if (hasUrl) {
                                // The retry is started only with a live context (the dialog needs
                                // one) and a callback to receive the new result; in that case the
                                // callback does not see this -5 response.
                                if (contextValid() && hasCallback()) {
                                    retryWithValidateCode(contextRef.get(), url, params, callback, vm.getData().getUrl(), isPost);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are swallowed, so a malformed body still reaches
                    // callback.onSuccess below.
                    if (FrameworkConfig.DebugConfig.debug) {
                        e.printStackTrace();
                    }
                }
                if (hasCallback()) {
                    try {
                        callback.onSuccess(responseString);
                    } finally {
                        // Placed in finally so the callback's reqPageId is copied even if
                        // onSuccess throws.
                        setReqPageId(callback.getReqPageId());
                    }
                }
            } else {
                if (hasCallback()) {
                    try {
                        callback.onSuccess(responseString);
                    } finally {
                        setReqPageId(callback.getReqPageId());
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorCode, Throwable error) {
            if (hasCallback()) {
                try {
                    callback.onFailure(errorCode, error);
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
            }
        }

        @Override
        public void onIntercept() {
            if (hasCallback()) {
                try {
                    callback.onIntercept();
                } finally {
                    setReqPageId(callback.getReqPageId());
                }
            }
        }
    }

    /**
     * Builds the per-request session block; because PreventEmptyKVMap rejects blank values and
     * repeated keys, the first non-blank value for a key wins and blank values are simply left
     * out.
     */
    private Map<String, String> buildSessionParams(HttpRequestParams urlParams, String rnd, long timeMillis) {
        Map<String, String> map = new PreventEmptyKVMap();
        // A lvsessionid already set by the caller is kept, and the stored session id is not added
        // a second time.
        if (urlParams == null || !urlParams.hasParam("lvsessionid")) {
            map.put("lvsessionid", CommonRequestParams.getSessionId(context));
        }

        LocationInfoModel li = LocationStore.loadLocation(context);
        if ((li != null)) {
            // A zero coordinate is stored as "", which the map rejects, so e.g. longitude 0 and
            // latitude 31.2 send only globalLatitude=31.2.
            if (li.longitude == 0) {
                map.put("globalLongitude", "");
            } else {
                map.put("globalLongitude", li.longitude + "");
            }
            if (li.latitude == 0) {
                map.put("globalLatitude", "");
            } else {
                map.put("globalLatitude", li.latitude + "");
            }
        }

        map.put("clientTimestamp", String.valueOf(timeMillis));

        map.put("udid", CommonRequestParams.getUuid(context));

        map.put("deviceKey", DeviceKeyProvider.get(context));

        // iuf repeats the value that recordRequest stores as the client transaction id, linking
        // the request to its NSData entry.
        map.put("iuf", rnd);
        // While the device id is empty this request goes out without DORRARIO_DEVICEID (the DFP
        // task that fills it stays out of the build: README).
        if(!TextUtils.isEmpty(AppState.dorrarioDeviceId)){
            map.put("DORRARIO_DEVICEID", AppState.dorrarioDeviceId);
        }
        return map;
    }

    private static class PreventEmptyKVMap extends HashMap<String, String> {
        @Override
        public String put(String key, String value) {
            // A rejected put returns null and leaves the map unchanged, so later puts never
            // overwrite an earlier value.
            if (key == null || value == null || value.trim().length() == 0 || containsKey(key)) {
                return null;
            } else {
                return super.put(key, value);
            }
        }
    }

    private Map<String, String> buildDeviceParams() {
        Map<String, String> map = new PreventEmptyKVMap();
        map.put("firstChannel", CommonRequestParams.getChannel(context));
        map.put("secondChannel", ChannelUtils.getChannel(context));
        map.put("lvversion", CommonRequestParams.getVersionName(context));
        map.put("lvversionCode", CommonRequestParams.getVersionCode(context));
        // osVersion and deviceName are URL-encoded here, so the values are stored already encoded.
        map.put("osVersion", HttpClient.urlEncode(DisplayUtils.getOsVersion()));
        map.put("androidId", DisplayUtils.getAndroidId(context));

        map.put("formate", "json");

        String deviceName;
        try {
            deviceName = URLEncoder.encode(DisplayUtils.getDeviceName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding is unavailable, the literal "null" is sent so the key is not
            // dropped by the map.
            deviceName = "null";
        }
        map.put("deviceName", deviceName);
        return map;
    }

    void cancelRequests(Context context) {
        if (httpClient != null) {
            // Matches by buildContextTag, so every request started with a context whose hash code
            // is the same is cancelled.
            httpClient.cancelByRequester(buildContextTag(context));
        }
    }

    void cancelRequest(long requestId) {
        if (httpClient != null) {
            httpClient.cancelById(requestId);
        }
    }

    /**
     * On a successful check, the original params gain validateCode and go back through the full
     * get or post path. That resend gets a new timestamp, random id, signature and request id, and
     * the new id is not returned to the original caller.
     */
    private void retryWithValidateCode(final Context context, final String url, final HttpRequestParams params, final ApiCallback callback, String validatePage, final boolean isPost) {
        if (StringUtils.isEmpty(validatePage)) return;
        VerificationDialog dialog = new VerificationDialog(context, validatePage, new VerificationDialog.VerificationCallback() {
            @Override
            public void onVerified(String code) {
                HttpRequestParams p;
                if (params == null) {
                    p = new HttpRequestParams();
                } else {
                    p = params;
                }
                // Adds the code to the same params object the failed request used.
                p.addParam("validateCode", code);
                if (isPost) {
                    LvmmApi.this.postDataByUrl(context, url, p, callback);
                } else {
                    LvmmApi.this.getDataByUrl(context, url, p, callback);
                }
            }
        });
        dialog.show();
    }

    private static Requester buildContextTag(final Context context) {
        if (context == null) {
            return null;
        }

        return new Requester() {
            @Override
            public int getTag() {
                // The tag is only the context's hash code, so cancellation groups requests by that
                // value.
                return context.hashCode();
            }
        };
    }

    /**
     * Signs the string "URL with the caller's params" + "?" or "&" + the client's global query
     * string + "&" + the session block. For GET the final URL is the URL with params; for POST it
     * is the bare URL, with the body sent separately. The session block and lvtukey are appended
     * to either.
     */
    private String buildSignedUrl(String url, HttpRequestParams params, boolean isPostRequest, String rnd, long timeMillis) {
        String unSignedParamsString = httpClient.buildQueryString();
        Map<String, String> sessionMap = buildSessionParams(params, rnd, timeMillis);
        String sessionParamString = CommonRequestParams.toQueryString(sessionMap);

        String urlWithParams = HttpClient.buildUrl(false, url, params);

        // 对完整参数串签名，结果作为lvtukey附加
        String paramsToSign = urlWithParams + (urlWithParams.contains("?") ? "&" : "?") + unSignedParamsString + "&" + sessionParamString;
        // The session block is built once and used both for signing and for the URL, so the signed
        // values match what is sent.
        String tukey = TokenSigner.sign(paramsToSign);

        final StringBuilder sb = new StringBuilder();
        if (isPostRequest) {
            sb.append(url);
            sb.append(url.contains("?") ? "&" : "?");
        } else {
            sb.append(urlWithParams);
            sb.append(urlWithParams.contains("?") ? "&" : "?");
        }
        sb.append(sessionParamString);
        sb.append("&lvtukey=");
        sb.append(tukey);

        return sb.toString();
    }

    /**
     * Returns "" for an empty URL, for other hosts or when the marker is absent; exceptions are
     * logged and also give "".
     */
    static String getApiNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String name = "";
        try {
            if (url.startsWith("https://api.travel.example") || url.startsWith("http://api.travel.example")) {
                String token = "?method=";
                int index = url.indexOf(token);
                if (index != -1) {
                    if (url.indexOf('&', index) != -1) {
                        name = url.substring(index + token.length(), url.indexOf('&'));
                    } else {
                        name = url.substring(index + token.length());
                    }
                }
            } else if (url.startsWith("https://m.travel.example") || url.startsWith("http://m.travel.example")) {
                // For a URL on the m host with "...?s=home&x=1", the name is "home"; without a
                // following '&' it runs to the end of the URL.
                String token = "?s=";
                int index = url.indexOf(token);
                if (index != -1) {
                    if (url.indexOf('&', index) != -1) {
                        name = url.substring(index + token.length(), url.indexOf('&', index));
                    } else {
                        name = url.substring(index + token.length());
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarnWithTag(logTag, "getApiNameFromUrl error:" + e.getMessage());
        }
        return name;
    }

    /**
     * Takes the text after the first "version=" up to the next '&' or the end:
     * "...?method=m&version=7.1" gives "7.1", and no match gives "".
     */
    static String getApiVersionFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String version = "";
        try {
            String token = "version=";
            int index = url.indexOf(token);
            if (index != -1) {
                if (url.indexOf('&', index) != -1) {
                    version = url.substring(index + token.length(), url.indexOf('&', index));
                } else {
                    version = url.substring(index + token.length());
                }
            }
        } catch (Exception e) {
            AppLogger.logWarnWithTag(logTag, "getApiVersionFromUrl error:" + e.getMessage());
        }
        return version;
    }

    void recordRequest(long requestId, HttpRequestParams requestParams, String url, boolean isPost, String reqPageId,
                       String clientTransactionId, long timeMillis) {
        // Only the api and m hosts are tracked, so other URLs get no NSData entry and progress for
        // them is dropped.
        if (!isMonitoredUrl(url)) return;
        // A duplicate id only logs a warning; the put below replaces the earlier entry.
        if (nsDataByRequestId.containsKey(requestId)) {
            AppLogger.logWarnWithTag(logTag, "REQUEST_ID_TO_NSDATA already contains id:" + requestId);
        }
        String method = isPost ? "POST" : "GET";
        // POST requests carry the version on the URL and GET requests carry it in params, as set
        // by postData and getData.
        String version = isPost ? getApiVersionFromUrl(url) : (requestParams.getParam("version") == null ? "" : requestParams.getParam("version"));
        String apiName = getApiNameFromUrl(url);
        // Counters start at zero for the progress listener to fill; a missing page id is stored as
        // "-1".
        NSData nsData = new NSData("", timeMillis, version, 0, apiName, 0, 0, 0, method, clientTransactionId, TextUtils.isEmpty(reqPageId) ? "-1" : reqPageId);
        nsDataByRequestId.put(requestId, nsData);
    }

    /**
     * 每次请求生成的标识：时间戳加6位随机数
     */
    String generateRequestId(long time) {
        // Math.random() is below 1, so the suffix ranges from 100000 to 999999 and is always six
        // digits; e.g. time 1234567890123 with suffix 482913 gives "1234567890123482913".
        final int rnd = 100000 + (int) (100000 * 9d * Math.random());   //6位随机数
        return String.valueOf(time) + String.valueOf(rnd);
    }

    void completeRequest(long requestId) {
        // Removing the entry ends its tracking, so a second call for the same id passes null to
        // insertData.
        RealNSClient.insertData(nsDataByRequestId.remove(requestId), context);
    }

    static boolean isMonitoredUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("https://m.travel.example") || url.startsWith("http://m.travel.example")
                || url.startsWith("https://api.travel.example") || url.startsWith("http://api.travel.example"));
    }

    private static String extractReqPageId(HttpRequestParams params) {
        String ret = null;
        if (params != null) {
            ret = params.getParam("req_page_id");
            // The key is removed so the page id is kept locally for NSData and never sent with the
            // request.
            params.removeParam("req_page_id");
        }
        return ret;
    }
}
