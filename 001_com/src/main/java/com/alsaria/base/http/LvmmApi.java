/*
 * Sends signed GET, form and POST requests to the backend through one shared NetworkClient, and
 * can record per-request statistics for monitored hosts. init must run first: it stores the
 * application context and builds the client with fixed device parameters as defaults. Each request
 * gets per-request session parameters and a signature added to its url by buildSignedUrl. The
 * caller's callback is wrapped in InterceptingCallback, which can send a code -5 response to a
 * verification step instead. recordNsData stores a statistics entry under the request id in
 * nsDataMap, and removeNsData takes it out again.
 */
package com.alsaria.base.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alsaria.android.networksdk.LvmmRequest;
import com.alsaria.android.networksdk.NetworkClient;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.networksdk.ssl.SslConfig;
import com.alsaria.android.networksdk.ssl.SslUtils;
import com.alsaria.android.networkstatistic.data.NSData;
import com.alsaria.base.ns.RealNSClient;
import com.alsaria.base.util.ChannelInfo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.resource.other.VerificationModel;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供对后台的网络调用。
 */
public class LvmmApi {
    private static final String TAG = LvmmApi.class.getSimpleName();

    /**
     * Stays null until init runs, so every request method needs init to have been called first.
     */
    private static NetworkClient client;
    /**
     * Read by the parameter builders and the statistics code, so it has to be set before
     * buildCommonMap runs in init.
     */
    static Context appContext;
    /**
     * Statistics entries keyed by request id, added by recordNsData and taken out by removeNsData.
     */
    static ConcurrentHashMap<Long, NSData> nsDataMap = new ConcurrentHashMap<>();

    public LvmmApi() {
        if (ClassVerifier.PREVENT_VERIFY) { }
    }

    public static void init(Context context) {
        // Assigned before the client is built because buildCommonMap reads appContext for udid,
        // channels and version.
        appContext = context.getApplicationContext();

        // Device values that do not change between requests go in once as default params, while
        // session id, location and timestamp are added per request in buildSignedUrl.
        client = new NetworkClient.Builder()
                .setUserAgent(DeviceInfo.getUserAgent(context))
                .setDefaultRequestParams(buildCommonMap())
                .setAccountManager(new SslConfig(SslUtils.createSslParams((InputStream) null, (InputStream) null, (String) null)))
                .setSslEngine(SslUtils.getSslEngine())
                .setEnableLog(false)
                .setMiddleWare(new ApiMiddleWare())
                .build();
    }

    /**
     * http get
     *
     * @param apiEndpoint api endpoint object
     * @return requestId
     */
    public static long getData(Context context, ApiEndpoint apiEndpoint, RequestParams params, HttpCallback callback) {
        if (params == null) {
            params = new RequestParams();
        }
        // The version goes into the params, so it ends up in the query string and is covered by
        // the signature.
        String version = apiEndpoint.getVersion();
        if (!StringUtils.isEmpty(version)) {
            params.put("version", version);
        }
        String url = apiEndpoint.getUrl();
        return getData(context, url, params, callback);
    }

    /** A GET of the endpoint answered as the callback's type. */
    public static long request(Context context, ApiEndpoint apiEndpoint, RequestParams params, LvmmRequestCallBack<?> callback) {
        // The typed callback is adapted to an HttpCallback, so this takes the same path as getData
        // with an endpoint.
        return getData(context, apiEndpoint, params, callback.asHttpCallback());
    }

    /**
     * Sends the request with the signed params in the url.
     *
     * @param apiEndpoint api endpoint object
     */
    public static void postForm(Context context, ApiEndpoint apiEndpoint, RequestParams params, HttpCallback callback) {
        if (params == null) {
            params = new RequestParams();
        }
        // As in getData, the version becomes a query parameter because form requests also put
        // their params in the url.
        String version = apiEndpoint.getVersion();
        if (!StringUtils.isEmpty(version)) {
            params.put("version", version);
        }
        String url = apiEndpoint.getUrl();
        postForm(context, url, params, callback);
    }


