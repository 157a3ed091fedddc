/*
 * Sends the exchange hotel-list request: the load parameters become named request fields, and the
 * call is handed to the loading layout with the caller's callback.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange.hotel;

import android.content.Context;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

public class HotelExchangeRequest implements HotelExchangeContract.Model{
	@Override
	public void requestHotelList(Context context, LoadingLayout1 loadingLayout1, String productId, String hotelProductId, String usingStartDate, String usingEndDate, String productSegmentTimeId, int adultNum, int childNum,ApiCallback apiCallback) {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("productId", productId);
		params.addParam("hotelProductId", hotelProductId);
		// The using dates are sent as checkInDate and checkOutDate. The two traveller counts go
		// through addIntParam, while the ids and dates are strings.
		params.addParam("checkInDate", usingStartDate);
		params.addParam("checkOutDate", usingEndDate);
		params.addParam("productSegmentTimeId", productSegmentTimeId);
		params.addIntParam("adultNum", adultNum);
		params.addIntParam("childNum", childNum);
		loadingLayout1.fetchData(RouteUrls.HOLIDAY_NS_CHANGE_HOTEL_LIST, params, apiCallback);
	}
}
