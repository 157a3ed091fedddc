/*
 * Loads a ship route detail for a pushed order in two steps. The order lookup yields a product id,
 * and that id feeds the line-detail request, whose first entry's route details go to the view.
 * Each outcome ends in showItems plus hideLoading, in showEmpty or in showError. The business
 * object is built here from the context, and the view comes in through the constructor.
 */
package com.alsaria.android.main.message.travelassistant.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.main.message.travelassistant.bean.PushRouteOrderResponse;
import com.alsaria.android.main.message.travelassistant.bean.ShipOneLineDetailResponse;
import com.alsaria.android.main.message.travelassistant.biz.ShipTravelAssistantDetailBiz;
import com.alsaria.android.main.message.travelassistant.ui.ShipTravelView;

public class RouteDetailPresenter {
    private Context context;
    private ShipTravelView view;
    private ShipTravelAssistantDetailBiz detailBiz;

    public RouteDetailPresenter(Context context, ShipTravelView view) {
        this.context = context;
        this.view = view;
        detailBiz = new ShipTravelAssistantDetailBiz(this.context);
    }

    /**
     * Can be called alone or from loadPushRouteOrder. It never calls showLoading itself, so a
     * direct caller handles the loading state.
     */
    public void loadShipLineDetail(String productId) {
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                ShipOneLineDetailResponse response = JsonUtils.fromJson(json, ShipOneLineDetailResponse.class);
                // Only the first element of data is used. A missing or empty list, or a first
                // element without route details, leads to showEmpty.
                if (response != null && response.data != null && response.data.size() > 0) {
                    if(response.data.get(0).lineRouteDetails  !=null&&response.data.get(0).lineRouteDetails.size()>0) {
                        view.showItems(response.data.get(0).lineRouteDetails);
                        view.hideLoading();
                    }else{
                        view.showEmpty();
                    }
                } else{
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure(int errorType, Throwable t) {
                view.showError();
            }
        };

        detailBiz.getOneLineDetail(apiCallback, productId);
    }

    /**
     * Shows loading once, then chains into loadShipLineDetail when the order carries a productId.
     * TextUtils.isEmpty treats null and the empty string alike, so both end in showEmpty.
     */
    public void loadPushRouteOrder(String orderId) {
        view.showLoading();
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                PushRouteOrderResponse response = JsonUtils.fromJson(json, PushRouteOrderResponse.class);
                if (response != null && response.data != null) {
                    if (!TextUtils.isEmpty(response.data.productId)) {
                        loadShipLineDetail(response.data.productId);
                    } else {
                        view.showEmpty();
                    }
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure(int errorType, Throwable t) {
                view.showError();
            }
        };

        detailBiz.getPushRouteOrder(apiCallback, orderId);
    }
}
