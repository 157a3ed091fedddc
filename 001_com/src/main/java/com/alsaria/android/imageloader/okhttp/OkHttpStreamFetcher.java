package com.alsaria.android.imageloader.okhttp;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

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
class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final Call.Factory callFactory;
    private final GlideUrl model;
    /**
     * Volatile because loadData assigns it on the loading thread while cancel() may read it from
     * another thread.
     */
    private volatile Call call;
    private InputStream stream;
    private ResponseBody responseBody;

    OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl model) {
        this.callFactory = callFactory;
        this.model = model;
    }

    @Override
    public void cleanup() {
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
    public String getId() {
        return model.getCacheKey();
    }

    /**
     * Blocks on Call.execute(). The priority argument is not used.
     */
    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(model.toStringUrl());
        // addHeader appends, so a repeated header name is sent once per entry rather than
        // replaced.
        for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        call = callFactory.newCall(request);
        Response response = call.execute();
        // Stored before the status check, so a failed response's body is still closed by cleanup().
        responseBody = response.body();
        // Only 2xx codes pass. For example, a 404 throws "Request failed with code: 404".
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // OkHttp reports -1 when the length is unknown. The value is passed on unchanged.
        long contentLength = responseBody.contentLength();
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and cancel() use the same reference. Before
        // loadData has run, this does nothing.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }
}
