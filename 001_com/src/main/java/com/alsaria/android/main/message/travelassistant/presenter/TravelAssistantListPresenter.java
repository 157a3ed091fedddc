/*
 * Loads the travel assistant list. It shows loading, requests the list through the business
 * object, and then switches the view to items, empty or error depending on the parsed reply.
 */
package com.alsaria.android.main.message.travelassistant.presenter;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.main.message.travelassistant.bean.TravelAssistantResponse;
import com.alsaria.android.main.message.travelassistant.biz.TravelAssistantListBiz;
import com.alsaria.android.main.message.travelassistant.ui.TravelAssistantView;

public class TravelAssistantListPresenter {
    private final TravelAssistantListBiz biz;
    private Context context;
    private TravelAssistantView view;

    public TravelAssistantListPresenter(Context context, TravelAssistantView view) {
        this.context = context;
        this.view = view;
        biz = new TravelAssistantListBiz();
    }

    public void loadTravelAssistant() {

        view.showLoading();
        // The callback passes false to the ApiCallback constructor, unlike the other presenters
        // here, which use the no-argument form.
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String json) {
                TravelAssistantResponse response = JsonUtils.fromJson(json, TravelAssistantResponse.class);
                // A null parse, missing data or an empty list all lead to the empty state.
                // hideLoading runs only after the items have been handed to the view.
                if (response != null && response.data != null && response.data.size() > 0) {
                    view.showItems(response.data);
                    view.hideLoading();
                } else {
                    view.showEmpty();
                }
            }
            @Override
            public void onFailure(int errorType, Throwable t) {
                view.showError();
            }
        };
        biz.loadTravelAssistantList(context, apiCallback);
    }

}
