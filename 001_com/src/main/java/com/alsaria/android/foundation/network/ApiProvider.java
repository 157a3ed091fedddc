/*
 * Static front for issuing requests through the LvmmApi singleton, plus a cache layer for GET
 * requests. loadWithCache keys the cache on the endpoint URL and the parameter string, serves a
 * cached body first when asked, and then either fetches fresh data or first asks the server, with
 * checkVersion=true, whether the cached version is still current. Only responses whose BaseModel
 * code is 1 are written back to the cache. The caller's callback is wrapped so interception
 * settings and the request page id carry across the extra requests.
 */
package com.alsaria.android.foundation.network;

import android.content.Context;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CheckVersionModel;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.storage.CacheManager;

/**
 * http请求接口
 *
 */
public class ApiProvider {


    /**
     * Returns the request id that cancel accepts.
     */
    public static long request(Context context, ApiEndpoint api, HttpRequestParams params, ApiCallback callback) {

        return LvmmApi.getInstance().getData(context, api, params, callback);

    }

    public static long requestUrl(Context context, String url, HttpRequestParams params, ApiCallback callback) {

        return LvmmApi.getInstance().getDataByUrl(context, url, params, callback);

    }

    /** The endpoint's own url, with its version, as request does. */
    public static long requestUrl(Context context, ApiEndpoint api, HttpRequestParams params, ApiCallback callback) {
        return request(context, api, params, callback);
    }

    public static long post(Context context, ApiEndpoint api, HttpRequestParams params, ApiCallback callback) {

        return LvmmApi.getInstance().postData(context, api, params, callback);

    }

    public static long postUrl(Context context, String url, HttpRequestParams params, ApiCallback callback) {

        return LvmmApi.getInstance().postDataByUrl(context, url, params, callback);

    }

    /** The endpoint's own url, with its version, as post does. */
    public static long postUrl(Context context, ApiEndpoint api, HttpRequestParams params, ApiCallback callback) {
        return post(context, api, params, callback);
    }

    /**
     * Unlike post, this goes through postDataAsync and returns no request id to pass to cancel.
     */
    public static void put(Context context, ApiEndpoint api, HttpRequestParams params, ApiCallback callback) {

        LvmmApi.getInstance().postDataAsync(context, api, params, callback);

    }

    public static void cancelAll(Context context) {

        LvmmApi.getInstance().cancelRequests(context);

    }

    public static void cancel(long requestId) {

        LvmmApi.getInstance().cancelRequest(requestId);

    }

    public static void requestWithCache(Context context, final ApiEndpoint api, final HttpRequestParams params, final ApiCallback callback) {

        // A cached body therefore reaches the callback before any network result.
        loadWithCache(context, api, params, true, callback);

    }

