/*
 * Callbacks for the itinerary list: show the messages, or the empty, loading or error state.
 */
package com.alsaria.android.main.message.travelassistant.ui;

import com.alsaria.android.main.message.travelassistant.bean.TravelMessage;

import java.util.List;

public interface TravelAssistantView {
	void showItems(List<TravelMessage> data);

	void showEmpty();


	void showLoading();
	void hideLoading();
	void showError();
}
