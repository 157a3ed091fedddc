package com.alsaria.android.imageloader.okhttp;

import com.bumptech.glide.Priority;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetcher for a single request. It keeps the stream and body it opens in fields so that a() can
 * close them later.
 */
class OkHttpStreamFetcher implements com.bumptech.glide.load.a.c {

    private final Call.Factory callFactory;
    private final com.bumptech.glide.load.model.c model;
    /**
     * Volatile because b(Priority) assigns it on the loading thread while c() may read it from
     * another thread.
     */
    private volatile Call call;
    private InputStream stream;
    private ResponseBody responseBody;

    @Override
    public Object a(Priority priority) throws Exception {
        return b(priority);
    }

    OkHttpStreamFetcher(Call.Factory callFactory, com.bumptech.glide.load.model.c model) {
        this.callFactory = callFactory;
        this.model = model;
    }

    @Override
    public void a() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Do nothing.
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String b() {
        return model.d();
    }

    /**
     * Blocks on Call.execute(). The priority argument is not used.
     */
    public InputStream b(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(model.b());
        // addHeader appends, so a repeated header name is sent once per entry rather than
        // replaced.
        for (Map.Entry<String, String> headerEntry : model.c().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        call = callFactory.newCall(request);
        Response response = call.execute();
        // Stored before the status check, so a failed response's body is still closed by a().
        responseBody = response.body();
        // Only 2xx codes pass. For example, a 404 throws "Request failed with code: 404".
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // OkHttp reports -1 when the length is unknown. The value is passed on unchanged.
        long contentLength = responseBody.contentLength();
        stream = com.bumptech.glide.f.b.a(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void c() {
        // Read once into a local so the null check and cancel() use the same reference. Before
        // b(Priority) has run, this does nothing.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }
}
