/*
 * Requests one page of the user's gift cards and routes the outcome to GiftCardListView.
 * queryGiftCards builds the response callback, and requestGiftCardList assembles the parameters
 * and sends them through ApiProvider to the GIFT_CARD_LIST URL. A usable response first sends the
 * help URL to the view. It then sends either the no-cards text or the card list with total size
 * and hasNext. Failures go to showError, with a message only when the server supplied one or
 * parsing failed.
 */
package com.alsaria.mine.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.wallet.api.CreditServiceImpl;
import com.alsaria.mine.wallet.bean.GiftCardListModel;
import com.alsaria.mine.wallet.view.GiftCardListView;

public class GiftCardListPresenter {
    private GiftCardListView view;

    private CreditServiceImpl model;

    public GiftCardListPresenter(GiftCardListView view) {
        this.view = view;
        model = new CreditServiceImpl();
    }

    /**
     * reload is not sent with the request; it is handed back unchanged to showGiftCards. It is
     * final so the anonymous callback can capture it.
     */
    public void queryGiftCards(Context ctx,
                               String version,
                               String states,
                               String subtype,
                               String orderId,
                               int page,
                               final boolean reload) {

        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    // An empty response and a network failure both pass null, leaving the view to
                    // choose its own text.
                    view.showError(null);
                    return;
                }

                GiftCardListModel model = JsonUtils.fromJson(response, GiftCardListModel.class);
                if (model == null || model.getCode() != 1 || model.data == null) {
                    // The null check comes first, so getMessage is never called on a null model
                    // and the generic text is used instead.
                    view.showError(model == null || TextUtils.isEmpty(model.getMessage()) ? "网络错误，请稍后再试" : model.getMessage());
                    return;
                }

                // The help URL is shown before the emptiness check, so it reaches the view even
                // when there are no cards.
                view.showHelpUrl(model.data.giftCardUrl);
                if (model.data.giftCard == null || model.data.giftCard.size() < 1) {
                    view.showBalance("很遗憾\n暂无可用礼品卡\n可以绑定后再使用");
                    return;
                }

                view.showGiftCards(model.data.giftCard, reload, model.data.totalSize, model.data.hasNext);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                view.showError(null);
            }
        };

        requestGiftCardList(ctx, version, states, subtype, orderId, page, callback);

    }

    private void requestGiftCardList(Context ctx,
                                     String version,
                                     String states,
                                     String subtype,
                                     String orderId,
                                     int page,
                                     ApiCallback callback) {
        MineUrls API = MineUrls.GIFT_CARD_LIST;
        HttpRequestParams params = new HttpRequestParams();
        // The version argument is sent under the key status, and states under queryType. status is
        // always sent, while the three optional filters are added only when non-empty.
        params.addParam("status", version);
        if (!TextUtils.isEmpty(states)) {
            params.addParam("queryType", states);
        }
        if (!TextUtils.isEmpty(subtype)) {
            params.addParam("subCompanyCode", subtype);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.addParam("orderId", orderId);
        }
        params.addIntParam("page", page);
        // The page size is fixed at 20 here, whereas the detail presenter asks for 10.
        params.addIntParam("pageSize", 20);

        ApiProvider.requestUrl(ctx, API, params, callback);

    }

}
