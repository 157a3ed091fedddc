/*
 * Connects the order-track view to OrderTrackApi. loadOrderTrack first puts the view in its
 * loading state, then requests the track and sends the callback result back to the view. A
 * non-empty response is parsed into OrderTrackInfoBean. With code 1 and a non-empty list, the
 * steps are shown. With code 1 and a null or empty list, a "no track info yet, try later" message
 * is shown. Every other case shows the same error text: empty response, unparseable JSON, any
 * other code, or network failure.
 */
package com.alsaria.mine.order.track.presenter;

import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.order.track.api.OrderTrackApi;
import com.alsaria.mine.order.track.bean.OrderTrackInfoBean;
import com.alsaria.mine.order.track.ui.contract.OrderTrackView;

public class OrderTrackPresenter {
    private OrderTrackView view;
    private OrderTrackApi api;

    public OrderTrackPresenter(OrderTrackView view) {
        this.view = view;
        this.api = new OrderTrackApi();
    }

    public void loadOrderTrack(String orderId) {
        view.showLoading();
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    view.showError("订单信息获取出错了！");
                    return;
                }
                OrderTrackInfoBean bean = JsonUtils.fromJson(response, OrderTrackInfoBean.class);
                // A null bean from JsonUtils (for example unparseable JSON) or any code other than
                // 1 skips this block and reaches the error below.
                if (bean != null && bean.getCode() == 1) {
                    if (bean.data != null && bean.data.size() > 0) {
                        view.showTrackInfo(bean.data);
                        return;
                    } else {
                        view.showMessage("还没有订单追踪信息，请稍后再试");
                        return;
                    }
                }
                view.showError("订单信息获取出错了！");
            }

            @Override
            public void onFailure(int code, Throwable error) {
                view.showError("订单信息获取出错了！");
            }

        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        api.fetchTrack(orderId, callback);
    }
}
