/*
 * Submits an order's contacts through OrderContactApi and reports the outcome to a
 * SelectionListener: onCancel on success, and onSelected with an error text otherwise.
 */
package com.alsaria.comminfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.comminfo.api.OrderContactApi;
import com.alsaria.comminfo.ui.view.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中填写/确认联系人的Presenter
 */
public class OrderContactPresenter {
    private SelectionListener listener;
    private OrderContactApi orderApi;

    public OrderContactPresenter(SelectionListener listener) {
        this.listener = listener;
        this.orderApi = new OrderContactApi();
    }

    public void submitOrderContacts(Context context, String orderId, List<PersonItem> personItems, ArrayList<String> ordPersonIds) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                // Success is a parsed model with code 1. Any other code passes the server's
                // message to onSelected, or the fixed fallback text when the model is null or its
                // message is empty; a failed request always passes that fallback.
                BaseModel baseModel = JsonUtils.fromJson(response, BaseModel.class);
                if (baseModel != null && baseModel.getCode() == 1) {
                    listener.onCancel();
                } else {
                    listener.onSelected(baseModel != null && !TextUtils.isEmpty(baseModel.getMessage())
                            ? baseModel.getMessage() : "小驴找不到妈妈了！");
                }
            }

            @Override
            public void onFailure(int code, Throwable t) {
                listener.onSelected("小驴找不到妈妈了！");
            }
        };

        // The callback goes before ordPersonIds here, matching the parameter order of
        // postOrderContacts.
        orderApi.postOrderContacts(context, orderId, personItems, callback, ordPersonIds);
    }
}
