/*
 * Issues the TICKET_ORDER_TRACK request through RequestManager with the order id as its only
 * parameter, using the application context, and leaves result handling to the caller's listener.
 */
package com.tellevio.android.mine.order.biz;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.ClassVerifier;

public class OrderTrackBiz {

	public OrderTrackBiz() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void loadTrack(String orderId, ResponseListener listener) {
		RequestParams params = new RequestParams();
		// The id is sent under the key orderId exactly as given; nothing here checks it for null
		// or empty.
		params.put("orderId", orderId);
		RequestManager.request(LvmmBaseApplication.getContext(), ApiPaths.RequestType.TICKET_ORDER_TRACK, params,  listener);
	}

}
