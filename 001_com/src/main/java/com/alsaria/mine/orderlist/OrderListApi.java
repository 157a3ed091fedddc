/*
 * Wraps the order-list screen's network calls: each public method builds HttpRequestParams, sends
 * one request through ApiProvider tied to the activity, and reports the parsed or raw response
 * back through the OrderListCallback view. The class holds no order data of its own. Its only
 * mutable state is requestId, which lets loadOrderPage cancel a page request still in flight
 * before it sends the next one. cancelOrder picks a route by order category and hands it to
 * sendCancelRequest, which posts either to a fixed endpoint or to a cancel URL supplied by the
 * server.
 */
package com.alsaria.mine.orderlist;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.OrderlistHasRetailBean;
import com.alsaria.mine.homepage.bean.RopUserSubscriptionStatusResponse;
import com.alsaria.mine.order.model.AuthFreezeBean;
import com.alsaria.mine.order.model.CanDeleteOrderBean;
import com.alsaria.mine.order.model.TrueDeleteOrderBean;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.utils.SensorsEventHelper;

public class OrderListApi {

    private OrderListContract.OrderListCallback view;
    private FragmentActivity activity;
    /**
     * Id of the outstanding order-page request, or 0 when none is pending. It is set from the
     * value ApiProvider.request returns and reset to 0 in both callbacks of loadOrderPage.
     */
    private long requestId = 0;

