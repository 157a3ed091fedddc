/*
 * Loads the gift-card account summary, pushes its amount and balance to a MessageView, and keeps
 * the help URL for later reads through getCardUrl. Empty responses, unparseable JSON, missing data
 * and network failures are all ignored without a view call. In each of those cases the view and
 * cardUrl keep their previous values.
 */
package com.alsaria.mine.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.wallet.api.GiftCardAccountRequest;
import com.alsaria.mine.wallet.bean.GiftCardAccountModel;
import com.alsaria.mine.wallet.view.iview.MessageView;

public class GiftCardAccountPresenter {
    private MessageView view;

    private GiftCardAccountRequest model;

    /**
     * Holds the empty string until the first successful load, so getCardUrl never returns null
     * before then.
     */
    private String cardUrl = "";

    public GiftCardAccountPresenter(MessageView view) {
        this.view = view;
        model = new GiftCardAccountRequest();
    }

    public void loadAccount(Context ctx) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                GiftCardAccountModel model = JsonUtils.fromJson(response, GiftCardAccountModel.class);
                if (model == null || model.data == null) {
                    return;
                }

                // The amount goes through showInfo and the balance through showError, as the view
                // interface names them.
                view.showInfo(model.data.giftCardAmount);
                view.showError(model.data.giftCardBalance);
                // This is assigned after both view calls. Code run from inside those calls that
                // reads getCardUrl still sees the previous URL.
                cardUrl = model.data.giftCardUrl;
            }

            @Override
            public void onFailure(int code, Throwable error) {
            }
        };

        model.fetchAccount(ctx, callback);
    }

    public String getCardUrl() {
        return cardUrl;
    }
}
