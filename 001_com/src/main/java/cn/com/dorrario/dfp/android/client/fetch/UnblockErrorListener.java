/*
 * Error callback for fetchUnblocking; no caller waits, so nothing is stored. If state was 0 or 1,
 * it moves state to 2 and handleFailure runs, possibly starting a fail-policy request. The
 * returned text, or the default text in state 2, is logged.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import android.content.Context;

import cn.com.dorrario.dfp.android.obj.FingerprintRequest;
import cn.com.dorrario.dfp.android.util.Logger;
import cn.com.dorrario.dfp.volley.ErrorListener;
import cn.com.dorrario.dfp.volley.VolleyError;

class UnblockErrorListener implements ErrorListener {
    final BlockingFingerprintClient client;
    final FingerprintRequest request;
    final Context context;

    UnblockErrorListener(BlockingFingerprintClient client, FingerprintRequest request, Context context) {
        this.client = client;
        this.request = request;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug("fail");
        String errMsg = "catch interruptedException or executionException";
        if (volleyError instanceof VolleyError && (client.state.get() == 1 || client.state.get() == 0)) {
            client.state.set(2);
            errMsg = client.handleFailure(volleyError, request, context);
        }
        Logger.error(errMsg);
    }
}
