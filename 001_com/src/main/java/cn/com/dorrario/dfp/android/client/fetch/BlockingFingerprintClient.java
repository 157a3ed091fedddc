/*
 * Singleton client that sends a FingerprintRequest to the configured URL in three ways; each entry
 * point is synchronized on the instance, so only one of them runs at a time. fetchBlocking and
 * fetchWithTimeout queue a POST on requestQueue and wait on a per-call latch. The response or
 * error listener opens that latch after storing the reply string or VolleyError in a one-element
 * array, and the string then goes through parseResponse. fetchUnblocking queues the request and
 * returns, leaving parsing and state changes to its listeners. While state is 2, the waiting
 * methods skip the request, wait on the shared fail-policy latch and read FingerprintCache.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import android.content.Context;

import cn.com.dorrario.dfp.android.client.cache.FingerprintCache;
import cn.com.dorrario.dfp.android.obj.FingerprintRequest;
import cn.com.dorrario.dfp.android.obj.request.RequestBody2;
import cn.com.dorrario.dfp.android.obj.ex.InternalException;
import cn.com.dorrario.dfp.android.util.Logger;
import cn.com.dorrario.dfp.volley.DefaultRetryPolicy;
import cn.com.dorrario.dfp.volley.VolleyError;
import cn.com.dorrario.dfp.volley.toolbox.StringRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockingFingerprintClient extends BaseFingerprintClient {

    /**
     * The single instance lives in InstanceHolder and is built when that class first loads.
     */
    public static final BlockingFingerprintClient getInstance() {
        return InstanceHolder.instance;
    }

    BlockingFingerprintClient() {
    }

    /**
     * 带重试策略的获取Dfp
     */
    public synchronized String fetchBlocking(final Context context, final FingerprintRequest request) throws InternalException {
        Logger.debug("blocking");
        String dfp;
        String newUrl;

        // State 0 becomes 1; in state 1 the call goes on and sends a request as well.
        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            try {
                // Waits on the shared fail-policy latch field, not the local one below. The timed
                // await's result is not checked, so after 5000 ms the success flag alone decides.
                latch.await(5000L, TimeUnit.MILLISECONDS);
                if (success.get()) {
                    return FingerprintCache.getInstance().getFingerprint(context);
                } else {
                    throw new InternalException("waiting for retry mode get dfp failed");
                }

            } catch (InterruptedException e) {
                throw new InternalException("waiting for retry mode catch interrupt exception");
            }
        }

        // Gives url in states 0 and 1 and creates requestQueue on first use, which the add below
        // needs.
        newUrl = super.resolveUrl(context);


        // Per-call latch and result slot, filled only by this call's two listeners.
        final CountDownLatch latch = new CountDownLatch(1);
        final Object[] results = new Object[1];

        RequestBody2 requestBody = super.buildRequestBody(request);
        StringRequest stringRequest = new BlockingRequest(this, 1, newUrl, new BlockingResponseListener(this, results, latch), new BlockingErrorListener(this, results, latch, request, context), requestBody);
        stringRequest.setShouldCache(false);
        super.requestQueue.add(stringRequest);
        try {
            // Untimed: ends only when one of the listeners counts down.
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        String result;
        // A stored VolleyError becomes an InternalException carrying its message.
        if (results[0] instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) results[0];
            throw new InternalException(volleyError.getLocalizedMessage());
        } else {
            result = (String) results[0];
        }

        try {
            JSONObject responseObj = new JSONObject(result);
            // Null when the reply holds no valid fingerprint.
            dfp = super.parseResponse(context, responseObj);
        } catch (JSONException e) {
            throw new InternalException("json parse error");
        }
        return dfp;
    }

    /**
     * Returns at once. In state 2 nothing is sent; otherwise one POST is queued with a single 5000
     * ms attempt, and its listeners parse the reply or start failure handling. URL errors are only
     * logged.
     */
    public synchronized void fetchUnblocking(final Context context, final FingerprintRequest request) {
        Logger.debug("unBlocking");
        String newUrl;

        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            return;
        }
        try {
            newUrl = resolveUrl(context);
        } catch (InternalException e) {
            Logger.error("calling unBlocking method failed");
            return;
        }
        if (newUrl == null || newUrl.isEmpty()) {
            Logger.error("calling unBlocking method url is null or empty");
        } else {
            RequestBody2 requestBody = buildRequestBody(request);
            StringRequest stringRequest = new UnblockRequest(this, 1, newUrl, new UnblockResponseListener(this, context), new UnblockErrorListener(this, request, context), requestBody);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }

    }

    /**
     * Same flow as fetchBlocking, except that the request gets a 5000 ms timeout with no retries.
     * A stalled request therefore reaches the error listener after one attempt, and a parse
     * failure carries the parser's message.
     */
    public synchronized String fetchWithTimeout(final Context context, final FingerprintRequest request) throws InternalException {
        Logger.debug("blockWithTimeout");
        String dfp;
        String newUrl;

        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            try {
                latch.await(5000L, TimeUnit.MILLISECONDS);
                if (success.get()) {
                    return FingerprintCache.getInstance().getFingerprint(context);
                } else {
                    throw new InternalException("waiting for retry mode get dfp failed");
                }

            } catch (InterruptedException e) {
                throw new InternalException("waiting for retry mode catch interrupt exception");
            }
        }
        newUrl = super.resolveUrl(context);


        final CountDownLatch latch = new CountDownLatch(1);
        final Object[] results = new Object[1];

        RequestBody2 requestBody = super.buildRequestBody(request);
        StringRequest stringRequest = new TimeoutRequest(this, 1, newUrl, new TimeoutResponseListener(this, results, latch), new TimeoutErrorListener(this, results, latch, request, context), requestBody);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        stringRequest.setShouldCache(false);
        super.requestQueue.add(stringRequest);
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        String result;
        if (results[0] instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) results[0];
            throw new InternalException(volleyError.getLocalizedMessage());
        } else {
            result = (String) results[0];
        }

        try {
            JSONObject responseObj = new JSONObject(result);
            dfp = super.parseResponse(context, responseObj);
        } catch (JSONException e) {
            throw new InternalException(e.getMessage());
        }
        return dfp;
    }

}
