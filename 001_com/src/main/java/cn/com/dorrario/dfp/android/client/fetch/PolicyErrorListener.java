/*
 * Error callback for the fail-policy request. Each error increments the shared counter
 * Constants.status. It then either queues currentRequest again or ends the run by saving the
 * current time through FingerprintStore, opening latch with success false and cancelling the
 * singleton's requests.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import android.content.Context;

import cn.com.dorrario.dfp.android.util.Constants;
import cn.com.dorrario.dfp.android.client.store.FingerprintStore;
import cn.com.dorrario.dfp.volley.ErrorListener;
import cn.com.dorrario.dfp.volley.VolleyError;

class PolicyErrorListener implements ErrorListener {

    final BaseFingerprintClient client;
    final Context context;

    PolicyErrorListener(BaseFingerprintClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Constants.status++;

        // With failCount 3, errors 1 and 2 queue the request again (3 > 1, 3 > 2). Error 3 fails
        // this test and, since 3 >= 2, ends the run.
        if (client.getFailPolicy().getFailCount() > Constants.status) {
            client.backgroundQueue.add(client.currentRequest);
        } else if (client.failPolicy != null && Constants.status >= client.failPolicy.getFailCount() - 1) {
            FingerprintStore.getInstance().save(context, System.currentTimeMillis() + "");
            client.latch.countDown();
            client.success.set(false);
            BlockingFingerprintClient.getInstance().cancelRequests();
        }
    }

}
