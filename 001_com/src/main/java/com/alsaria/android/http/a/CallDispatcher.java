/*
 * Adapts OkHttp's call callbacks, through RequestCallback, to a ResultListener for one request id
 * and call wrapper. onResponse and onFailure are final and only forward to the subclass hooks.
 * Cancellation state is always read live from the wrapped call. The listener may be null, so
 * subclasses must check it before firing.
 */
package com.alsaria.android.http.a;

import com.alsaria.android.http.OkCallWrapper;
import com.alsaria.android.http.RequestCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CallDispatcher implements RequestCallback {

    protected final ResultListener listener;
    protected final long requestId;
    protected final OkCallWrapper callWrapper;

    public CallDispatcher(ResultListener listener, long requestId, OkCallWrapper wrapper) {
        this.listener = listener;
        this.requestId = requestId;
        this.callWrapper = wrapper;
    }

    protected abstract void handleFailure(IOException e);

    protected abstract void handleResponse(Response body) throws IOException;


    /**
     * Asks the underlying OkHttp call, so a cancel made from any thread is seen on the next check.
     */
    protected boolean isCancelled() {
        return callWrapper.getCall().isCanceled();
    }


    @Override
    public void attachCall(long id, Call call) {
        if (listener != null) {
            // Uses the id passed in, not the stored requestId, and ignores the call argument.
            listener.fireOnStart(id);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        handleResponse(response);
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        handleFailure(e);
    }
}
