/*
 * Base result carrying the request id, the call and an optional response. Response-derived
 * accessors fall back to null or 0 when no response exists. Subclasses override getError and
 * getBody; here getError invents a generic IOException and getBody returns null. The charset for
 * decoding comes from the body's content type, defaulting to UTF-8.
 */
package com.alsaria.android.http.c;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class HttpResult {
    protected final long id;
    protected final Call call;

    protected final Response response;
    protected final ResponseBody body;

    protected HttpResult(long id, Call call, Response response) {
        this.id = id;
        this.call = call;
        this.response = response;
        // Caches the body reference only; nothing is read from it here.
        this.body = response ==null ? null : this.response.body();
    }

    public String getMessage() {
        return response != null ? response.message() : null;
    }

    public int getCode() {
        // 0 marks no response at all, as in FailureResult, and is never a real HTTP status.
        return response != null ? response.code() : 0;
    }

    public String getProtocol() {
        return response != null ? response.protocol().toString() : null;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        // Reads from the call, not the response, so it works for failures too, provided call is
        // not null.
        return call.request().url().toString();
    }

    public Throwable getError() {
        // Builds a new exception on every call, so two calls return different objects.
        return new IOException("Not defined exception");
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
        sb.append("{protocol=").append(getProtocol());
        sb.append(", code=").append(getCode());
        sb.append(", message=").append(getMessage());
        sb.append(", url=").append(getUrl());
        // toString calls getError, so for a plain HttpResult the text always shows the generic
        // exception.
        sb.append(", error=").append(getError());
        sb.append('}');
        return sb.toString();
    }

    protected Charset getCharset() {
        if (body == null) {
            return Util.UTF_8;
        }
        final MediaType contentType = body.contentType();
        // A content type of "text/plain; charset=ISO-8859-1" yields ISO-8859-1; with no charset
        // parameter, or no content type, the result is UTF-8.
        return contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
    }

    public String getBody() {
        return null;
    }
}
