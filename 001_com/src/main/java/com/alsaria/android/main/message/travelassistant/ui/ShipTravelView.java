/*
 * Callbacks a presenter uses to drive the cruise itinerary screen: loading, error and empty
 * states, and the route details.
 */
package com.alsaria.android.main.message.travelassistant.ui;

import com.alsaria.android.main.message.travelassistant.bean.ShipOneLineDetailResponse;

import java.util.List;

/**
 * 邮轮行程助手调用接口
 */
public interface ShipTravelView {
	void showLoading();
	void hideLoading();
	void showError();

	void showEmpty();

	void showItems(List<ShipOneLineDetailResponse.DataBean.LineRouteDetailVo> data);
}
