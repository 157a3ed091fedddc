/*
 * Wraps one OkHttp client and configures it from a Builder: timeouts, interceptors that rewrite
 * the base URL, user agent, headers and query, TLS, certificate pins and a connection pool. Each
 * call gets an id from the shared counter, carried as the request tag. The call is registered with
 * ApiEndpoint under that id so cancelById and cancelByRequester can find it later. A network
 * interceptor wraps each response body in a ProgressSource, which reports the byte count and read
 * time to the ProgressListener once the body hits end of stream. Static helpers build URLs and
 * query strings for callers.
 */
package com.alsaria.android.http;

import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;

import com.alsaria.android.http.a.ByteArrayCallback;
import com.alsaria.android.http.a.ResultListener;
import com.alsaria.android.http.b.SslConfig;
import com.alsaria.android.http.b.SslUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * http client, wrap a {@link okhttp3.OkHttpClient} instance.
 * <p/>
 * use {@link #getAsync(HttpRequest, ByteArrayCallback)},
 * or {@link #postAsync(HttpRequest, ByteArrayCallback)} to issue http request
 * </p>
 * use {@link #postSync(HttpRequest, ByteArrayCallback)} to issue a synchronous http request
 * </p>
 * <p/>
 * cancel http request: {@link #cancelByRequester(Requester)}
 * or {@link #cancelById(Long)}
 * </p>
 */
public final class HttpClient {
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final int writeTimeoutMillis;
    private final String userAgent;
    private final Map<String, String> globalHeaders;
    private final Map<String, String> globalQueryParams;
    private final boolean gzipEnabled;
    private final boolean debug;
    private final SslConfig sslSettings;
    private final HostnameVerifier hostnameVerifier;
    private final ProgressListener progressListener;
    /**
     * Source of request ids; every call from this client draws from it through FooterType.nextId.
     */
    private final AtomicInteger requestIdCounter;

    // connection pool settings
    private final int maxIdleConnections;
    private final long keepAliveMillis;
    /**
     * Each pair holds a hostname pattern and the pins for it, passed straight to
     * CertificatePinner.Builder.add; when null no pinner is installed.
     */
    private final List<Pair<String, String[]>> certificatePins;

    /**
     * Built once in the constructor; every request method creates its Call from this instance, so
     * all calls share its interceptors and connection pool.
     */
    private final OkHttpClient okHttpClient;

    public HttpClient() {
        this(new Builder());
    }

    /**
     * Copies the Builder values, then builds the OkHttp client. Interceptors are added in a fixed
     * order, so OkHttp runs them in that order: base URL first, then user agent, headers and query
     * params.
     */
    private HttpClient(Builder builder) {
        connectTimeoutMillis = builder.connectTimeoutMillis;
        readTimeoutMillis = builder.readTimeoutMillis;
        writeTimeoutMillis = builder.writeTimeoutMillis;
        userAgent = builder.userAgent;
        globalHeaders = builder.globalHeaders;
        globalQueryParams = builder.globalQueryParams;
        gzipEnabled = builder.gzipEnabled;
        debug = builder.debug;
        sslSettings = builder.sslSettings;
        hostnameVerifier = builder.hostnameVerifier;
        progressListener = builder.progressListener;
        // A client built without a counter gets its own, so ids start fresh for each such client.
        requestIdCounter = builder.requestIdCounter == null ? new AtomicInteger() : builder.requestIdCounter;
        maxIdleConnections = builder.maxIdleConnections;
        keepAliveMillis = builder.keepAliveMillis;
        certificatePins = builder.certificatePins;

        // Called through the class rather than this instance.
        Logger.setDebug(debug);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS);

        // Application interceptors run once per call, before OkHttp adds its own headers. The base
        // URL rewrite always goes first, so the later interceptors work on the redirected URL.
        List<Interceptor> interceptors = clientBuilder.interceptors();
        interceptors.add(baseUrlInterceptor());

        // add user agent interceptor
        if (userAgent != null) {
            interceptors.add(userAgentInterceptor(userAgent));
        }
        // add header interceptor
        if (globalHeaders != null && !globalHeaders.isEmpty()) {
            interceptors.add(headerInterceptor(globalHeaders));
        }
        // add global query param interceptor
        if (globalQueryParams != null && !globalQueryParams.isEmpty()) {
            interceptors.add(queryInterceptor(globalQueryParams));
        }
        //add progress interceptor
        clientBuilder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                boolean gzip = isGzipResponse(request, response);
                // Requires the request tag to be a Long; a null tag throws when unboxed, and any
                // other type throws a ClassCastException.
                long id = (Long) request.tag();
                // The duration is the gap between sending the request and receiving the response
                // headers, taken from OkHttp's timestamps. The body read time is measured
                // separately inside ProgressSource.
                ProgressSource progressSource = new ProgressSource(response.body().source(), id, response.receivedResponseAtMillis() - response.sentRequestAtMillis(), gzip);

                Response.Builder responseBuilder = response.newBuilder();
                String contentType = response.header("Content-Type");
                long contentLength = response.body().contentLength();
                // Keeps the original content type and length but reads through the counting
                // source, so the caller's body reads are what drive the progress report.
                responseBuilder.body(new RealResponseBody(contentType, contentLength, Okio.buffer(progressSource)));
                return responseBuilder.build();
            }
        });
        // With no SslConfig, or one without a socket factory, a trust manager and socket factory
        // come from SslUtils. A custom factory is used only if a trust manager was also supplied.
        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager trustManager = null;
        if (sslSettings != null) {
            if (sslSettings.getSocketFactory() == null) {
                trustManager = SslUtils.createTrustManager();
                sslSocketFactory = SslUtils.createSocketFactory(trustManager);
            } else {
                sslSocketFactory = sslSettings.getSocketFactory();
                if (sslSettings.getTrustManager() != null) {
                    trustManager = sslSettings.getTrustManager();
                }
            }
        } else {
            trustManager = SslUtils.createTrustManager();
            sslSocketFactory = SslUtils.createSocketFactory(trustManager);
        }
        // OkHttp needs the factory and trust manager as a pair; if either is null, the client
        // keeps OkHttp's default TLS setup.
        if (sslSocketFactory != null && trustManager != null) {
            clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        }

        if (hostnameVerifier != null) {
            clientBuilder.hostnameVerifier(hostnameVerifier);
        }

        if (certificatePins != null) {
            CertificatePinner.Builder certBuilder = new CertificatePinner.Builder();
            for (Pair<String, String[]> pair : certificatePins) {
                certBuilder.add(pair.first, pair.second);
            }
            clientBuilder.certificatePinner(certBuilder.build());
        }

        // Both pool values come from the Builder; by default, up to 5 idle connections are kept
        // for 5 minutes.
        clientBuilder.connectionPool(new ConnectionPool(maxIdleConnections, keepAliveMillis, TimeUnit.MILLISECONDS));
        okHttpClient = clientBuilder.build();
    }

    /**
     * Sets User-Agent with header(), which replaces any value the request already had instead of
     * adding a second one.
     */
    private Interceptor userAgentInterceptor(final String userAgent) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .header("User-Agent", userAgent)
                        .build();
                return chain.proceed(requestWithUserAgent);
            }
        };
    }

    /**
     * A base URL in the system property "app.baseUrl" (e.g. http://127.0.0.1:8090) replaces the
     * scheme, host and port of every request, so the app reaches a replacement server; unset, the
     * URL is left alone.
     */
    private static Interceptor baseUrlInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl base = HttpUrl.parse(System.getProperty("app.baseUrl", ""));
                if (base == null) {
                    return chain.proceed(request);
                }
                // Only the scheme, host and port are replaced; the path, query and fragment of the
                // request are kept.
                HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        };
    }

    /**
     * The header map is read on every request, so entries with a null key or null value are
     * skipped instead of being sent.
     */
    private Interceptor headerInterceptor(final Map<String, String> headers) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key == null || value == null) {
                        continue;
                    }
                    // header() replaces an existing header of the same name, so a global header
                    // overrides one set on the request.
                    requestBuilder.header(key, value);
                }
                Request requestWithHeaders = requestBuilder.build();
                return chain.proceed(requestWithHeaders);
            }
        };
    }

    /**
     * Global query params are added to every request URL after the base URL rewrite.
     */
    private Interceptor queryInterceptor(final Map<String, String> queryParams) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                HttpUrl httpUrl = originalRequest.url();
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key == null || value == null) {
                        continue;
                    }
                    // setQueryParameter removes existing values with that name first, so a global
                    // param overrides a same-named one already in the URL.
                    urlBuilder.setQueryParameter(key, value);
                }
                Request requestWithQuery = originalRequest.newBuilder()
                        .url(urlBuilder.build())
                        .build();
                return chain.proceed(requestWithQuery);
            }
        };
    }

    /**
     * Joins the global params as key=value pairs separated by '&', in the map's iteration order
     * and with no URL encoding. For example, entries a=1 and b=2 give "a=1&b=2". A null or empty
     * map gives an empty string.
     */
    public String buildQueryString() {
        StringBuilder queryBuilder = new StringBuilder();
        if (globalQueryParams != null && !globalQueryParams.isEmpty()) {
            for (Map.Entry<String, String> entry : globalQueryParams.entrySet()) {
                if (queryBuilder.length() > 0) {
                    queryBuilder.append("&");
                }
                queryBuilder.append(entry.getKey());
                queryBuilder.append("=");
                queryBuilder.append(entry.getValue());
            }
        }
        return queryBuilder.toString();
    }

    /**
     * issue asynchronous http request in GET method
     *
     * @param request  request info
     * @param callback request callback when http request complete or failed
     * @return id of the issued request
     */
    public long getAsync(HttpRequest request, ByteArrayCallback callback) {
        // Only the request and its URL are checked here; params may be null for GET.
        Preconditions.checkNotNull(request, "Request");
        Preconditions.checkNotNull(request.getUrl(), "Request url");
        long id = FooterType.nextId(requestIdCounter, request.getListener());
        Request req = request.buildRequest(HttpRequest.METHOD.GET, id);
        Call call = okHttpClient.newCall(req);
        OkCallWrapper callWrapper = new OkCallWrapper(call);
        // Registration comes before enqueue so the call can be found and cancelled as soon as it
        // is queued.
        ApiEndpoint.register(id, callWrapper);
        RequestCallback cb = createCallback(callback, id, callWrapper);
        // The callback learns the id and call before enqueue, so it already has both when OkHttp
        // calls it back.
        cb.attachCall(id, call);
        call.enqueue(cb);
        // Marks the call as in OkHttp's hands; in this phase cancelCall cancels the Call directly.
        callWrapper.setPhase(OkCallWrapper.RequestPhase.OK_INTERNAL);
        return id;
    }

    /**
     * asynchronous post, use {@link ByteArrayCallback} to achieve callback when transferring data done or failed
     *
     * @param request  request info, its url and params are checked first
     * @param callback request callback when http request complete or failed
     * @return id of the issued request
     */
    public long postAsync(HttpRequest request, ByteArrayCallback callback) {
        Preconditions.checkNotNull(request, "Request");
        Preconditions.checkNotNull(request.getUrl(), "Request url");
        // POST also requires non-null params, unlike getAsync.
        Preconditions.checkNotNull(request.getParams(), "Request params");
        long id = FooterType.nextId(requestIdCounter, request.getListener());
        Request req = request.buildRequest(HttpRequest.METHOD.POST, id);
        Call call = okHttpClient.newCall(req);
        OkCallWrapper callWrapper = new OkCallWrapper(call);
        ApiEndpoint.register(id, callWrapper);
        RequestCallback cb = createCallback(callback, id, callWrapper);
        cb.attachCall(id, call);
        call.enqueue(cb);
        callWrapper.setPhase(OkCallWrapper.RequestPhase.OK_INTERNAL);
        return id;
    }

    /**
     * Runs the call on the caller's thread and reports the result through the same callback path
     * as the async methods. No id is returned, so the call can only be reached through
     * ApiEndpoint.
     */
    public void postSync(HttpRequest request, ByteArrayCallback callback) {
        Preconditions.checkNotNull(request, "Request");
        Preconditions.checkNotNull(request.getUrl(), "Request url");
        Preconditions.checkNotNull(request.getParams(), "Request params");
        long id = FooterType.nextId(requestIdCounter, request.getListener());
        Request req = request.buildRequest(HttpRequest.METHOD.POST, id);
        Call call = okHttpClient.newCall(req);
        OkCallWrapper callWrapper = new OkCallWrapper(call);
        ApiEndpoint.register(id, callWrapper);
        RequestCallback cb = createCallback(callback, id, callWrapper);
        Response response;
        try {
            cb.attachCall(id, call);
            callWrapper.setPhase(OkCallWrapper.RequestPhase.OK_INTERNAL);
            response = call.execute();
            // A call cancelled while execute was running can still return a response. That
            // response is closed and reported as a failure with a "Canceled" IOException, so the
            // callback never gets a cancelled call's body.
            if (call.isCanceled()) {
                response.close();
                cb.onFailure(call, new IOException("Canceled"));
            } else {
                cb.onResponse(call, response);
            }
        } catch (IOException e) {
            // Only IOExceptions are routed to onFailure; runtime exceptions from execute or the
            // callback propagate to the caller.
            cb.onFailure(call, e);
        }
    }

    /**
     * Uses the dispatcher the callback supplies for this id when there is one. Otherwise,
     * including when the callback is null, it wraps the callback in a ByteArrayDispatcher bound to
     * the id and wrapper.
     */
    private RequestCallback createCallback(ByteArrayCallback callback, long id, OkCallWrapper callWrapper) {
        if (callback == null || callback.getCallbackDispatcher(id) == null) {
            return new ByteArrayCallback.ByteArrayDispatcher(callback, id, callWrapper);
        }
        return callback.getCallbackDispatcher(id);
    }

    /**
     * Acts according to the wrapper's phase and returns true only for OK_INTERNAL and
     * WAIT_IN_MSG_QUEUE. The UNDEFINED, BUSINESS_WORK and DONE phases are only logged and return
     * false.
     */
    private boolean cancelCall(OkCallWrapper callWrapper, long id) {
        Call call = callWrapper.getCall();

        switch (callWrapper.getPhase()) {
            case UNDEFINED:
                Logger.debug("Cancel call in UNDEFINED phase #id:" + id);
                break;
            case OK_INTERNAL:
                // The OK_INTERNAL case returns true even when the call was not executed or was
                // already cancelled; that case only logs an error.
                if (call.isExecuted() && !call.isCanceled()) {
                    call.cancel();
                    Logger.debug("Cancel call which is under ok internal dispose #id:" + id);
                } else {
                    Logger.error("Cancel call which is not executed nor cancelled #id:" + id, (Throwable) null);
                }
                return true;
            case WAIT_IN_MSG_QUEUE:
                // A result already posted to the main handler is dropped by removing every message
                // and callback whose token is this wrapper.
                ResultListener.MAIN_HANDLER.removeCallbacksAndMessages(callWrapper);
                Logger.debug("Cancel call which is in waiting in msg queue #id:" + id);
                return true;
            case BUSINESS_WORK:
                Logger.debug("Cancel call in BUSINESS_WORK phase #id:" + id);
                break;
            case DONE:
                Logger.debug("Cancel call in DONE phase #id:" + id);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * cancel so-far issued http request created by {@link Requester}
     *
     * @param requester the requester whose calls are cancelled
     */
    public void cancelByRequester(Requester requester) {
        List<Pair<Long, OkCallWrapper>> calls = ApiEndpoint.findByRequester(requester);
        if (calls == null || calls.isEmpty()) {
            Logger.debug("No call associated with this requester");
            return;
        }
        // Every registered call of the requester is tried, and the per-call results are not
        // collected.
        for (Pair<Long, OkCallWrapper> pair : calls) {
            cancelCall(pair.second, pair.first);
        }
    }

    /**
     * cancel a specific http request, and if no such a http request, return false,
     * otherwise return the result of the cancellation
     *
     * @param requestId id of the request to cancel
     * @return whether the call was cancelled
     */
    public boolean cancelById(Long requestId) {
        // The Long is unboxed, so a null requestId throws a NullPointerException before the
        // lookup.
        OkCallWrapper callWrapper = ApiEndpoint.find(requestId.longValue());
        if (callWrapper == null) {
            Logger.debug("No call associated with #id:" + requestId);
            return false;
        }
        return cancelCall(callWrapper, requestId);
    }

    /**
     * A null or empty URL gives null. GET delegates to appendParams. Otherwise the form string of
     * the params is appended with '?' or, if the URL already has a query, with '&'. For example, a
     * URL ending in "?x=1" with form string "a=b" ends in "?x=1&a=b". A blank form string, or one
     * that is just "?", leaves the URL as it was.
     */
    public static String buildUrl(boolean useGet, String bareUrl, HttpRequestParams params) {
        if (bareUrl == null || bareUrl.length() == 0) {
            return null;
        }
        if (useGet) {
            return appendParams(bareUrl, params);
        }
        if (params != null) {
            String queryString = params.toFormString();
            queryString = queryString.trim();
            if (!queryString.equals("") && !queryString.equals("?")) {
                bareUrl += (bareUrl.contains("?") ? "&" : "?");
                bareUrl += queryString;
            }
        }
        return bareUrl;
    }

    /**
     * Splits at the first '?', then rebuilds the URL through HttpUrl. The part before it must
     * parse as an absolute http or https URL: HttpUrl.parse returns null otherwise, and the
     * following newBuilder call throws.
     */
    static String appendParams(String url, HttpRequestParams params) {
        if (url == null || url.length() == 0) {
            return url;
        }
        HttpUrl baseUrl;
        int idx = url.indexOf('?');
        if (idx != -1 && idx < url.length()) {
            HttpUrl first = HttpUrl.parse(url.substring(0, idx));
            // The existing query is split and re-added through HttpUrl, keeping existing percent-escapes.
            List<String> queryList = parseQueryPairs(url.substring(idx + 1));
            HttpUrl.Builder urlBuilder = first.newBuilder();
            // The list from parseQueryPairs alternates name and value, so the loop steps by two.
            for (int i = 0, size = queryList.size(); i < size; i += 2) {
                urlBuilder.addEncodedQueryParameter(queryList.get(i), queryList.get(i + 1));
            }
            baseUrl = urlBuilder.build();
        } else {
            baseUrl = HttpUrl.parse(url);
        }
        if (params != null) {
            HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
            // Only STRING parts become query parameters, and addQueryParameter percent-encodes
            // them. For example, a URL ending in "?a=1" with a string part b=2 ends in "?a=1&b=2".
            for (PartWrapper part : params.getParts()) {
                if (part.type != PartWrapper.PART_TYPE.STRING) {
                    continue;
                }
                urlBuilder.addQueryParameter(part.getName(), part.getValue());
            }
            baseUrl = urlBuilder.build();
        }
        return baseUrl.toString();
    }

    /**
     * Returns a flat list that alternates name and value; a pair with no '=' gets a null value.
     * For example, "a=1&b" gives [a, 1, b, null]. Because the loop runs while i <= length, a
     * trailing '&' adds one more pair: "a=1&" gives [a, 1, "", null].
     */
    static List<String> parseQueryPairs(String query) {
        List<String> ret = new ArrayList<String>();
        if (query == null || query.length() == 0) {
            return ret;
        }

        for (int i = 0; i <= query.length(); ) {
            int ampersandOffset = query.indexOf('&', i);
            if (ampersandOffset == -1) {
                ampersandOffset = query.length();
            }
            int equalsOffset = query.indexOf('=', i);
            // An '=' found beyond the next '&' belongs to a later pair, so the current pair is
            // treated as having no value.
            if (equalsOffset == -1 || equalsOffset > ampersandOffset) {
                ret.add(query.substring(i, ampersandOffset));
                ret.add(null);
            } else {
                ret.add(query.substring(i, equalsOffset));
                ret.add(query.substring(equalsOffset + 1, ampersandOffset));
            }
            i = ampersandOffset + 1;
        }
        return ret;
    }

    /**
     * Encodes only when some character is a control character (31 or below) or is 127 and above;
     * otherwise the value is returned unchanged. So "a b" stays as it is, while "a é" becomes
     * "a+%C3%A9", since URLEncoder uses form encoding over UTF-8.
     */
    public static String urlEncode(String value) {
        if (Preconditions.isEmpty(value)) {
            return value;
        }

        boolean needsEncoding = false;
        for (int i = 0, value_length = value.length(); i < value_length; i++) {
            char c = value.charAt(i);
            if (c <= 31 || c >= 127) {
                needsEncoding = true;
                break;
            }
        }

        String result = value;
        if (needsEncoding) {
            try {
                result = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is reported unsupported, the stack trace is printed and the original
                // value is returned.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * All three must hold: the request asked for gzip, the response declares gzip content
     * encoding, and OkHttp's HttpHeaders.hasBody says the response has a body.
     */
    private static boolean isGzipResponse(Request request, Response response) {
        return "gzip".equalsIgnoreCase(request.header("Accept-Encoding"))
                && "gzip".equalsIgnoreCase(response.header("Content-Encoding"))
                && HttpHeaders.hasBody(response);
    }

    /**
     * Inner, non-static class, so it reads the enclosing client's progressListener. It counts
     * bytes as they pass through and reports once, on the read that returns end of stream.
     */
    private class ProgressSource extends ForwardingSource {

        long bytesRead;
        Long startTime;
        final long requestId;
        final long durationMillis;
        final boolean gzipped;

        ProgressSource(Source delegate, long requestId, long durationMillis, boolean gzipped) {
            super(delegate);
            this.requestId = requestId;
            this.durationMillis = durationMillis;
            this.gzipped = gzipped;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            // The clock starts at the first read, not at request time, so the reported time covers
            // only reading the body.
            if (startTime == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // On API 17 and up startTime is in nanoseconds; below that it is in
                    // milliseconds. The elapsed time must be computed with the same branch.
                    startTime = new Long(SystemClock.elapsedRealtimeNanos());
                } else {
                    startTime = new Long(System.currentTimeMillis());
                }
            }

            long read = super.read(sink, byteCount);
            if (read != -1) {
                bytesRead += read;
            } else if (progressListener != null) {
                float costTimeInMillis;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Converts nanoseconds to milliseconds; for example, 2,500,000 ns gives 2.5
                    // ms.
                    costTimeInMillis = new Float(SystemClock.elapsedRealtimeNanos() - startTime).floatValue() / 1000000.0f;
                } else {
                    // Before API 17 a zero elapsed time is reported as 1 ms.
                    costTimeInMillis = (System.currentTimeMillis() - startTime) == 0 ? 1 : (System.currentTimeMillis() - startTime);
                }

                progressListener.onProgress(requestId, bytesRead, costTimeInMillis, durationMillis, gzipped);
            }

            return read;
        }
    }

    /**
     * Configuration for building a new {@see HttpClient}
     */
    public static final class Builder {
        /**
         * Defaults: 30 000 ms for each timeout, gzip on, debug off, 5 idle pooled connections and
         * a 5-minute keep-alive.
         */
        private int connectTimeoutMillis = 30000;
        private int readTimeoutMillis = 30000;
        private int writeTimeoutMillis = 30000;
        private String userAgent;
        private Map<String, String> globalHeaders;
        private Map<String, String> globalQueryParams;
        private boolean gzipEnabled = true;
        private SslConfig sslSettings;
        private HostnameVerifier hostnameVerifier;
        private boolean debug = false;
        private ProgressListener progressListener;
        private AtomicInteger requestIdCounter;

        // connection pool number
        private int maxIdleConnections = 5;
        private long keepAliveMillis = TimeUnit.MINUTES.toMillis(5L);
        private List<Pair<String, String[]>> certificatePins;

        public Builder setUserAgent(String userAgent) {
            Preconditions.checkNotNull(userAgent, "userAgent");
            this.userAgent = userAgent;
            return this;
        }

        public Builder setGlobalQueryParams(Map<String, String> globalQueryParams) {
            Preconditions.checkNotNull(globalQueryParams, "globalQueryParams");
            // The map is kept by reference, and the query interceptor iterates it on each request,
            // so later changes to it affect later requests.
            this.globalQueryParams = globalQueryParams;
            return this;
        }

        public Builder setSslSettings(SslConfig sslSettings) {
            this.sslSettings = sslSettings;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setProgressListener(ProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        /**
         * Value is in milliseconds and goes straight into the ConnectionPool.
         */
        public Builder setPoolKeepAlive(long keepAliveMillis) {
            this.keepAliveMillis = keepAliveMillis;
            return this;
        }

        public HttpClient build() {
            // Each build creates a new OkHttp client with its own connection pool.
            return new HttpClient(this);
        }
    }
}
