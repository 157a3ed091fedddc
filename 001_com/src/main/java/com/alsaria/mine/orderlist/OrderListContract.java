/*
 * Declares the callbacks that an order-list data source uses to report back to the screen. They
 * cover request and delete failures, subscription status, retail data, order action and
 * delete-check results, and loaded page data.
 */
package com.alsaria.mine.orderlist;

import com.alsaria.mine.base.bean.OrderlistHasRetailBean;
import com.alsaria.mine.homepage.bean.RopUserSubscriptionStatusResponse;
import com.alsaria.mine.order.model.CanDeleteOrderBean;
import com.alsaria.mine.order.model.TrueDeleteOrderBean;

/**
 * 描述: 用户订单列表页的方法回调
 */

public interface OrderListContract {

    /**
     * 对外提供的方法回调
     */
    public interface OrderListCallback {

        void onRequestFailed(Throwable error);

        void onSubscriptionStatus(RopUserSubscriptionStatusResponse.Data data);

        void onRetailLoaded(OrderlistHasRetailBean bean);

        void onOrderActionResult(String actionType, String sessionId, String orderId, String message);

        void onOperationFailed(String orderId, String orderType);

        /**
         * orderId and orderType come back with the check result, so the receiver knows which order
         * it concerns.
         */
        void onCanDeleteOrder(CanDeleteOrderBean bean, String orderId, String orderType);

        void onTrueDeleteOrder(TrueDeleteOrderBean actionBean);

        void onDeleteFailed(Throwable error);

        void onOrderDataLoaded(String sessionId, int pageSize, String requestType, String waittingPayCount);

        void onActionResult(String message, String requestType);
    }

}
