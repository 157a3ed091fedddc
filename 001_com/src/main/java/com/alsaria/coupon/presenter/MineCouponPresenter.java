/*
 * Loads the user's coupon list in pages and feeds it to a MineCouponView. loadCouponList fetches
 * page 1 through a LoadingLayout1, and loadCoupons fetches page 1 directly through CouponApi.
 * loadMoreCoupons fetches a page number the caller supplies. Each parses a MineCouponInfo and
 * calls onNoMoreData when hasNext is false. The shared redList flag selects the red list endpoint
 * for all three, so it must be set before the load it should affect.
 */
package com.alsaria.coupon.presenter;

import android.content.Context;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.coupon.api.CouponApi;
import com.alsaria.coupon.base.CouponUrls;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.ui.callback.MineCouponView;

/**
 * 卡券列表管理
 */
public class MineCouponPresenter {

    private CouponApi api;
    private MineCouponView view;
    private Context context;
    /**
     * False by default, which selects the normal coupon list endpoint.
     */
    private boolean redList;

    public MineCouponPresenter(Context context, MineCouponView view) {
        this.view = view;
        this.api = new CouponApi();
        this.context = context;
    }

    public void loadCouponList(LoadingLayout1 loadingLayout, String type, int pageSize) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("state", type);
        params.addIntParam("page", 1);
        params.addIntParam("pageSize", pageSize);

        // Unlike loadCoupons, this request goes through the loading layout instead of CouponApi,
        // with the same state, page 1 and pageSize parameters.
        loadingLayout.fetchData(redList ? CouponUrls.MINE_GET_RED_LIST : CouponUrls.MINE_GET_COUPON_LIST, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                MineCouponInfo info = JsonUtils.fromJson(response, MineCouponInfo.class);

                // An unparsable reply, a missing list or an empty list all count as empty and call
                // onEmpty.
                if (hasCoupons(info)) {
                    view.onRefreshSuccess(info.data.list);
                    if (!info.data.hasNext) {
                        view.onNoMoreData();
                    }
                } else {
                    view.onEmpty();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // Failures are only logged; the view gets no callback, so it keeps whatever state
                // it had.
                error.printStackTrace();
            }
        });
    }

    public void loadMoreCoupons(int page, int pageSize, String type) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                MineCouponInfo info = JsonUtils.fromJson(response, MineCouponInfo.class);

                // For a later page, an empty or unparsable reply produces no view call at all,
                // unlike the first-page loads, which call onEmpty.
                if (hasCoupons(info)) {
                    view.onLoadMoreSuccess(info.data.list);
                    if (!info.data.hasNext) {
                        view.onNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                error.printStackTrace();
            }
        };

        api.getCouponList(context, page, pageSize, type, callback, redList);
    }

    public void loadCoupons(int pageSize, String type) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                MineCouponInfo info = JsonUtils.fromJson(response, MineCouponInfo.class);

                if (hasCoupons(info)) {
                    view.onRefreshSuccess(info.data.list);
                    if (!info.data.hasNext) {
                        view.onNoMoreData();
                    }
                } else {
                    view.onEmpty();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                error.printStackTrace();
            }
        };
        // Always page 1, so this refreshes the list from the start; the caller tracks later page
        // numbers for loadMoreCoupons.
        api.getCouponList(context,1, pageSize, type, callback, redList);
    }

    private boolean hasCoupons(MineCouponInfo info) {
        // Checks each level for null in turn, so the callbacks can read info.data.list only after
        // this returns true.
        return info != null && info.data != null && info.data.list != null && info.data.list.size() > 0;
    }

    public void setRedList(boolean redList) {
        this.redList = redList;
    }
}