    //useCache 用来判断是否有缓存需要先显示
    public static void loadWithCache(final Context context, final ApiEndpoint api, final HttpRequestParams params, final boolean useCache, final ApiCallback callback) {
        String parmStr = "";

        if (params != null) {
            parmStr = params.toString();
        }

        // The wrappers copy the caller's interception flag so they screen responses as the
        // caller's callback would; it stays true when no callback is given.
        boolean needintercept = true;

        if (callback != null) {
            needintercept = callback.needIntercept();
        }

        // Example: URL u with parameter string "a=1" gives key "u&a=1"; with no params the key is
        // just the URL.
        final String cacheKey = api.getUrl() + (parmStr == "" ? "" : ("&" + parmStr));

        AppLogger.logDebug("get cache key is:" + cacheKey);

        final String cacheValue = CacheManager.getInstance().getCache(cacheKey);

        AppLogger.logDebug("get cache value is:" + cacheValue);

        // Used for every fetch whose result may refresh the cache: it stores bodies with code 1,
        // forwards to the caller, then copies the caller's page id onto itself so ApiCallback's
        // statistics record it.
        final ApiCallback getCallback = new ApiCallback(needintercept) {
            @Override
            public void onStart(long id) {

                callback.onStart(id);
            }

            @Override
            public void onSuccess(final String content) {

                AppLogger.logInfo("ApiProvider.getCheckVersionData cache url is:" + cacheKey);

                BaseModel model = JsonUtils.fromJson(content, BaseModel.class);


                if (model != null && model.getCode() == 1) {

                    CacheManager.getInstance().putString(cacheKey, content);

                }

                try {

                    callback.onSuccess(content);

                } finally {
                    // In finally so the page id the caller set during its onSuccess is copied even
                    // if that call throws.
                    setReqPageId(callback.getReqPageId());
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable e) {

                callback.onFailure(errorNo, e);

            }

            @Override
            public void onIntercept() {

                callback.onIntercept();

            }
        };


        // No cached body: fetch normally and let getCallback populate the cache.
        if (StringUtils.isEmpty(cacheValue)) {

            request(context, api, params, getCallback);

        } else {

            //先显示缓存中的内容
            if (useCache) {
                // If the data later turns out stale, the caller's onSuccess runs twice: once here
                // with the cached body and again with the fresh one.
                callback.onSuccess(cacheValue);
            }

            // The cached body must carry a version field for the version check to be used.
            CheckVersionModel model = JsonUtils.fromJson(cacheValue, CheckVersionModel.class);

            if (model != null) {

                final String version = model.getVersion();

                // A cache entry without a version cannot be compared, so it is simply refetched.
                if (StringUtils.isEmpty(version)) {

                    request(context, api, params, getCallback);

                } else {
                    // The flag is added to the caller's own params object when one was given, so
                    // onSuccess and onFailure remove it again.
                    final HttpRequestParams checkParams = params == null ? new HttpRequestParams() : params;
                    checkParams.addParam("checkVersion", "true");

                    // Traced with useCache false and cached version "3": a reply with version "3"
                    // delivers the cached body; "4" triggers a second request through getCallback;
                    // an empty version or a failure also delivers the cached body.
                    request(context, api, checkParams, new ApiCallback(needintercept) {
                        @Override
                        public void onStart(long id) {

                            callback.onStart(id);

                        }

                        @Override
                        public void onSuccess(final String content) {

                            checkParams.removeParam("checkVersion");

                            AppLogger.logInfo("acme content is:" + content + " url is:" + cacheKey);

                            CheckVersionModel model = null;

                            try {

                                model = JsonUtils.fromJson(content, CheckVersionModel.class);

                            } catch (Exception e) {

                                e.printStackTrace();

                            }

                            // A response that cannot be parsed ends here: the caller gets the
                            // cached content only if it was not already shown, and the page id is
                            // not copied.
                            if (model == null) {

                                if (!useCache) {
                                    callback.onSuccess(cacheValue);
                                }

                                return;

                            }

                            String latestVersion = model.getVersion();

                            if (!StringUtils.isEmpty(latestVersion)) {

                                if (!latestVersion.equals(version)) {

                                    checkParams.removeParam("checkVersion");

                                    // The second request runs without the flag and through
                                    // getCallback, so the fresh body replaces the cache when its
                                    // code is 1.
                                    ApiProvider.request(context, api, checkParams, getCallback);

                                } else if (!useCache) {

                                    //未先显示缓存时，返回缓存中的内容
                                    callback.onSuccess(cacheValue);

                                }

                            } else if (!useCache) {

                                //未先显示缓存时，返回缓存中的内容
                                callback.onSuccess(cacheValue);

                            }

                            // Reached only when the reply parsed, so the check request's
                            // statistics carry the caller's page id.
                            setReqPageId(callback.getReqPageId());

                        }


                        @Override
                        public void onFailure(int errorNo, Throwable e) {

                            // A failed check never reaches the caller's onFailure; the caller gets
                            // cached data, or nothing more if it was already shown.
                            checkParams.removeParam("checkVersion");

                            if (!useCache) {

                                //未先显示缓存时，返回缓存中的内容
                                callback.onSuccess(cacheValue);

                            }

                        }

                        @Override
                        public void onIntercept() {

                            callback.onIntercept();

                        }
                    });

                }

            } else {

                //删除缓存中的数据

                CacheManager.getInstance().remove(cacheKey);

                // The cached body could not be parsed as CheckVersionModel, so it is dropped and
                // the request uses the caller's own callback, meaning this response is not cached.
                request(context, api, params, callback);

            }

        }
    }

}
