/*
 * Request used by fetchBlocking that sends a prepared RequestBody2: getHeaders returns its header
 * map unchanged and getBody its body text, and the response and error go to the listeners passed
 * in.
 */
package cn.com.dorrario.dfp.android.client.fetch;

import cn.com.dorrario.dfp.android.obj.request.RequestBody2;
import cn.com.dorrario.dfp.volley.AuthFailureError;
import cn.com.dorrario.dfp.volley.ErrorListener;
import cn.com.dorrario.dfp.volley.Listener;
import cn.com.dorrario.dfp.volley.toolbox.StringRequest;

import java.util.Map;

class BlockingRequest extends StringRequest {

    final BlockingFingerprintClient client;
    final RequestBody2 requestBody;

    BlockingRequest(BlockingFingerprintClient client, int method, String url, Listener<String> listener, ErrorListener errorListener, RequestBody2 requestBody) {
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
        // getBytes() with no charset encodes with the platform default.
        return requestBody.getBody().getBytes();
    }
}
