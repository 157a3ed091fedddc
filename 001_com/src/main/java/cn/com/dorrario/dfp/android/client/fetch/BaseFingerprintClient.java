/*
 * Holds the state, queues, URL, header override and fail policy that the fetch clients share, and
 * supplies the steps they chain together. resolveUrl picks the address and creates requestQueue,
 * buildRequestBody makes the headers and body, and parseResponse turns a reply into a fingerprint
 * saved through FingerprintStore. When a fetch fails, a listener sets state to 2 and calls
 * handleFailure, which may start a fail-policy request on backgroundQueue. That request's
 * listeners use latch and success to release fetches waiting in state 2. Constants.status counts
 * its failed attempts until a policy success or reset() sets it back to 0.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import android.content.Context;

import cn.com.dorrario.dfp.android.client.fetch.network.RequestQueueProvider;
import cn.com.dorrario.dfp.android.client.fetch.network.SslHelper;
import cn.com.dorrario.dfp.android.client.store.FingerprintStore;
import cn.com.dorrario.dfp.android.obj.FailPolicy;
import cn.com.dorrario.dfp.android.obj.FingerprintRequest;
import cn.com.dorrario.dfp.android.obj.FingerprintResult;
import cn.com.dorrario.dfp.android.obj.request.HeaderOverrider;
import cn.com.dorrario.dfp.android.obj.request.RequestBody2;
import cn.com.dorrario.dfp.android.obj.ex.InternalException;
import cn.com.dorrario.dfp.android.util.Constants;
import cn.com.dorrario.dfp.android.util.Logger;
import cn.com.dorrario.dfp.volley.RequestQueue;
import cn.com.dorrario.dfp.volley.DefaultRetryPolicy;
import cn.com.dorrario.dfp.volley.VolleyError;
import cn.com.dorrario.dfp.volley.NetworkResponse;
import cn.com.dorrario.dfp.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Shared request plumbing for fingerprint fetches. State 0 is idle and a fetch moves it to 1. Only
 * the fail-policy response listener, UnblockResponseListener (from 1), handleFailure when it starts
 * no fail-policy request, and reset() move it back to 0.
 */
public abstract class BaseFingerprintClient {

    /**
     * Created from the application context by resolveUrl on first use; cancelRequests needs it to
     * exist.
     */
    protected RequestQueue requestQueue;
    /**
     * Holds fail-policy requests; created by startRequest on first use.
     */
    protected RequestQueue backgroundQueue;
    // 2 after a failed request that starts a fail-policy request, until that request succeeds or
    // reset() is called
    protected AtomicInteger state = new AtomicInteger(0);
    /**
     * Null until startRequest or reset() runs; only PolicyResponseListener sets it true.
     */
    protected AtomicBoolean success;
    /**
     * Replaced by startRequest on each run; the policy listeners count it down to release fetches
     * waiting in state 2.
     */
    protected CountDownLatch latch;
    private String url;
    /**
     * PolicyErrorListener queues this same object again to retry, and cancelRequests cancels it.
     */
    StringRequest currentRequest;
    private HeaderOverrider headerOverrider;
    FailPolicy failPolicy;

    /**
     * Replaces latch and success before queueing, so the policy listeners signal a fresh pair; the
     * body is rebuilt from the same FingerprintRequest.
     */
    private void startRequest(final Context context, final FingerprintRequest request) {
        latch = new CountDownLatch(1);
        success = new AtomicBoolean(false);
        if (backgroundQueue == null) {
            backgroundQueue = RequestQueueProvider.getQueue(context.getApplicationContext());
        }
        if (url != null && url.contains("https")) {
            SslHelper.init();
        }
        RequestBody2 requestBody = buildRequestBody(request);
        // Method 1 is POST in Volley's method constants.
        currentRequest = new PolicyRequest(this, 1, url, new PolicyResponseListener(this, context), new PolicyErrorListener(this, context), requestBody);
        // 5000 ms timeout with no retries; further attempts come only from PolicyErrorListener
        // queueing this request again.
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        currentRequest.setShouldCache(false);
        backgroundQueue.add(currentRequest);
    }


