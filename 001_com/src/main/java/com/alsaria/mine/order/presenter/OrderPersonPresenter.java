/*
 * Turns a traveller's fields into request parameters, posts them, and reports the outcome to the
 * DialogCallback given at construction; no state is kept between calls.
 */
package com.alsaria.mine.order.presenter;

import android.content.Context;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.ui.view.DialogCallback;

import java.util.Map;

/**
 * Completes a traveller of an order with what the order's addition form asks for. The view hears
 * onCancel when it is saved and onInput with the reason when it is not.
 */
public class OrderPersonPresenter {
    private final DialogCallback view;

    public OrderPersonPresenter(DialogCallback view) {
        this.view = view;
    }

    /**
     * Each map entry becomes one parameter with the same key and value, so an empty map posts no
     * parameters at all.
     */
    public void savePerson(Context context, Map<String, String> person) {
        HttpRequestParams params = new HttpRequestParams();
        for (Map.Entry<String, String> entry : person.entrySet()) {
            params.addParam(entry.getKey(), entry.getValue());
        }
        ApiProvider.post(context, MineUrls.SUPPLY_ORDER_DELAY_TRAVELLER, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                BaseModel model = JsonUtils.fromJson(content, BaseModel.class);
                // A code of 1 is the only success; a reply that cannot be parsed gives a null
                // model and falls to the else branch.
                if (model != null && model.getCode() == 1) {
                    view.onCancel();
                } else {
                    // With no parsed model there is no server message, so a fixed save-failed text
                    // is shown instead.
                    view.onInput(model == null ? "保存失败" : model.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.onInput("网络异常，请稍后重试");
            }
        });
    }
}
