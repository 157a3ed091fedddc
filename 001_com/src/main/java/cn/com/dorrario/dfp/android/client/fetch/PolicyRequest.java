/*
 * Request built by startRequest for the fail-policy run. It sends a prepared RequestBody2,
 * returning its header map from getHeaders and its body text from getBody.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import cn.com.dorrario.dfp.android.obj.request.RequestBody2;
import cn.com.dorrario.dfp.volley.AuthFailureError;
import cn.com.dorrario.dfp.volley.ErrorListener;
import cn.com.dorrario.dfp.volley.Listener;
import cn.com.dorrario.dfp.volley.toolbox.StringRequest;

import java.util.Map;

class PolicyRequest extends StringRequest {

    final BaseFingerprintClient client;
    final RequestBody2 requestBody;

    PolicyRequest(BaseFingerprintClient client, int method, String url, Listener<String> listener, ErrorListener errorListener, RequestBody2 requestBody) {
        super(method, url, listener, errorListener);
        this.client = client;
        this.requestBody = requestBody;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return requestBody.getHeaders();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // getBytes() with no charset uses the platform default encoding.
        return requestBody.getBody().getBytes();
    }
}
