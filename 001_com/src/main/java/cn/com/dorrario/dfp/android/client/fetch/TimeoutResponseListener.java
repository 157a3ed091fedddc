/*
 * Success callback for fetchWithTimeout: stores the reply string in the caller's one-element array
 * and opens the per-call latch so the waiting fetch parses it.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import cn.com.dorrario.dfp.android.util.Logger;
import cn.com.dorrario.dfp.volley.Listener;

import java.util.concurrent.CountDownLatch;

class TimeoutResponseListener implements Listener<String> {

    final BlockingFingerprintClient client;
    final Object[] results;
    final CountDownLatch latch;

    TimeoutResponseListener(BlockingFingerprintClient client, Object[] results, CountDownLatch latch) {
        this.client = client;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void onResponse(String response) {
        storeResult(response);
    }

    public void storeResult(String result) {
        Logger.debug("success");
        // Written before countDown, so the released thread sees it.
        results[0] = result;
        latch.countDown();
    }
}