    /**
     * http get
     *
     * @return requestId
     */
    public static long getData(Context context, String url, RequestParams params, HttpCallback callback) {
        // A null params is replaced so that the wrapper, signing and statistics all see the same
        // non-null instance.
        RequestParams copyParams = params;
        if (params == null) {
            copyParams = new RequestParams();
        }
        // Without a callback, interception is on, so onSuccess still checks the response for a
        // verification code.
        boolean needIntercept = callback != null ? callback.needIntercept() : true;
        InterceptingCallback interceptingCallback = new InterceptingCallback(needIntercept, context, url, copyParams, callback, false);
        // The wrapper keeps the unsigned url, so a verification step started from onSuccess gets
        // the original address, not the signed one.
        url = buildSignedUrl(url, copyParams, false);
        LogUtil.debug(TAG, "http url is:" + url);
        LvmmRequest request = new LvmmRequest.Builder().url(url).context(context).build();
        long id = client.get(request, interceptingCallback);

        // Recorded after client.get because the statistics entry is keyed by the id the client
        // returns.
        recordNsData(id, copyParams, url, false);
        return id;
    }

    /**
     * Sends the request with the signed params in the url.
     */
    public static void postForm(Context context, String url, RequestParams params, HttpCallback callback) {
        RequestParams copyParams = params;
        if (params == null) {
            copyParams = new RequestParams();
        }
        boolean needIntercept = callback != null ? callback.needIntercept() : true;
        // Wrapped with isPost false, so onSuccess only checks for verification when interception
        // is on or there is no callback; the two extra flags go to the HttpCallback constructor.
        InterceptingCallback interceptingCallback = new InterceptingCallback(needIntercept, context, url, copyParams, callback, false, true, false);
        // Signed as a GET, so params are written into the url. This path returns no id and records
        // no statistics.
        url = buildSignedUrl(url, copyParams, false);
        LogUtil.debug(TAG, "http url is:" + url);
        LvmmRequest request = new LvmmRequest.Builder().url(url).context(context).build();
        client.postForm(request, interceptingCallback);
    }

