/*
 * Error callback for fetchBlocking. It records the error for the waiting caller and releases it.
 * If state was 0 or 1, it moves state to 2 and runs handleFailure, which may start a fail-policy
 * request, and the returned text is logged.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import android.content.Context;

import cn.com.dorrario.dfp.android.obj.FingerprintRequest;
import cn.com.dorrario.dfp.android.util.Logger;
import cn.com.dorrario.dfp.volley.ErrorListener;
import cn.com.dorrario.dfp.volley.VolleyError;

import java.util.concurrent.CountDownLatch;

class BlockingErrorListener implements ErrorListener {
    final BlockingFingerprintClient client;
    final Object[] results;
    final CountDownLatch latch;
    final FingerprintRequest request;
    final Context context;

    BlockingErrorListener(BlockingFingerprintClient client, Object[] results, CountDownLatch latch, FingerprintRequest request, Context context) {
        this.client = client;
        this.results = results;
        this.latch = latch;
        this.request = request;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug("fail");
        // Stored before countDown, since the released thread reads results[0] at once.
        results[0] = volleyError;
        latch.countDown();
        String dfp = "catch interruptedException or executionException";
        // Any non-null error passes the instanceof test; in state 2 handling is skipped and only
        // the default text is logged.
        if (volleyError instanceof VolleyError && (client.state.get() == 1 || client.state.get() == 0)) {
            client.state.set(2);
            dfp = client.handleFailure(volleyError, request, context);
        }
        Logger.error(dfp);
    }
}
