/*
 * Pages through the user's orders from OrderByProductApi and passes them to OrderListView. The
 * page field decides whether a result replaces the list (page 1) or is appended to it. refresh
 * requests page 1, and loadNextPage increments page before requesting it. The response's hasNext
 * flag decides whether the view shows or hides its loading indicator.
 */
package com.alsaria.mine.customer_service.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.tellevio.android.model.RopResponseContent;
import com.alsaria.mine.customer_service.api.OrderByProductApi;
import com.alsaria.mine.customer_service.bean.OrderListItemBean;
import com.alsaria.mine.customer_service.ui.feedback.OrderListView;

public class OrderListPresenter {

    private OrderListView view;
    private OrderByProductApi repository;
    /**
     * Holds the current page number, starting at 1. isFirstPage compares it with 1 to choose
     * between showOrders and appendOrders.
     */
    private int page = 1;

    public OrderListPresenter(OrderListView view) {
        this.view = view;
        repository = new OrderByProductApi();
    }

    private void requestOrders(Context context, int page) {

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // Parses the body as a CommonModel wrapping a RopResponseContent of
                // OrderListItemBean. The anonymous TypeToken keeps the generic type for parsing.
                CommonModel<RopResponseContent<OrderListItemBean>> model = JsonUtils.fromJsonType(data,
                        new TypeToken<CommonModel<RopResponseContent<OrderListItemBean>>>() {
                        }.getType());
                if (model == null) {
                    view.showError("小驴找不到妈妈了\n请稍后再试");
                    return;
                }
                if (model.getCode() != 1) {
                    view.showError(model.getMessage());
                } else {
                    // A null list always stops here, after the no-orders message.
                    if (model.data == null || model.data.getList() == null) {
                        view.showError("亲，您还没有相关订单哦～");
                        return;
                    } else if (model.data.getList().size() < 1 && isFirstPage()) {
                        view.showError("亲，您还没有相关订单哦～");
                        return;
                    } else if (model.data.getList().size() < 1 && !isFirstPage()) {
                        view.showError("亲，您还没有相关订单哦～");
                    }

                    if (isFirstPage()) {
                        view.showOrders(model.data.getList());
                    } else {
                        view.appendOrders(model.data.getList());
                    }

                    // Example: if hasNext is false on page 3, the loading indicator is hidden; if
                    // it is true, the indicator is shown.
                    if (!model.data.isHasNext()) {
                        view.hideLoading();
                    } else {
                        view.showLoading();
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {
                view.showError("小驴找不到妈妈了\n请稍后再试");
            }

            @Override
            public void onIntercept() {
                // After the parent's interception handling runs, the view shows an error with an
                // empty message.
                super.onIntercept();
                view.showError("");
            }
        };
        // Sends the page number as a string and passes an empty string as the product-type
        // argument.
        repository.getOrderListByProductType(context, String.valueOf(page), "", callback);

    }

    public boolean isFirstPage(){
        return page == 1;
    }

    public void refresh(Context context) {
        requestOrders(context, 1);
        page = 1;
    }

    public void loadNextPage(Context context) {
        // page is advanced before the request, and the callback reads this field when its response
        // arrives.
        page++;
        requestOrders(context, page);
    }

}
