/*
 * Builds the travel assistant detail screen from a pushed order. loadRouteOrder fetches the order
 * and turns its flights and hotels into header-plus-row lists for the top of the view. When the
 * order names both a product and a line route, it calls loadOneLineDetail, which appends a header
 * and one row per route detail. Rows are ItemMain objects whose first constructor argument is 0
 * for headers, 1 for flights, 2 for hotels and 3 for route details, with the matching payload in
 * the fourth, fifth or sixth argument.
 */
package com.alsaria.android.main.message.travelassistant.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.main.message.travelassistant.bean.ItemMain;
import com.alsaria.android.main.message.travelassistant.bean.OneLineDetailResponse;
import com.alsaria.android.main.message.travelassistant.bean.PushRouteOrderResponse;
import com.alsaria.android.main.message.travelassistant.biz.TravelAssistantDetailBiz;
import com.alsaria.android.main.message.travelassistant.ui.TravelAssistantDetailView;

import java.util.ArrayList;
import java.util.List;

public class TravelAssistantPresenter {

    private Context context;
    private TravelAssistantDetailView view;
    private TravelAssistantDetailBiz detailBiz;

    public TravelAssistantPresenter(Context context, TravelAssistantDetailView view) {
        this.context = context;
        this.view = view;
        detailBiz = new TravelAssistantDetailBiz(this.context);
    }

    /**
     * Appends to whatever the view already holds rather than replacing it. It does not call
     * showLoading, relying on loadRouteOrder to have done so.
     */
    public void loadOneLineDetail(String productId, String lineRouteId) {

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                OneLineDetailResponse response = JsonUtils.fromJson(json, OneLineDetailResponse.class);
                if (response != null && response.data != null && response.data.prodLineRouteDetailVoList != null
                        && response.data.prodLineRouteDetailVoList.size() > 0) {
                    List<ItemMain> mains = new ArrayList<>();
                    ItemMain itemMain_ref = new ItemMain(0, "参考行程", 2, null, null, null);
                    mains.add(itemMain_ref);
                    List<OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo> list = response.data.prodLineRouteDetailVoList;
                    for (int i = 0; i < list.size(); i++) {
                        ItemMain itemMain = new ItemMain(3, null, -1, null, null, list.get(i));
                        mains.add(itemMain);
                    }
                    view.appendItems(mains);

                    view.hideLoading();
                } else if (view.getItems() == null || view.getItems().size() == 0) {
                    view.showEmpty();
                } else {
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(int errorType, Throwable t) {
                view.showError();
            }

            // An intercepted request also ends in the empty state, after the base handling in
            // super.onIntercept runs.
            @Override
            public void onIntercept() {
                super.onIntercept();
                view.showEmpty();
            }
        };
        detailBiz.getOneLineDetail(callback, productId, lineRouteId);
    }

    public void loadRouteOrder(String orderId) {
        view.showLoading();

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                PushRouteOrderResponse response = JsonUtils.fromJson(json, PushRouteOrderResponse.class);
                if (response != null && response.data != null) {
                    List<ItemMain> mains = new ArrayList<>();

                    List<PushRouteOrderResponse.DataBean.FlightPushVo> flights = response.data.flights;
                    if (flights != null && flights.size() > 0) {
                        mains.add(new ItemMain(0, "交通出行", 0, null, null, null));
                        for (int index = 0; index < flights.size(); index++) {
                            ItemMain itemMain = new ItemMain(1, null, -1, flights.get(index), null, null);
                            mains.add(itemMain);
                        }
                        // With more than two flights the footer is hidden; with one or two, its
                        // visibility is left unchanged.
                        if (flights.size() > 2) {
                            view.setFooterVisible(false);
                        }
                    }

                    List<PushRouteOrderResponse.DataBean.HotelPushVo> hotels = response.data.hotels;
                    if (hotels != null && hotels.size() > 0) {
                        mains.add(new ItemMain(0, "酒店住宿", 1, null, null, null));
                        for (int index = 0; index < hotels.size(); index++) {
                            ItemMain itemMain = new ItemMain(2, null, -1, null, hotels.get(index), null);
                            mains.add(itemMain);
                        }
                    }
                    // Each non-empty group adds a header plus at least one row, so a size of two
                    // or more means at least one group was filled. For example, one hotel and no
                    // flights gives a header and one row, which is size two.
                    if (mains.size() >= 2) {
                        view.setTopItems(mains);
                    }

                    // Both ids must be non-empty to chain the detail request. In that case,
                    // hideLoading or showEmpty is left to loadOneLineDetail.
                    if (!TextUtils.isEmpty(response.data.productId) && !TextUtils.isEmpty(response.data.lineRouteId)) {
                        loadOneLineDetail(response.data.productId, response.data.lineRouteId);
                    } else {
                        // Without both ids, the screen is shown if either group had entries, which
                        // is exactly when setTopItems was called above.
                        if ((flights != null && flights.size() > 0) || (hotels != null && hotels.size() > 0)) {
                            view.hideLoading();
                        } else {
                            view.showEmpty();
                        }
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
        detailBiz.getPushRouteOrder(callback, orderId);
    }
}
