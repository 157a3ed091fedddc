/*
 * Contract between the route detail presenter and its screen: loading, empty and error states,
 * setting or appending ItemMain rows, reading the current rows back, and a boolean detail-loaded
 * signal.
 */
package com.tellevio.android.message.travelassistant.ui;

import com.tellevio.android.message.travelassistant.bean.ItemMain;

import java.util.List;

public interface ITravelAssistantDetailView {
    void showEmpty();

    void showItems(List<ItemMain> list);

    void onDetailLoaded(boolean z);

    void showLoading();

    void addItems(List<ItemMain> list);

    void hideLoading();

    void showError();

    List<ItemMain> getItems();
}
