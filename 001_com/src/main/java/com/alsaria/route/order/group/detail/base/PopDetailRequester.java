/*
 * Sends pop-info requests to the HOLIDAY_POP_INFO endpoint through one lazily created shared
 * instance. Each request shows the activity's loading dialog, builds its parameters and passes the
 * raw response string to the caller's callback on success. On failure or interception the dialog
 * is dismissed and the callback is not called. A context that is not an LvmmBaseActivity ends the
 * call before any dialog or request. requestPopInfoByGoods sends the same request as
 * requestPopInfoByProduct with an empty goodsId.
 */
package com.alsaria.route.order.group.detail.base;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

public class PopDetailRequester {
    private static PopDetailRequester instance;

    private PopDetailRequester() {}

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static PopDetailRequester getInstance() {
        if (null == instance) {
            instance = new PopDetailRequester();
        }
        return instance;
    }

    public void requestPopInfo(final Context ctx, String goodsId, String popFlag, final PopDetailCallback callback) {
        // Returns silently: no dialog, no request and no callback.
        if (!(ctx instanceof LvmmBaseActivity)) {
            return;
        }
        ((LvmmBaseActivity) ctx).dialogShow(false);
        // All three outcomes dismiss the dialog shown just above, so it never stays open after the
        // call ends.
        ApiCallback requestCallback = new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                ((LvmmBaseActivity) ctx).dialogDismiss();
                // A null callback is allowed; the request is still sent and the result is dropped.
                if (null != callback) {
                    callback.onPopInfoLoaded(result);
                }
            }

            @Override
            public void onFailure(int error, Throwable ex) {
                ((LvmmBaseActivity) ctx).dialogDismiss();
            }

            @Override
            public void onIntercept() {
                ((LvmmBaseActivity) ctx).dialogDismiss();
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("goodsId", goodsId);
        params.addParam("popFlag", popFlag);
        RouteUrls url = RouteUrls.HOLIDAY_POP_INFO;
        ApiProvider.request(ctx, url, params, requestCallback);
    }

    public void requestPopInfoByGoods(final Context ctx, String productId, String branchId,
                                      String flag, final PopDetailCallback callback) {
        // Sends "" as goodsId, so the server receives productId, productBranchId and popFlag, plus
        // an empty goodsId.
        requestPopInfoByProduct(ctx, productId, branchId, "", flag, callback);
    }

    /**
     * 通过（产品id&分类id）或者商品ID拿弹层数据
     */
    public void requestPopInfoByProduct(final Context ctx, String productId, String productBranchId,
                                        String goodsId,String popFlag, final PopDetailCallback callback) {
        if (!(ctx instanceof LvmmBaseActivity)) {
            return;
        }
        ((LvmmBaseActivity) ctx).dialogShow(false);
        ApiCallback requestCallback = new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                ((LvmmBaseActivity) ctx).dialogDismiss();
                if (null != callback) {
                    callback.onPopInfoLoaded(result);
                }
            }

            @Override
            public void onFailure(int error, Throwable ex) {
                ((LvmmBaseActivity) ctx).dialogDismiss();
            }

            @Override
            public void onIntercept() {
                ((LvmmBaseActivity) ctx).dialogDismiss();
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("productBranchId", productBranchId);
        params.addParam("popFlag", popFlag);
        // All four parameters are added on every call, empty ones included.
        params.addParam("goodsId", goodsId);

        RouteUrls url = RouteUrls.HOLIDAY_POP_INFO;
        ApiProvider.request(ctx, url, params, requestCallback);
    }
}
