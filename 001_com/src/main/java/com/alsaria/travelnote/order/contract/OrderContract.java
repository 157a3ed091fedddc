/*
 * Defines the roles of the order-picking screen: a presenter base that is a ComponentHost bound to
 * an OrderModel and an OrderView, the view callbacks the presenter drives, and the model that
 * fetches one page of orders. The presenter also owns the current selection, which the view reads
 * back through getSelectedOrder.
 */
package com.alsaria.travelnote.order.contract;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.travelnote.bean.TravelOrder;

import java.util.List;

public class OrderContract {

    public abstract static class OrderPresenter extends ComponentHost<OrderModel, OrderView> {

        public OrderPresenter(OrderModel model) {
            super(model);
        }

        public abstract void loadOrders();

        public abstract void setSelectedOrder(TravelOrder travelOrder);

        public abstract TravelOrder getSelectedOrder();
    }

    public interface OrderView extends MvpView {

        void showMessage(String msg);

        void showOrders(List<TravelOrder> orders);

        void showError(String msg);

        void showProgress();

        void hideProgress();

        void showNoMoreData();

        void finishLoadMore();
    }

    public interface OrderModel extends MvpModel {
        /**
         * Results reach the caller only through apiCallback.
         */
        void fetchOrders(Context context, int page, int pageSize, ApiCallback apiCallback);
    }
}
