/*
 * Contract a cruise detail screen implements, so its presenter can switch the loading, empty and
 * error states or render the list of route detail entries.
 */
package com.tellevio.android.message.travelassistant.ui;

import com.tellevio.android.message.travelassistant.bean.ShipOneLineDetailResponse;

import java.util.List;

public interface IShipTravelAssistantDetailView {
    void showEmpty();

    void showRouteDetails(List<ShipOneLineDetailResponse.DataBean.LineRouteDetailVo> lineRouteDetailVos);

    void showLoading();

    void hideLoading();

    void showError();
}
