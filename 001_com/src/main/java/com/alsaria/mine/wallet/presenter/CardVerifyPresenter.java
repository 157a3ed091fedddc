/*
 * Binds a gift card by number and password through GiftCardBindRequest and reduces the result to
 * one of two ResultCallback calls. onSuccess is reached only when the response is non-empty,
 * parses as a BaseModel and carries code 1. Empty responses, unparseable JSON, other codes and
 * network failures all go to onFailure with a message. Each verify call builds a fresh callback,
 * so the presenter holds no state between requests beyond the view and the request object.
 */
package com.alsaria.mine.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.wallet.api.GiftCardBindRequest;
import com.alsaria.mine.wallet.view.iview.ResultCallback;

public class CardVerifyPresenter {
    private ResultCallback view;

    private GiftCardBindRequest model;

    public CardVerifyPresenter(ResultCallback view) {
        this.view = view;
        model = new GiftCardBindRequest();
    }

    public void verify(Context ctx, String cardNo, String cardPwd) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    view.onFailure("网络错误，请稍后再试");
                    return;
                }

                // This local model shadows the request field of the same name and holds only the
                // parsed reply.
                BaseModel model = JsonUtils.fromJson(response, BaseModel.class);
                if (model == null) {
                    view.onFailure("网络错误，请稍后再试");
                    return;
                }

                // Any code other than 1 counts as failure. The server's message is shown when it
                // is non-empty, otherwise the generic network-error text.
                if (model.getCode() != 1) {
                    view.onFailure(TextUtils.isEmpty(model.getMessage()) ? "网络错误，请稍后再试" : model.getMessage());
                    return;
                }

                view.onSuccess();

            }

            @Override
            public void onFailure(int code, Throwable error) {
                view.onFailure("网络错误，请稍后再试");
            }
        };

        model.bindGiftCard(ctx, cardNo, cardPwd, callback);
    }
}
