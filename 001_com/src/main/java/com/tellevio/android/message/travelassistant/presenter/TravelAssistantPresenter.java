/*
 * Loads the travel assistant message list. loadMessages puts the view into its loading state, then
 * hands the stored Context and a new MessageCallback holding this presenter to TravelAssistantBiz.
 * That biz is built without a Context, so the context goes along with each call instead.
 */
package com.tellevio.android.message.travelassistant.presenter;

import android.content.Context;

import com.tellevio.android.message.travelassistant.biz.TravelAssistantBiz;
import com.tellevio.android.message.travelassistant.ui.ITravelAssistantView;

public class TravelAssistantPresenter {
    ITravelAssistantView view;
    private final TravelAssistantBiz biz;
    private Context context;

    public TravelAssistantPresenter(Context context, ITravelAssistantView view) {
        this.context = context;
        this.view = view;
        this.biz = new TravelAssistantBiz();
    }

    public void loadMessages() {
        view.showLoading();
        MessageCallback callback = new MessageCallback(this);
        biz.getTravelAssistantList(context, callback);
    }
}
