package com.alsaria.android.http;

/**
 * reports a response body transfer once it has been read fully, keyed by request id
 */
public interface ProgressListener {
    /**
     * compute networking speed
     *
     * @param requestId      request id, taken from the request tag
     * @param bytes          size of bytes read; if gzipped, the size of bytes is gzipped bytes
     * @param costTime       millisecond-level time consumed to read the body
     * @param durationMillis time between sending the request and receiving the response
     * @param gzipped        if gzipped
     */
    void onProgress(long requestId, long bytes, float costTime, long durationMillis, boolean gzipped);
}
