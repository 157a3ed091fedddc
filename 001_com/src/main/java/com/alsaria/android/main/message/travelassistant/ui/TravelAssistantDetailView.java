/*
 * Callbacks the itinerary detail presenter drives: headers via setTopItems, later items via
 * appendItems, getItems reads the adapter's list back.
 */
package com.alsaria.android.main.message.travelassistant.ui;

import com.alsaria.android.main.message.travelassistant.bean.ItemMain;

import java.util.List;

public interface TravelAssistantDetailView {
	void showEmpty();

	void setTopItems(List<ItemMain> data);

	void setFooterVisible(boolean flightVisible);

	void showLoading();

	void appendItems(List<ItemMain> data);

	void hideLoading();

	void showError();

	List<ItemMain> getItems();
}
