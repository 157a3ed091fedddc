/*
 * Success callback for the fail-policy request. It parses and saves the fingerprint when the reply
 * is JSON, then ends the run by returning state to 0, setting Constants.status to 0, setting
 * success true and opening latch.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import android.content.Context;

import cn.com.dorrario.dfp.android.util.Constants;
import cn.com.dorrario.dfp.android.util.Logger;
import cn.com.dorrario.dfp.volley.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class PolicyResponseListener implements Listener<String> {

    final BaseFingerprintClient client;
    final Context context;

    PolicyResponseListener(BaseFingerprintClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        try {
            client.parseResponse(context, new JSONObject(response));
        } catch (JSONException e) {
            Logger.error("fail policy mode fail policy json parse error");
        }
        // Runs whether or not parsing succeeded.
        client.state.set(0);
        Constants.status = 0;
        // Set before countDown so released fetches read true.
        client.success.set(true);
        client.latch.countDown();
    }
}
