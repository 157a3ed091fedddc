/*
 * Drives a track load for an IOrderTrackView: loadTrack first puts the view into its loading
 * state, then asks OrderTrackBiz to send the request with a TrackResponseCallback that holds this
 * presenter.
 */
package com.tellevio.android.mine.order.presenter;

import com.tellevio.android.mine.order.biz.OrderTrackBiz;
import com.tellevio.android.mine.order.ui.view.IOrderTrackView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.ClassVerifier;

public class OrderTrackPresenter {
	/**
	 * Package-private so TrackResponseCallback, which sits in this package and receives this
	 * presenter, can reach the view.
	 */
	IOrderTrackView view;
	private OrderTrackBiz biz;

	public OrderTrackPresenter(IOrderTrackView view) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.view = view;
		biz = new OrderTrackBiz();
	}

	public void loadTrack(String orderId) {
		view.showLoading();
		ResponseListener listener = new TrackResponseCallback(this);
		listener.setIntercept(false);
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		biz.loadTrack(orderId, listener);
	}
}