    public OrderListApi(OrderListContract.OrderListCallback view, FragmentActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void fetchSubscriptionStatus() {
        HttpRequestParams params = new HttpRequestParams();
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                RopUserSubscriptionStatusResponse response = JsonUtils.fromJson(content,
                        RopUserSubscriptionStatusResponse.class);
                // Only a response with code 1 and a non-null data block reaches the view. Parse
                // failures, other codes and network failures are dropped silently, so the view
                // keeps whatever subscription state it already had.
                if (response != null && response.getCode() == 1 && response.data != null) {
                    view.onSubscriptionStatus(response.data);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        };
        ApiProvider.request(activity, MineUrls.MINE_SUBSCRIPTION_STATUS, params, callback);
    }

    public void loadHasRetail() {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                OrderlistHasRetailBean bean = JsonUtils.fromJson(content, OrderlistHasRetailBean.class);
                // bean is null when the JSON does not parse, which is the same value the failure
                // path sends, so the view must handle null in both cases.
                view.onRetailLoaded(bean);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.onRetailLoaded((OrderlistHasRetailBean) null);
            }
        };
        // This endpoint is called with null params rather than an empty HttpRequestParams.
        ApiProvider.request(activity, MineUrls.MINE_HAS_RETAIL, null, callback);
    }

    /**
     * Requests one page of ten orders of the given productType; isAll selects the by-product-type
     * endpoint, otherwise the search endpoint is used. The raw body is passed on unparsed,
     * together with productType, so the view can tell which type the page belongs to.
     */
    public void loadOrderPage(final boolean isAll, final int index, final String productType) {
        HttpRequestParams params = new HttpRequestParams();
        params.addIntParam("page", index);
        params.addParam("pageSize", "10");
        params.addParam("queryType", productType);
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                // Clearing the id marks that no request is pending, so the next loadOrderPage call
                // skips the cancel.
                requestId = 0;
                view.onActionResult(content, productType);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                requestId = 0;
                view.onDeleteFailed(error);
            }
        };
        ApiEndpoint api = isAll ? MineUrls.MINE_ORDER_BY_PRODUCT_TYPE : Urls.UrlEnum.MINE_ORDER_SEARCH;
        // If an earlier page request has not returned (requestId is non-zero), it is cancelled
        // first, so only the latest request is expected to call back. For example, switching type
        // quickly while page 1 is loading drops that page 1 request.
        if (requestId == 0) {
            requestId = ApiProvider.request(activity, api, params, callback);
        } else {
            ApiProvider.cancel(requestId);
            requestId = ApiProvider.request(activity, api, params, callback);
        }
    }

    /**
     * The branches are tried in order and the first match wins: an NS order is never treated as a
     * flight, and a train or bus order with no cancel URL falls through to the default check.
     */
    public void cancelOrder(RopBaseOrderResponse data) {
        if (OrderTypeChecks.isNs(data.getFatherCategoryCode())) {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("orderId", data.getOrderId());
            sendCancelRequest(true, MineUrls.MINE_NS_ORDER_CANCEL, null, params,
                    data);
        } else if (OrderActions.isFlightOrder(data)) {
            // Flight cancellation goes to the order's own cancelOrderUrl with no extra params. The
            // endpoint is passed only so that the success callback can report its method.
            sendCancelRequest(false, MineUrls.MINE_ORDER_PLANE_CANCEL, data.cancelOrderUrl, null,
                    data);
        } else if (OrderTypeChecks.isBizIntention(data.getGuarantee())) {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("orderId", data.getOrderId());
            sendCancelRequest(true, MineUrls.MINE_CANCEL_INTENTION_ORDER, null, params, data);
        } else if (OrderActions.isTrainOrder(data) && !TextUtils.isEmpty(data.cancelOrderUrl)) {
            String url = data.cancelOrderUrl;
            HttpRequestParams params = new HttpRequestParams();
            // The order id is added only when the server-supplied URL does not already contain it,
            // so it is not sent twice. The train check looks for lower-case orderid, while the bus
            // check below looks for orderId.
            if (!url.contains("orderid=")) {
                params.addParam("orderid", data.getOrderId());
            }
            sendCancelRequest(false, MineUrls.MINE_ORDER_TRAIN_CANCEL, url, params, data);
        } else if (OrderActions.isBusOrder(data) && !TextUtils.isEmpty(data.cancelOrderUrl)) {
            String url = data.cancelOrderUrl;
            HttpRequestParams params = new HttpRequestParams();
            if (!url.contains("orderId=")) {
                params.addParam("orderId", data.getOrderId());
            }
            sendCancelRequest(false, MineUrls.MINE_ORDER_BUS_CANCEL, url, params, data);
        } else {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("orderId", data.getOrderId());
            sendCancelRequest(true, MineUrls.MINE_ORDER_CANCEL, null, params, data);
        }
        // This tracking runs after whichever branch was taken, before the request has any result.
        OrderActions.trackOrderCancel(data);
    }

    /**
     * When isNs is true, the request goes to the fixed endpoint with params. Otherwise it goes to
     * url with params (possibly null), and api is used only for its method name in the success
     * callback.
     */
    private void sendCancelRequest(boolean isNs, final ApiEndpoint api, String url, HttpRequestParams params, final RopBaseOrderResponse data) {
        ApiCallback ac = new ApiCallback(false) {

            @Override
            public void onSuccess(String content) {
                // A second tracking event fires only on success, in addition to the one
                // cancelOrder records when the request is sent.
                SensorsEventHelper.trackOrderCancel(data);
                view.onOperationFailed(content, api.getMethod());
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                view.onRequestFailed(throwable);
            }
        };
        if (isNs) {
            ApiProvider.request(activity, api, params, ac);
        } else {
            ApiProvider.requestUrl(activity, url, params, ac);
        }
    }

    public void requestAuthFreeze(HttpRequestParams params, final String url, final String productType) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                AuthFreezeBean bean = JsonUtils.fromJson(content, AuthFreezeBean.class);
                // Three outcomes reach the view. Code 1 with data passes orderStr with status 1
                // plus the caller's url and productType. Any other parsed response passes the
                // server message with status -1 and empty strings. A network failure passes an
                // empty message with -1. A body that fails to parse produces no callback at all.
                if (bean != null && bean.code == 1 && bean.data != null) {
                    view.onOrderDataLoaded(bean.data.orderStr, 1, url, productType);
                } else if (bean != null) {
                    view.onOrderDataLoaded(bean.message, -1, "", "");
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.onOrderDataLoaded("", -1, "", "");
            }
        };
        ApiProvider.request(activity, MineUrls.MINE_ORDER_AUTH_FREEZE, params, callback);
    }

    public void canDeleteOrder(final String platform, final String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("platform", platform);
        params.addParam("orderId", orderId);
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                CanDeleteOrderBean canDeleteOrderBean = JsonUtils.fromJson(content, CanDeleteOrderBean.class);
                // platform and orderId are captured and handed back with the result, so the view
                // knows which order the answer refers to.
                view.onCanDeleteOrder(canDeleteOrderBean, platform, orderId);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.onRequestFailed(error);
            }
        };
        ApiProvider.request(activity, MineUrls.ORDER_LIST_CAN_DELETE_ORDER, params, callback);
    }

    public void deleteOrder(String platform, String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("platform", platform);
        params.addParam("orderId", orderId);
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                TrueDeleteOrderBean trueDeleteOrderBean = JsonUtils.fromJson(content, TrueDeleteOrderBean.class);
                view.onTrueDeleteOrder(trueDeleteOrderBean);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.onRequestFailed(error);
            }
        };
        ApiProvider.request(activity, MineUrls.ORDER_LIST_DELETE_ORDER, params, callback);
    }

    public void shareContent(final String orderId, HttpRequestParams params, final String productType, final String orderType) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                view.onOrderActionResult(orderId, content, productType, orderType);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // On failure every argument is null, so the view must treat a null orderId as the
                // failure case.
                view.onOrderActionResult(null, null, null, null);
            }
        };
        ApiProvider.request(activity, Urls.UrlEnum.SHARE_CONTENT_API, params, callback);
    }
}
