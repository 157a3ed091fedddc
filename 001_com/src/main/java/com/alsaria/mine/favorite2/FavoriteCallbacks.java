/*
 * Declares the callbacks Fav2Fragment implements and passes to FavoriteApiClient as itself. They
 * run a request through the listener's loading view, deliver a page of favourites as raw JSON, and
 * report the cancelled favourites.
 */
package com.alsaria.mine.favorite2;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.bean.FavoriteData;

import java.util.List;

public interface FavoriteCallbacks {

    interface FavoriteListener {

        void onLoadingRequest(ApiEndpoint endpoint, HttpRequestParams params, ApiCallback callback);

        public void onFavoritesResponse(String json);

        void onFavoritesRemoved(List<FavoriteData> favs);

    }
}