    /**
     * http post
     *
     * @param apiEndpoint api endpoint object
     * @return requestId, or -1 if the endpoint or its url is empty
     */
    public static long postData(Context context, ApiEndpoint apiEndpoint, RequestParams params, HttpCallback callback) {
        // An empty endpoint or url yields -1 and no request is sent.
        if (apiEndpoint == null) {
            return -1L;
        }
        String url = apiEndpoint.getUrl();
        if (StringUtils.isEmpty(url))
            return -1L;

        String version = apiEndpoint.getVersion();
        RequestParams newParams = params;
        if (params == null) {
            newParams = new RequestParams();
        }

        //append version to url.
        if(!StringUtils.isEmpty(version)) {
            if(url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            url += "version=";
            url += version;
        }
        return postData(context, url, newParams, callback);
    }


    /**
     * http post
     *
     * @param url      url of application.
     * @param params   请求参数
     * @param callback 回调
     * @return requestId, or -1 if the url is empty
     */
    public static long postData(Context context, String url, RequestParams params, HttpCallback callback) {
        if (StringUtils.isEmpty(url))
            return -1L;

        RequestParams newParams = params;
        if (params == null) {
            newParams = new RequestParams();
        }
        boolean needIntercept = callback != null ? callback.needIntercept() : true;

        // isPost is true, so onSuccess always parses the response for a verification code,
        // whatever needIntercept says.
        InterceptingCallback interceptingCallback = new InterceptingCallback(needIntercept, context, url, newParams, callback, true);
        // With isPost true, the signed url carries only the session params and the key, while the
        // params are sent in the body.
        url = buildSignedUrl(url, newParams, true);
        LogUtil.log("http post url is:" + url);
        LogUtil.log("http post body is:" + newParams.toQueryString());
        LvmmRequest request = new LvmmRequest.Builder().url(url).context(context).params(newParams).build();

        long requestId = client.post(request, interceptingCallback);

        // For POST, the version is read back from this signed url, where postData with an endpoint
        // placed it.
        recordNsData(requestId, newParams, url, true);
        return requestId;
    }


    /**
     * Adds the common params to the given params.
     */
    public static RequestParams withCommonParams(Context context, RequestParams params) {
        // No common map is passed, so lvsessionid is added unless params already has one.
        return addCommonParams(params, null);
    }

    /**
     * Sits between the network client and the caller's callback. It passes start, failure and
     * intercept events through and may replace a successful response with a verification flow.
     */
    private static class InterceptingCallback extends HttpCallback {
        final String url;
        final RequestParams params;
        final HttpCallback callback;
        final boolean isPost;

        InterceptingCallback(boolean needIntercept, Context context, String url, RequestParams params, HttpCallback callback, boolean isPost) {
            super(needIntercept, context);
            this.url = url;
            this.params = params;
            this.callback = callback;
            this.isPost = isPost;
        }

        InterceptingCallback(boolean needIntercept, Context context, String url, RequestParams params, HttpCallback callback, boolean isPost, boolean isForm, boolean needRegister){
            super(needIntercept, context, isForm, needRegister);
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
        public void onSuccess(String response) {
            // The else branch runs only when a callback exists, so it can call it without
            // checking.
            if (isPost || needIntercept() || !hasCallback()) {
                try {
                    LogUtil.debug(TAG, (isPost ? "postData" : "getData") + " response:" + response);
                    BaseModel baseModel = JsonUtils.fromJson(response, BaseModel.class);
                    // Code -5 with a non-empty data url means the server asks for verification.
                    // The original request data then goes to startVerification, and the callback
                    // gets no onSuccess here.
                    if (baseModel != null && baseModel.getCode() == -5) {
                        VerificationModel mVerificationModel = JsonUtils.fromJson(response, VerificationModel.class);
                        boolean shouldJmpMobileVal = mVerificationModel != null && mVerificationModel.getCode() == -5 && mVerificationModel.getData() != null && !StringUtils.isEmpty(mVerificationModel.getData().getUrl());
                        if (shouldJmpMobileVal && contextValid() && hasCallback()) {
                            startVerification(contextRef.get(), url, params, callback, mVerificationModel.getData().getUrl(), isPost);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                if (hasCallback()) {
                    callback.onSuccess(response);
                }
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        public void onFailure(int errorCode, Throwable error) {
            if (hasCallback()) {
                callback.onFailure(errorCode, error);
            }
        }

        @Override
        public void onIntercept() {
            if (hasCallback()) {
                callback.onIntercept();
            }
        }
    }

    /**
     * putParam never replaces an existing key, so values already in params win over the ones
     * filled in here, including clientTimestamp.
     */
    private static RequestParams addCommonParams(RequestParams params, RequestParams commonParams) {
        if (params == null) {
            params = new RequestParams();
        }
        LocationInfoModel model = LocationHelper.getLocation(appContext);
        // A session id in commonParams stops a second one from being added to params.
        if (commonParams == null || !commonParams.containsKey("lvsessionid")) {
            putParam(params, "lvsessionid", DeviceInfo.getSessionId(appContext));
        }
        putParam(params, "udid", DeviceInfo.getUdid(appContext));
        putParam(params, "firstChannel", DeviceInfo.getFirstChannel(appContext));
        putParam(params, "secondChannel", ChannelInfo.getSecondChannel(appContext));
        putParam(params, "lvversion", DeviceInfo.getVersionName(appContext));
        putParam(params, "lvversionCode", DeviceInfo.getVersionCode(appContext));
        putParam(params, "osVersion", DeviceInfo.getOsVersion());
        if (model != null) {
            putParam(params, "globalLongitude", model.longitude + "");
            putParam(params, "globalLatitude", model.latitude + "");
        }
        putParam(params, "formate", "json");
        //can be overwritten
        putParam(params, "clientTimestamp", String.valueOf(System.currentTimeMillis()));
        try {
            // Build.MODEL is URL-encoded because it can hold spaces and other characters not
            // allowed in a query. If the encoding is not supported, the literal "null" is sent.
            putParam(params, "deviceName", URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            putParam(params, "deviceName", "null");
        }
        return params;
    }

    //包含动态参数的一定是session map
    private static Map<String, String> buildSessionMap(RequestParams params) {
        // Built fresh for each request because the session id, location and timestamp can change
        // between calls.
        Map<String, String> commonParams = new PreventEmptyKVMap();

        // A session id already in the request params is not added again here, so the query does
        // not carry two.
        if (params == null || !params.containsKey("lvsessionid")) {
            commonParams.put("lvsessionid", DeviceInfo.getSessionId(appContext));
        }

        LocationInfoModel model = LocationHelper.getLocation(appContext);
        if (model != null) {
            commonParams.put("globalLongitude", model.longitude + "");
            commonParams.put("globalLatitude", model.latitude + "");
        }
        //can be overwritten
        commonParams.put("clientTimestamp", String.valueOf(System.currentTimeMillis()));
        return commonParams;
    }

    //不含动态参数的一定是common map
    private static Map<String, String> buildCommonMap() {
        Map<String, String> commonParams = new PreventEmptyKVMap();

        commonParams.put("udid", DeviceInfo.getUdid(appContext));
        commonParams.put("firstChannel", DeviceInfo.getFirstChannel(appContext));
        commonParams.put("secondChannel", ChannelInfo.getSecondChannel(appContext));
        commonParams.put("lvversion", DeviceInfo.getVersionName(appContext));
        commonParams.put("lvversionCode", DeviceInfo.getVersionCode(appContext));
        commonParams.put("osVersion", DeviceInfo.getOsVersion());
        commonParams.put("formate", "json");
        try {
            commonParams.put("deviceName", URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            commonParams.put("deviceName", "null");
        }
        return commonParams;
    }

    /**
     * Drops null keys, null or blank values, and any key already present, so the first value
     * stored for a key is kept. put returns null when it drops an entry.
     */
    private static class PreventEmptyKVMap extends HashMap<String, String> {
        @Override
        public String put(String key, String value) {
            if (key != null && value != null && value.trim().length() != 0 && !containsKey(key)) {
                return super.put(key, value);
            } else {
                return null;
            }
        }
    }

    /**
     * Follows the same rules as PreventEmptyKVMap: nothing happens for null params, a blank value
     * or a key that is already set.
     */
    public static void putParam(RequestParams params, String key, String value) {
        if (params != null && value != null && value.trim().length() != 0 && !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * Does nothing before init; otherwise it asks the client to cancel requests tied to this
     * context.
     */
    public static void release(android.content.Context context) {
        if (client != null) {
            client.cancel(context);
        }
    }

    private static void startVerification(Context context, String url, RequestParams params, HttpCallback callback, String mobileVerifyUrl, boolean isPost) {
        if (!StringUtils.isEmpty(mobileVerifyUrl)) {
            // ResponseHandler receives the original url, params, callback and method, so the
            // result of the verification page can be matched to the request that was stopped.
            new RequestTask(context, mobileVerifyUrl, new ResponseHandler(params, isPost, context, url, callback)).execute();
        }
    }

    public static String appendTukey(String url) {
        if (!StringUtils.isEmpty(url)) {
            // The signature is joined with '&', so the url is expected to carry a query already.
            url += "&lvtukey=" + UrlSigner.sign(url);
        }
        return url;
    }

    private static String buildSignedUrl(String url, RequestParams params, boolean isPost) {
        // The nonce is part of the signed text but is not written into the returned url.
        String nonceStr = client.getNonceStr();
        String sessionMap = DeviceInfo.toQueryString(buildSessionMap(params));
        String unsignedUrl = NetworkClient.buildUrl(true, url, params);
        // The key signs the full url with params, plus the nonce and session map, even for POST,
        // where the params themselves go in the body.
        String key = UrlSigner.sign(unsignedUrl +
                (unsignedUrl.contains("?") ? "&" : "?")
                + nonceStr + "&" + sessionMap);

        StringBuilder signedUrl = new StringBuilder();
        LogUtil.debug(TAG, "http key md5 is:" + key);

        // For POST the bare url is used, so the body params are not repeated in the query; GET
        // keeps the url built with its params.
        if (isPost) {
            signedUrl.append(url)
                    .append(url.contains("?") ? "&" : "?");
        } else {
            signedUrl.append(unsignedUrl)
                    .append(unsignedUrl.contains("?") ? "&" : "?");
        }
        // The session map and the key always come last, so the returned url ends with "&lvtukey="
        // followed by the signature.
        signedUrl.append(sessionMap)
                .append("&lvtukey=")
                .append(key);
        url = signedUrl.toString();
        return url;
    }

    private static final String VALID_URL_PREFIX1 = "https://api.host.example";
    private static final String VALID_URL_PREFIX2 = "http://api.host.example";
    private static final String VALID_URL_PREFIX3 = "https://m.host.example";
    private static final String VALID_URL_PREFIX4 = "http://m.host.example";
    private static final String NS_URL_PREFIX_API = "?method=";
    private static final String NS_URL_PREFIX_M = "?s=";
    private static final String NS_API_VERSION = "version=";

    static String getApiNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            if (url.startsWith(VALID_URL_PREFIX1) || url.startsWith(VALID_URL_PREFIX2)) {
                int indexOfPrefix = url.indexOf(NS_URL_PREFIX_API);
                if (indexOfPrefix != -1) {
                    if (url.indexOf('&', indexOfPrefix) != -1) {
                        return url.substring(indexOfPrefix + NS_URL_PREFIX_API.length(), url.indexOf('&'));
                    }
                    return url.substring(indexOfPrefix + NS_URL_PREFIX_API.length());
                }
            } else if (url.startsWith(VALID_URL_PREFIX3) || url.startsWith(VALID_URL_PREFIX4)) {
                int indexOfPrefix = url.indexOf(NS_URL_PREFIX_M);
                if (indexOfPrefix != -1) {
                    if (url.indexOf('&', indexOfPrefix) != -1) {
                        return url.substring(indexOfPrefix + NS_URL_PREFIX_M.length(), url.indexOf('&', indexOfPrefix));
                    }
                    return url.substring(indexOfPrefix + NS_URL_PREFIX_M.length());
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "getApiNameFromUrl error:" + e.getMessage());
            // ignore it
        }
        return "";
    }

    /**
     * Takes the text after the first "version=" up to the next '&'. For example,
     * "...?method=a&version=2.0&x=1" gives "2.0", and a url without it gives "".
     */
    static String getApiVersionFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            int indexOfPrefix = url.indexOf(NS_API_VERSION);
            if (indexOfPrefix != -1) {
                if (url.indexOf('&', indexOfPrefix) != -1) {
                    return url.substring(indexOfPrefix + NS_API_VERSION.length(), url.indexOf('&', indexOfPrefix));
                }
                return url.substring(indexOfPrefix + NS_API_VERSION.length());
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "getApiVersionFromUrl error:" + e.getMessage());
            // ignore it
        }
        return "";
    }

    static void recordNsData(long requestId, RequestParams params, String url, boolean post) {
        // Only urls on the four known hosts get an entry, so removeNsData finds nothing for other
        // ids.
        if (isMonitoredUrl(url)) {
            if (nsDataMap.containsKey(requestId)) {
                // A duplicate id is only logged; the put below replaces the earlier entry.
                LogUtil.error(TAG, "nsApiMap already contains id:" + requestId);
            }
            String method = post ? "POST" : "GET";
            // GET takes the version from params, where getData put it; POST reads it from the url,
            // where postData appended it.
            String verNo = post ? getApiVersionFromUrl(url) : params.getValue("version") == null ? "" : params.getValue("version");
            String api = getApiNameFromUrl(url);
            // Only the start time, version, api name and method are known when the request is
            // sent.
            NSData nsData = new NSData("", System.currentTimeMillis(), verNo, 0L, api, 0.0f, 0.0f, 0.0f, method);
            nsDataMap.put(requestId, nsData);
        }
    }

    static void removeNsData(long requestId) {
        // The entry is removed and passed to RealNSClient together with the application context.
        NSData nsData = nsDataMap.remove(requestId);
        RealNSClient.insert(nsData, appContext);
    }

    static boolean isMonitoredUrl(String url) {
        // The prefixes are compared as plain strings, so a url must begin exactly with one of the
        // four scheme and host pairs.
        return !TextUtils.isEmpty(url) && (url.startsWith(VALID_URL_PREFIX3) || url.startsWith(VALID_URL_PREFIX4) || url.startsWith(VALID_URL_PREFIX1) || url.startsWith(VALID_URL_PREFIX2));
    }
}
