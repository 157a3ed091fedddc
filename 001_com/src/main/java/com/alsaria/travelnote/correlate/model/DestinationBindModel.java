/*
 * Builds and sends the request that binds a travel note to destinations. The note id and start
 * month are always added, the destination ids are packed into one dest_ids[] value, and the order
 * and product ids are added only when an order is present. The request then goes to the
 * bind-destination URL through ApiProvider.
 */
package com.alsaria.travelnote.correlate.model;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.base.TravelNoteUrls;
import com.alsaria.travelnote.correlate.contract.CorrelateContract;

public class DestinationBindModel implements CorrelateContract.Model {

    @Override
    public void bindDestinations(Context context, long travelId, int startTime, long orderId, long productId, long[] destIds, ApiCallback l) {
        HttpRequestParams params = new HttpRequestParams();
        params.addLongParam("id", travelId);
        params.addIntParam("start_time", startTime);
        // Worked example: ids {5, 7} build "dest_ids[]=5&dest_ids[]=7&", and cutting off the first
        // key and the last "&" leaves "5&dest_ids[]=7".
        StringBuilder destIdsBuilder = new StringBuilder();
        for (int i = 0; i < destIds.length; i++) {
            destIdsBuilder.append("dest_ids[]");
            destIdsBuilder.append("=");
            destIdsBuilder.append(destIds[i]);
            destIdsBuilder.append("&");
        }
        // the first "dest_ids[]=" and the trailing "&" are cut off, the key itself is added by the params
        String placeHolder = "dest_ids[]=";
        // destIds must not be empty. With no ids, lastIndexOf returns -1 and substring throws. The
        // presenter only calls this after checking that at least one destination is selected.
        String destIdsStr = destIdsBuilder.substring(placeHolder.length(), destIdsBuilder.lastIndexOf("&"));
        params.addParam("dest_ids[]", destIdsStr);
        // -1 is the presenter's marker for "no order".
        if (orderId != -1) {
            params.addLongParam("orderId", orderId);
            params.addLongParam("productId", productId);
        }
        ApiProvider.requestUrl(context, TravelNoteUrls.TRAVELS_BIND_DESTINATION, params, l);
    }
}
