/*
 * Wraps one OkHttpClient whose first interceptor rewrites every request, adding the default params
 * as query parameters and the user agent. A call is given an id and stored with its request's tag
 * until it ends. OkHttp's callback thread then hands the outcome to the main thread. There onStart
 * is queued first, and onSuccess or onFailure follows. Build through Builder, because the
 * interceptors and TLS settings are fixed when the client is made.
 */
package com.alsaria.android.networksdk;

import android.os.Handler;
import android.os.Looper;

import com.alsaria.android.networksdk.ssl.SslConfig;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The network sdk's client over OkHttp: adds the user agent and the default params to every
 * request, sends GET, POST and form POST requests, and reports each on the main thread to its
 * {@link TextHttpResponseHandler}. Requests are cancelled together by their request's context.
 */
public final class NetworkClient {
    /**
     * Callbacks are posted here, and it runs them in the order they are queued.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient okHttpClient;
    private final Map<String, String> defaultParams;
    /**
     * Starts at 0 and is incremented before use, so the first request id is 1. Ids are unique for
     * the life of this client.
     */
    private final AtomicLong ids = new AtomicLong();
    /**
     * Maps a request id to a pair of {request tag, Call}. An entry lives from send until finish,
     * or until cancel removes it.
     */
    private final Map<Long, Object[]> calls = new ConcurrentHashMap<>();

