/*
 * Error callback for fetchWithTimeout. It stores the error and releases the waiting caller. If
 * state was 0 or 1, it moves state to 2 and runs handleFailure, which may start a fail-policy
 * request; the returned or default text is logged for any non-null error.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import android.content.Context;

import cn.com.dorrario.dfp.android.obj.FingerprintRequest;
import cn.com.dorrario.dfp.android.util.Logger;
import cn.com.dorrario.dfp.volley.ErrorListener;
import cn.com.dorrario.dfp.volley.VolleyError;

import java.util.concurrent.CountDownLatch;

class TimeoutErrorListener implements ErrorListener {
    final BlockingFingerprintClient client;
    final Object[] results;
    final CountDownLatch latch;
    final FingerprintRequest request;
    final Context context;

    TimeoutErrorListener(BlockingFingerprintClient client, Object[] results, CountDownLatch latch, FingerprintRequest request, Context context) {
        this.client = client;
        this.results = results;
        this.latch = latch;
        this.request = request;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug("fail");
        // Stored before countDown because the released thread reads it at once.
        results[0] = volleyError;
        latch.countDown();
        String dfp = "catch interruptedException or executionException";
        if (volleyError instanceof VolleyError) {
            // In state 2 only the default text is logged.
            if (client.state.get() == 1 || client.state.get() == 0) {
                client.state.set(2);
                dfp = client.handleFailure(volleyError, request, context);
            }
            Logger.error(dfp);
        }
    }
}