    /**
     * Serialises the request to JSON text and adds default headers for a closed connection and
     * JSON content. A non-null headerOverrider gets the same JSON text. From its entry, a non-null
     * key replaces the whole header map and drops the defaults, and a non-null value replaces the
     * body. A null entry keeps both defaults.
     */
    protected RequestBody2 buildRequestBody(FingerprintRequest request) {
        JSONObject requestObj = new JSONObject(FingerprintRequest.toJson(request));
        String bodyString = requestObj.toString();
        Map<String, String> headers = new HashMap<>();
        headers.put("connection", "close");
        headers.put("Content-Type", "application/json;");
        if (headerOverrider != null) {
            Map.Entry<Map<String, String>, String> entry = headerOverrider.apply(new JSONObject(FingerprintRequest.toJson(request)).toString());
            if (entry != null) {
                Map<String, String> key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    headers = key;
                }
                if (value != null) {
                    bodyString = value;
                }
            }
        }
        return new RequestBody2(headers, bodyString);
    }

    public FailPolicy getFailPolicy() {
        return failPolicy;
    }

    /**
     * Returns url in states 0 and 1 and null in state 2, and any other value throws. It also
     * creates requestQueue on the first call and runs SslHelper.init() when the URL contains
     * "https", so callers run it before adding to requestQueue.
     */
    protected String resolveUrl(Context context) throws InternalException {
        String url = this.url;
        if (requestQueue == null) {
            requestQueue = RequestQueueProvider.getQueue(context.getApplicationContext());
        }
        if (url != null && url.contains("https")) {
            SslHelper.init();
        }
        switch (state.get()) {
            case 0: {
                return url;
            }
            case 2: {
                return null;
            }
            case 1: {
                return url;
            }
            default:
                throw new InternalException("unknown networkClient state");
        }
    }

    /**
     * Returns the fingerprint only if the object is non-empty and its parsed result has a
     * fingerprint and a timestamp other than -1 or 0; that result is also saved through
     * FingerprintStore. In every other case it logs the reason and returns null.
     */
    protected String parseResponse(Context context, JSONObject responseObj) {
        String dfp;
        String errMsg = "";
        if (responseObj != null && responseObj.length() != 0) {
            FingerprintResult fingerprintResult = FingerprintResult.fromJson(responseObj);
            if (fingerprintResult != null && fingerprintResult.getFingerprint() != null && fingerprintResult.getTimestamp() != -1 && fingerprintResult.getTimestamp() != 0) {
                dfp = fingerprintResult.getFingerprint();
                FingerprintStore.getInstance().save(context, fingerprintResult);
                return dfp;
            } else {
                errMsg = "fingerprint generate failed";
            }
        } else {
            errMsg = "response obj is null";
        }
        Logger.info(errMsg);
        return null;
    }

    /**
     * Callers set state to 2 before calling this. The return value is a log message, not a
     * fingerprint. A fail-policy request starts only when failCount is above 0 and the error has
     * no response or a non-200 status. Without a policy or with failCount 0 no request starts, so
     * state goes back to 0.
     */
    protected String handleFailure(final VolleyError volleyError, FingerprintRequest request, final Context context) {
        String dfp = "";
        if (getFailPolicy() != null) {
            if (getFailPolicy().getFailCount() > 0) {
                Logger.debug("start fail retry");
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    // The error body, decoded with the platform default charset, becomes the
                    // returned log text.
                    dfp = new String(networkResponse.data);
                    // A 200 status starts nothing and leaves state at 2; the state test skips the
                    // request if state has changed since the caller set it.
                    if (networkResponse.statusCode != 200 && state.get() == 2) {
                        startRequest(context, request);
                    }
                } else {
                    dfp = "No stateCode";
                    if (state.get() == 2) {
                        startRequest(context, request);
                    }
                }
            } else {
                dfp = "no retry";
                Logger.debug("retry is zero");
                state.set(0);
            }
        } else {
            dfp = "policy is null";
            state.set(0);
        }
        return dfp;
    }

    /**
     * Null is ignored and any earlier policy is kept. Negative failCount and waitSeconds are set
     * to 0 on the passed object itself, so the caller sees the change. For example, failCount -3
     * becomes 0, and handleFailure then starts no request.
     */
    public void setFailPolicy(FailPolicy policy) {
        if (policy == null) {
            Logger.warn("failPolicy is null");
            return;
        }
        if (policy.getFailCount() < 0) {
            Logger.warn("failCount < 0");
            policy.setFailCount(0);
        }
        if (policy.getWaitSeconds() < 0) {
            Logger.warn("waitSeconds < 0");
            policy.setWaitSeconds(0L);
        }
        this.failPolicy = policy;
    }


    /**
     * Null or empty input only logs a warning and keeps the previous url.
     */
    public void setUrl(String url) {
        if (url == null || url.isEmpty()) {
            Logger.warn("request URL is null or empty");
        } else {
            this.url = url;
        }
    }

    /**
     * requestQueue must already exist, which takes at least one fetch. backgroundQueue may not exist yet.
     */
    public void cancelRequests() {
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        if (backgroundQueue != null) {
            backgroundQueue.cancelAll(this);
        }
        requestQueue.cancelAll(this);
    }

    /**
     * Queued requests and latch are left as they are; cancelRequests stops pending work. success
     * is created here if no fail-policy request has run yet.
     */
    public void reset() {
        state.set(0);
        if (success == null) {
            success = new AtomicBoolean(false);
        } else {
            success.set(false);
        }
        Constants.status = 0;
    }
}
