package com.alsaria.android.comment.pbc.request.callback;

import com.alsaria.android.foundation.network.ApiEndpoint;

/**
 * The answer of one comment request, told apart by its endpoint: the parsed result, or the failure.
 */
public interface CommentRequestCallback {

    void onRequestSuccess(ApiEndpoint endpoint, Object result);

    void onRequestFailure(ApiEndpoint endpoint);
}
