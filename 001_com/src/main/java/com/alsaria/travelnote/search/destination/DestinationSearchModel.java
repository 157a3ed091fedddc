/*
 * Builds the destination search request and passes it to ApiProvider with the caller's callback.
 * Each call asks for page 1 with a page size of 10, so only the first ten results are requested.
 */
package com.alsaria.travelnote.search.destination;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.base.TravelNoteUrls;
import com.alsaria.travelnote.search.contract.DestinationContract;

public class DestinationSearchModel implements DestinationContract.DestinationModel {

    @Override
    public void fetchDestinations(Context context, String name, String type, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("destName", name);
        // A null or empty type becomes "all", so callers may omit the filter.
        params.addParam("type", TextUtils.isEmpty(type) ? "all" : type);
        params.addIntParam("page", 1);
        params.addIntParam("pageSize", 10);
        ApiProvider.requestUrl(context, TravelNoteUrls.TRAVELS_DESTINATION_SEARCH, params, callback);
    }
}
