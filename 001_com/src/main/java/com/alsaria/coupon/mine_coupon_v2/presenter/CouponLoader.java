/*
 * Requests pages of the coupon list from MINE_GET_COUPON_LIST and reports each reply to the
 * listener given at construction. Both loadCoupons overloads build the shared paging parameters in
 * params, add their own filter, and hand off to send. send chooses the transport by firstPage: the
 * listener's requestData for the first page, ApiProvider directly for later pages. A reply counts
 * as loaded only when it has code 1 and a non-empty list; anything else, including a network
 * failure, goes to onCouponsLoadFailed.
 */
package com.alsaria.coupon.mine_coupon_v2.presenter;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.coupon.base.CouponUrls;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.mine_coupon_v2.widget.MineCouponEvents;

/**
 * 我的优惠券（新版）的列表请求：可用券按券类别分页（state NOT_USED），已使用/已过期券按状态分页。
 * 第一页经页面的加载布局请求，之后的页直接请求；结果交给页面的 MineCouponEvents.Listener。
 */
public class CouponLoader {

    /**
     * Every request asks for this many coupons per page. The page number is sent exactly as given,
     * with no check on its range here.
     */
    private static final int PAGE_SIZE = 10;

    private final MineCouponEvents.Listener view;
    private final Context context;

    public CouponLoader(MineCouponEvents.Listener view, Context context) {
        this.view = view;
        this.context = context;
    }

    /** 可用券：couponType 为 MineCouponEnum 的类别码；showDialog 时请求期间显示加载框 */
    public void loadCoupons(int page, String couponType, boolean firstPage, boolean showDialog) {
        HttpRequestParams params = params(page);
        params.addParam("state", "NOT_USED");
        params.addParam("couponCategory", couponType);
        send(params, firstPage, showDialog);
    }

    /** 不可用券：state 为 USED 或 HAS_EXPIRED */
    public void loadCoupons(int page, String state, boolean firstPage) {
        HttpRequestParams params = params(page);
        params.addParam("state", state);
        send(params, firstPage, false);
    }

    private HttpRequestParams params(int page) {
        HttpRequestParams params = new HttpRequestParams();
        params.addIntParam("page", page);
        params.addIntParam("pageSize", PAGE_SIZE);
        return params;
    }

    private void send(HttpRequestParams params, boolean firstPage, final boolean showDialog) {
        if (showDialog) {
            view.showLoadingDialog();
        }
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                // The dialog is closed before parsing, so it also closes on replies that turn out
                // empty or unparsable.
                if (showDialog) {
                    view.dismissLoadingDialog();
                }
                MineCouponInfo info = JsonUtils.fromJson(content, MineCouponInfo.class);
                // An empty list counts as a failure, not a success with zero items, so an
                // exhausted later page also ends in onCouponsLoadFailed. For example, code 1 with
                // an empty list and couponCenter set calls onCouponsLoadFailed(couponCenter,
                // null), while an unparsable reply passes null.
                if (info != null && info.getCode() == 1 && info.data != null && info.data.list != null
                        && !info.data.list.isEmpty()) {
                    view.onCouponsLoaded(info, null);
                } else {
                    view.onCouponsLoadFailed(info == null || info.data == null ? null : info.data.couponCenter, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (showDialog) {
                    view.dismissLoadingDialog();
                }
                // A network failure carries no coupon center tip, so null is passed.
                view.onCouponsLoadFailed(null, null);
            }
        };
        // The first page goes through the listener's requestData, and later pages go straight to
        // ApiProvider with the stored context.
        if (firstPage) {
            view.requestData(CouponUrls.MINE_GET_COUPON_LIST, params, callback);
        } else {
            ApiProvider.request(context, CouponUrls.MINE_GET_COUPON_LIST, params, callback);
        }
    }
}
