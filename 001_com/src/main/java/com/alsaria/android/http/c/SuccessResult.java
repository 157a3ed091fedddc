/*
 * Result holding a fully buffered response body as bytes. It keeps the response for status and
 * headers, and decodes the bytes on demand using the response charset. The constructor throws if
 * run on the main thread, so results must be built on a background thread.
 */
package com.alsaria.android.http.c;

import android.os.Looper;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

public class SuccessResult extends HttpResult {
    protected final byte[] bodyBytes;

    public SuccessResult(long id, Call call, Response response, byte[] bodyBytes) {
        super(id, call, response);
        // Compares the current thread's looper with the main looper; a thread without a looper
        // returns null here and passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(
                    this.getClass().getSimpleName() + " should not be construct on main thread");
        }
        this.bodyBytes = bodyBytes;
    }

    @Override
    public String getBody() {
        try {
            // Decodes on every call, with no caching; an unsupported charset name is logged and
            // yields null.
            return new String(bodyBytes, this.getCharset().name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

}