    private NetworkClient(Builder builder) {
        this.defaultParams = builder.defaultParams;
        NetLog.setEnabled(builder.enableLog);
        // Connect, read and write each time out after 30 seconds. A timeout reaches onFailure with
        // status 0.
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        final String userAgent = builder.userAgent;
        // Added before the middleware, so the middleware sees the request with the default params
        // and user agent already in place.
        b.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl.Builder url = request.url().newBuilder();
                // setQueryParameter replaces a parameter of the same name in the URL. The default
                // value wins, so for a=x in the URL and a default a=y, the request sends a=y.
                if (defaultParams != null) {
                    for (Map.Entry<String, String> entry : defaultParams.entrySet()) {
                        url.setQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                // a base URL in the system property "app.baseUrl" replaces scheme, host and port,
                // to reach a replacement server
                HttpUrl base = HttpUrl.parse(System.getProperty("app.baseUrl", ""));
                if (base != null) {
                    url.scheme(base.scheme()).host(base.host()).port(base.port());
                }
                Request.Builder rb = request.newBuilder().url(url.build());
                if (userAgent != null) {
                    rb.header("User-Agent", userAgent);
                }
                return chain.proceed(rb.build());
            }
        });
        // Runs after the default interceptor, on every request, in addition to it.
        if (builder.middleWare != null) {
            b.addInterceptor(builder.middleWare);
        }
        // The custom socket factory is set only when the trust manager is present, because OkHttp
        // needs both together.
        if (builder.sslConfig != null && builder.sslConfig.getTrustManager() != null) {
            b.sslSocketFactory(builder.sslConfig.getSocketFactory(), builder.sslConfig.getTrustManager());
        }
        if (builder.hostnameVerifier != null) {
            b.hostnameVerifier(builder.hostnameVerifier);
        }
        okHttpClient = b.build();
    }

    public long get(LvmmRequest request, TextHttpResponseHandler handler) {
        // The id is made before the request is built so that the request can carry it; it is also
        // what get returns and what onStart receives.
        long id = ids.incrementAndGet();
        return send(request, request.buildRequest(LvmmRequest.METHOD.GET, id), id, handler);
    }

    public long post(LvmmRequest request, TextHttpResponseHandler handler) {
        long id = ids.incrementAndGet();
        return send(request, request.buildRequest(LvmmRequest.METHOD.POST, id), id, handler);
    }

    /**
     * A POST whose params already travel in the URL; the body is empty.
     */
    public long postForm(LvmmRequest request, TextHttpResponseHandler handler) {
        long id = ids.incrementAndGet();
        // The params are already in request.getUrl(), so the body is an empty byte array. The id
        // is set as the OkHttp tag.
        Request req = new Request.Builder().url(request.getUrl()).headers(request.headers)
                .post(RequestBody.create(null, new byte[0])).tag(id).build();
        return send(request, req, id, handler);
    }

    private long send(LvmmRequest request, Request req, final long id, final TextHttpResponseHandler handler) {
        Call call = okHttpClient.newCall(req);
        // Registered before enqueue so that cancel can reach the call even if it finishes very
        // quickly.
        calls.put(id, new Object[]{request.getTag(), call});
        // Queued before enqueue, and the main handler runs tasks in order. So onStart always runs
        // before the onSuccess or onFailure that finish posts later.
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onStart(id);
                }
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, id, handler, 0, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                IOException error = null;
                try {
                    // The body is read and the response closed on OkHttp's thread. A missing body
                    // becomes "", and a read error becomes the failure.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                // A reply outside 200–299 fails with its real status, so a 404 calls
                // onFailure(404, …). Its body text is dropped.
                if (error == null && !response.isSuccessful()) {
                    error = new IOException("HTTP " + response.code() + " " + response.message());
                }
                // A transport failure goes through onFailure above with status 0 and a null body.
                finish(call, id, handler, response.code(), body, error);
            }
        });
        return id;
    }

    private void finish(final Call call, final long id, final TextHttpResponseHandler handler, final int code,
                        final String body, final IOException error) {
        // Removed first so that an ended call never stays in the map.
        calls.remove(id);
        // A cancelled call reports nothing, so cancel silences both callbacks. A null handler also
        // gets nothing.
        if (call.isCanceled() || handler == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onSuccess(code, body);
                } else {
                    handler.onFailure(code, new HttpError(code, error.getMessage(), error));
                }
            }
        });
    }

    private static void post(Runnable task) {
        MAIN.post(task);
    }

    /** cancels the requests made with the given context as their tag */
    public void cancel(Object context) {
        // Tags are matched by identity (==), not equals. A null context matches no entry.
        // Cancelled entries are removed at once, so a later finish finds nothing left.
        Iterator<Map.Entry<Long, Object[]>> it = calls.entrySet().iterator();
        while (it.hasNext()) {
            Object[] entry = it.next().getValue();
            if (entry[0] != null && entry[0] == context) {
                ((Call) entry[1]).cancel();
                it.remove();
            }
        }
    }

    /** the default params as a query string, "k=v&k=v", in the order they are added */
    public String getNonceStr() {
        // With defaults {a=1, b=2} this builds "a=1&b=2", with no URL encoding. With no defaults
        // it is "".
        StringBuilder sb = new StringBuilder();
        if (defaultParams != null) {
            for (Map.Entry<String, String> entry : defaultParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    public static String buildUrl(boolean encode, String url, RequestParams params) {
        return UrlBuilder.buildUrl(encode, url, params);
    }

    public static final class Builder {
        private String userAgent;
        private Map<String, String> defaultParams;
        private SslConfig sslConfig;
        private HostnameVerifier hostnameVerifier;
        private boolean enableLog;
        private Interceptor middleWare;

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setDefaultRequestParams(Map<String, String> params) {
            this.defaultParams = params;
            return this;
        }

        /**
         * Used only if its trust manager is not null (see the constructor).
         */
        public Builder setAccountManager(SslConfig sslConfig) {
            this.sslConfig = sslConfig;
            return this;
        }

        public Builder setSslEngine(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setMiddleWare(Interceptor middleWare) {
            this.middleWare = middleWare;
            return this;
        }

        /**
         * Each build makes a new OkHttpClient and sets NetLog's process-wide switch to this
         * builder's enableLog.
         */
        public NetworkClient build() {
            return new NetworkClient(this);
        }
    }
}
