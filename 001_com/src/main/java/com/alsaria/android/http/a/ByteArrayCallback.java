/*
 * Reads a whole response body into memory and turns the outcome into listener callbacks. The
 * nested dispatcher gets OkHttp's response or failure through CallDispatcher. It reads the body in
 * chunks, firing progress as it goes, then wraps the bytes in a SuccessResult. That result goes to
 * onSuccess for a 2xx status and to onFailure for any other status, unless the call was cancelled.
 * Read errors and transport failures become a FailureResult, or an onCancelled when the call is
 * already cancelled.
 */
package com.alsaria.android.http.a;

import com.alsaria.android.http.OkCallWrapper;
import com.alsaria.android.http.c.FailureResult;
import com.alsaria.android.http.c.HttpResult;
import com.alsaria.android.http.c.SuccessResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Callback that buffers the whole response body as a byte array.
 */
public abstract class ByteArrayCallback extends ResultListener {

    public ByteArrayCallback() {
    }

    /**
     * @param callBackOnNetworkThread true if callbacks should execute in the background thread,
     *                                otherwise put it in foreground by posting to the handler.
     * @param trackProgress           true if callbacks should execute the onProgress
     */
    public ByteArrayCallback(boolean callBackOnNetworkThread, boolean trackProgress) {
        super(callBackOnNetworkThread, trackProgress);
    }

    @Override
    public final void onSuccess(HttpResult result) {
        // Narrows the generic hook to SuccessResult; a result of any other type would throw
        // ClassCastException here. The shown dispatcher only ever passes SuccessResult on this
        // path.
        onSuccess((SuccessResult) result);
    }

    public abstract void onSuccess(SuccessResult result);

    public CallDispatcher getCallbackDispatcher(long id) {
        // Returns null, so this class supplies no dispatcher of its own for the given id.
        return null;
    }

    public static class ByteArrayDispatcher extends CallDispatcher {
        public ByteArrayDispatcher(ByteArrayCallback listener, long requestId,
                OkCallWrapper wrapper) {
            super(listener, requestId, wrapper);
        }

        @Override
        public void handleFailure(IOException e) {
            // A dispatcher built without a listener drops failures silently.
            if (listener == null) {
                return;
            }
            if (isCancelled()) {
                listener.fireOnCancelled(requestId);
            } else {
                listener.fireOnFailure(new FailureResult(requestId, callWrapper.getCall(), e),
                        callWrapper);
            }
        }

        @Override
        public void handleResponse(Response response) throws IOException {
            byte[] body;
            try {
                // Reading happens before any status check, so even error responses have their body
                // buffered and the response closed.
                body = readBody(response, callWrapper.getCall());
            } catch (IOException e) {
                e.printStackTrace();
                // Sends read errors down the same path as transport failures, so handleFailure
                // picks cancelled or failure.
                onFailure(callWrapper.getCall(), e);
                return;
            }
            // On cancellation only onCancelled fires; the result below is still built, but both
            // fire calls are skipped.
            if (listener != null && isCancelled()) {
                listener.fireOnCancelled(requestId);
            }
            // SuccessResult throws if constructed on the main thread, so this method must run on a
            // background thread.
            SuccessResult result = new SuccessResult(requestId, callWrapper.getCall(), response,
                    body);
            // isSuccessful is true only for status codes 200 to 299; a 404 still carries its body,
            // but in a failure callback.
            if (response.isSuccessful()) {
                if (listener != null && !isCancelled()) {
                    listener.fireOnSuccess(result, callWrapper);
                }
            } else {
                if (listener != null && !isCancelled()) {
                    listener.fireOnFailure(result, callWrapper);
                }
            }
        }

        /**
         * FIXME 可直接使用ResponseBody.byteArray() ?
         */
        protected byte[] readBody(Response response, Call call) throws IOException {
            BufferedSource source = response.body().source();
            Buffer buffer = new Buffer();
            long progress;
            long contentLength = response.body().contentLength();
            long totals = 0;
            try {
                // reads in 8 KiB chunks, reporting progress once more after end of stream
                do {
                    // read returns the number of bytes copied, which can be fewer than 8192, or -1
                    // at end of stream. With a 20000-byte body read in full chunks, progress
                    // reports 8192, 16384, 20000, then 20000 once more with isCompleted true.
                    progress = source.read(buffer, 8192);
                    totals += progress != -1 ? progress : 0;
                    if (listener != null && !isCancelled()) {
                        listener.fireOnProgress(totals, contentLength, progress == -1);
                    }
                } while (progress != -1 && !call.isCanceled());
                byte[] body = buffer.readByteArray();
                // -1 means the length is unknown, so the check is skipped.
                if (contentLength != -1 && contentLength != body.length) {
                    throw new IOException("Content-Length and stream length disagree");
                }
                return body;
            } finally {
                // Closes the response whether reading succeeded or threw.
                response.close();
            }
        }
    }
}
