/*
 * Callbacks through which the trip-detail presenter drives its screen: loading, empty and error
 * states, replacing or appending items, toggling load-more, and reading current items.
 */
package com.tellevio.android.message.travelassistant.ui;

import com.tellevio.android.message.travelassistant.bean.ItemMain;

import java.util.List;

public interface TravelAssistantDetailView {
    void showEmpty();

    void showItems(List<ItemMain> items);

    void setLoadMoreVisible(boolean visible);

    void hideLoading();

    void appendItems(List<ItemMain> items);

    void showLoading();

    void showError();

    List<ItemMain> getItems();
}
