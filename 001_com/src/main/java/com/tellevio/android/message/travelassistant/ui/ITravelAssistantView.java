/*
 * Screen contract the message list presenter drives: loading, empty and error states, plus the
 * list of TravelMessage entries.
 */
package com.tellevio.android.message.travelassistant.ui;

import com.tellevio.android.message.travelassistant.bean.TravelMessage;

import java.util.List;

public interface ITravelAssistantView {
    void showEmpty();

    void showMessages(List<TravelMessage> list);

    void showLoading();

    void hideLoading();

    void showError();
}
