/*
 * Presenter for the general route detail screen. It owns a TravelAssistantDetailBiz created from
 * the same Context and gives each request a new callback object that holds this presenter.
 * loadOneLine passes both the order id and the product id and does not touch the loading state.
 * loadPushRoute calls view.showLoading() before requesting the pushed route order.
 */
package com.tellevio.android.message.travelassistant.presenter;

import android.content.Context;

import com.tellevio.android.message.travelassistant.biz.TravelAssistantDetailBiz;
import com.tellevio.android.message.travelassistant.ui.ITravelAssistantDetailView;

public class TravelAssistantDetailPresenter {
    ITravelAssistantDetailView view;
    private TravelAssistantDetailBiz biz;
    private Context context;

    public TravelAssistantDetailPresenter(Context context, ITravelAssistantDetailView view) {
        this.context = context;
        this.view = view;
        this.biz = new TravelAssistantDetailBiz(this.context);
    }

    public void loadOneLine(String orderId, String productId) {
        RouteDetailCallback callback = new RouteDetailCallback(this);
        biz.getOneLineDetail(callback, orderId, productId);
    }

    public void loadPushRoute(String orderId) {
        view.showLoading();
        DetailCallback callback = new DetailCallback(this);
        biz.getPushRouteOrder(callback, orderId);
    }
}
