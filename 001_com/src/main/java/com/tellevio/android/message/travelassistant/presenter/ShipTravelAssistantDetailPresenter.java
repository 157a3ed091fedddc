/*
 * Presenter for the cruise route detail screen. It builds a ShipTravelAssistantDetailBiz from the
 * same Context and gives each request a new callback object that holds this presenter.
 * loadShipDetail asks for one line's detail and leaves the loading state alone. refreshShipRoute
 * first calls view.showLoading() and then requests the pushed route order for the given order id.
 */
package com.tellevio.android.message.travelassistant.presenter;

import android.content.Context;

import com.tellevio.android.message.travelassistant.biz.ShipTravelAssistantDetailBiz;
import com.tellevio.android.message.travelassistant.ui.IShipTravelAssistantDetailView;

public class ShipTravelAssistantDetailPresenter {
    IShipTravelAssistantDetailView view;
    private ShipTravelAssistantDetailBiz biz;
    private Context context;

    public ShipTravelAssistantDetailPresenter(Context context, IShipTravelAssistantDetailView view) {
        this.context = context;
        this.view = view;
        this.biz = new ShipTravelAssistantDetailBiz(this.context);
    }

    public void loadShipDetail(String orderId) {
        ShipDetailCallback callback = new ShipDetailCallback(this);
        biz.getShipOneLineDetail(callback, orderId);
    }

    public void refreshShipRoute(String orderId) {
        view.showLoading();
        ShipRefreshCallback callback = new ShipRefreshCallback(this);
        biz.getPushRouteOrder(callback, orderId);
    }
}
