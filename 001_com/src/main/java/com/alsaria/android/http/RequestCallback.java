package com.alsaria.android.http;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * callback that is told the id and the call of the request it serves
 */
public interface RequestCallback extends Callback {
    /**
     * HttpClient calls this with the request id before starting the call.
     */
    void attachCall(long phaseId, Call call);
}
