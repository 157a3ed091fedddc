/*
 * Forwards the draft screen's data requests to TravelApi and passes each caller's callback through
 * unchanged.
 */
package com.alsaria.travelnote.draft.model;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.travelnote.draft.contract.DraftContract;
import com.alsaria.travelnote.travel.api.TravelApi;

public class DraftDataSourceImpl implements DraftContract.DraftDataSource {

    @Override
    public void loadTravels(Context context, ApiCallback request) {
        // The arguments 1, 1 and 10 are fixed, so every call issues the same list request.
        TravelApi.getTravelList(context,1,1,10,request);
    }

    @Override
    public void loadTravelsPage(Context context,int id,ApiCallback request) {
        TravelApi.deleteTravel(context,id, request);
    }
}
