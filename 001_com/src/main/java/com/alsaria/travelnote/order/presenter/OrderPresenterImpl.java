package com.alsaria.travelnote.order.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.travelnote.bean.BaseResponse;
import com.alsaria.travelnote.bean.PageBean;
import com.alsaria.travelnote.bean.TravelOrder;
import com.alsaria.travelnote.order.contract.OrderContract;
import com.alsaria.travelnote.order.model.OrderRemoteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the order list; its loading and selection rules are described on the members
 * below.
 */
public class OrderPresenterImpl extends OrderContract.OrderPresenter {

    /**
     * Every order loaded since the last reset; passed whole to showOrders after each page.
     */
    private List<TravelOrder> orders = new ArrayList<>();

    /**
     * Next page number to send; resetPaging sets it to 1 and each request raises it by one.
     */
    private int pageIndex;

    private TravelOrder selectedOrder;

    public OrderPresenterImpl() {
        super(new OrderRemoteModel());
        resetPaging();
    }

    @Override
    public void start() {
        // Loads the first page as soon as the presenter starts.
        loadOrders();
    }

    @Override
    public void loadOrders() {
        Context context = getView().getContext();
        // Without a context no request is sent and pageIndex stays unchanged.
        if (context == null) {
            return;
        }

        getView().showProgress();
        // pageIndex++ sends the current value and advances before any response, with a fixed page
        // size of 10; the first call asks for page 1 and leaves pageIndex at 2.
        getModel().fetchOrders(context, pageIndex++, 10, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String json) {
                OrderPresenterImpl.this.getView().hideProgress();
                // An empty body resets paging and shows a fixed failure message.
                if (TextUtils.isEmpty(json)) {
                    resetPaging();
                    OrderPresenterImpl.this.getView().showMessage("请求失败");
                    return;
                }

                BaseResponse<PageBean<TravelOrder>> pageBean = JsonUtils.fromJsonType(json,
                        new TypeToken<BaseResponse<PageBean<TravelOrder>>>(){}.getType());

                // When the body doesn't parse as a paged response it is read as a plain BaseModel;
                // if that fails too only a failure message is shown, otherwise code -1 shows the
                // server's message and paging is reset.
                if (pageBean == null) {
                    BaseModel response = JsonUtils.fromJson(json, BaseModel.class);
                    if (response == null) {
                        OrderPresenterImpl.this.getView().showMessage("请求失败");
                        return;
                    }
                    if (response.getCode() == -1) {
                        OrderPresenterImpl.this.getView().showMessage(response.getMessage());
                    }
                    resetPaging();
                    return;
                }

                if (pageBean.getData() != null && pageBean.getData().getList() != null) {
                    List<TravelOrder> orderList = pageBean.getData().getList();
                    int totalSize = pageBean.getData().getPages().getItemCount();
                    // An empty page shows the no-orders message and ends load-more without
                    // resetting, so earlier pages stay listed.
                    if (orderList.size() == 0) {
                        OrderPresenterImpl.this.getView().showMessage("您还没有订单哦~");
                        OrderPresenterImpl.this.getView().showNoMoreData();
                        return;
                    }

                    // More pages remain while the loaded count stays under the server total.
                    // Example: total 25, 20 held, page of 5 gives 25, which is not below 25, so no
                    // more data is shown.
                    if (orderList.size() + orders.size() < totalSize) {
                        OrderPresenterImpl.this.getView().finishLoadMore();
                    } else {
                        OrderPresenterImpl.this.getView().showNoMoreData();
                    }
                    orders.addAll(orderList);
                    OrderPresenterImpl.this.getView().showOrders(orders);

                } else {
                    resetPaging();
                    OrderPresenterImpl.this.getView().showMessage("请求失败");
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable throwable) {
                // A network failure clears every loaded order, so the next load starts again at
                // page 1.
                resetPaging();
                OrderPresenterImpl.this.getView().hideProgress();
                OrderPresenterImpl.this.getView().showError(throwable.getMessage());
            }
        });
    }

    @Override
    public TravelOrder getSelectedOrder() {
        return selectedOrder;
    }

    @Override
    public void setSelectedOrder(TravelOrder selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    private void resetPaging() {
        orders.clear();
        pageIndex = 1;
    }
}
