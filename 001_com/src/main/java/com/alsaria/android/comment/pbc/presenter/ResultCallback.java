/*
 * Generic callback for an API call: failure receives the endpoint, and success receives the
 * endpoint plus the typed response.
 */
package com.alsaria.android.comment.pbc.presenter;

import com.alsaria.android.foundation.network.ApiEndpoint;

public interface ResultCallback<T> {

    void onFailure2(ApiEndpoint endpoint);

    void onSuccess2(ApiEndpoint endpoint, T response);
}
