/*
 * Success callback for fetchUnblocking: moves state from 1 back to 0, then parses the reply,
 * saving any valid fingerprint through parseResponse; JSON errors are only logged.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import android.content.Context;

import cn.com.dorrario.dfp.android.util.Logger;
import cn.com.dorrario.dfp.volley.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class UnblockResponseListener implements Listener<String> {

    final BlockingFingerprintClient client;
    final Context context;

    UnblockResponseListener(BlockingFingerprintClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        Logger.debug("success");
        try {
            // Set before parsing, so state returns to 0 even if the reply is not JSON; state 2 is
            // left to the fail-policy listeners.
            if (client.state.get() == 1) {
                client.state.set(0);
            }
            client.parseResponse(context, new JSONObject(response));
        } catch (JSONException e) {
            String str = "" + e.getMessage();
            Logger.error(str);
        }
    }
}
