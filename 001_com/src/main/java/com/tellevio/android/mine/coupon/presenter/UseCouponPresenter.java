/*
 * Chooses coupon endpoints from a caller's origin string and sends coupon-list, apply-coupon and
 * points-change requests for an IUseCouponView. The couponType value picks two endpoints:
 * resolveCouponType chooses the list source and also records a page view, and
 * resolveOrderPriceType chooses the price call that useCoupon sends. The list goes through
 * LoadingLayout1.loadData, while useCoupon and changePoints first show loading and then send GET
 * requests through CouponBiz. Each callback is built around this presenter, and the view, context
 * and biz are set once in the constructor and shared by every call.
 */
package com.tellevio.android.mine.coupon.presenter;

import android.content.Context;

import com.tellevio.android.mine.coupon.biz.CouponBiz;
import com.tellevio.android.mine.coupon.ui.view.IUseCouponView;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.coupon.ParameterForUseCoupon;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.ticket.util.TicketUtil;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.android.foundation.utils.StringUtils;

public class UseCouponPresenter {
    IUseCouponView view;
    Context context;
    private CouponBiz biz;

    public UseCouponPresenter(Context context, IUseCouponView view) {
        this.context = context;
        this.view = view;
        biz = new CouponBiz();
    }

    /**
     * The caller's params go to loadData as given; only the endpoint is chosen here, and branchId
     * is handed to the callback rather than added to the request.
     */
    public void loadCouponList(LoadingLayout1 loadingLayout, String couponType, RequestParams params,String branchId){
        ApiEndpoints.Endpoint apiEndpoint = resolveCouponType(couponType);
        loadingLayout.loadData(apiEndpoint,params, new ArrowClickListener2(this,branchId));
    }

    /**
     *使用优惠券
     * @param couponCode 优惠券码
     */
    public void useCoupon(String couponCode, String branchId, String couponType, RequestParams requestParams) {
        view.showLoading();
        // A non-null requestParams is filled in place, so the caller's object gains couponCode,
        // version and, when present, packageId. A null argument gets a fresh set.
        RequestParams params = requestParams;
        if(params == null){
            params = new RequestParams();
        }
        params.put("couponCode", couponCode);
        params.put("version", "1.0.0");
        // branchId is sent under the key packageId and left out when empty.
        if (!StringUtils.isEmpty(branchId)) {
            params.put("packageId", branchId);
        }
        ApiEndpoints.Endpoint apiEndpoint = resolveOrderPriceType(couponType);
        BusItemClickListener2 PullToRefreshCallback = new BusItemClickListener2(this, couponType, couponCode);
        biz.sendRequest(context, apiEndpoint, params, PullToRefreshCallback);
    }

    /**
     * Sends branchId, and the intro coupon code as couponId, to the points-change endpoint. A null
     * argument sends no request.
     */
    public void changePoints(ParameterForUseCoupon parameterForUseCoupon) {
        view.showLoading();
        if (parameterForUseCoupon != null) {
            RequestParams params = new RequestParams();
            params.put("branchId", parameterForUseCoupon.getBranchId());//产品ID
            params.put("couponId", parameterForUseCoupon.getIntro_couponCode());// 优惠券ID
            ContactPickClickListener contactPickClickListener = new ContactPickClickListener(this);
            biz.dispatchRequest(context, ApiEndpoints.Endpoint.MINE_COUPON_POINT_CHANGE, params, contactPickClickListener);
        }
    }

    /**
     * Matches are exact and case-sensitive. An empty, null or unlisted type returns
     * GET_USER_COUPON_LIST without recording a page view. Example: from_group_ship gives
     * MINE_GET_SHIP_COUPON_LIST and records a USECOUPON_QUANPAV view.
     */
    public ApiEndpoints.Endpoint resolveCouponType(String couponType) {
        ApiEndpoints.Endpoint apiEndpoint = ApiEndpoints.Endpoint.GET_USER_COUPON_LIST;
        if (!StringUtils.isEmpty(couponType)) {
            if (couponType.equals("from_ticket") || couponType.equals("from_group_ticket") || couponType.equals("from_ticket_input_order")) {
                apiEndpoint = ApiEndpoints.Endpoint.MINE_GET_TICKET_COUPON_LIST;
                PageTracker.trackPageView(context, CmViews.USECOUPON_QUANPAV, "门票");
            } else if (couponType.equals("from_ship") || couponType.equals("from_group_ship")) {
                apiEndpoint = ApiEndpoints.Endpoint.MINE_GET_SHIP_COUPON_LIST;
                PageTracker.trackPageView(context, CmViews.USECOUPON_QUANPAV, "邮轮");

            } else if (couponType.equals("from_holiday") || couponType.equals("from_group_holiday") || couponType.equals("from_holiday_input_order")) {
                // Holiday types keep the default endpoint but, unlike the fallback, record a page
                // view.
                apiEndpoint = ApiEndpoints.Endpoint.GET_USER_COUPON_LIST;
                PageTracker.trackPageView(context, CmViews.USECOUPON_QUANPAV, "线路");
            } else if (couponType.equals("from_hotel") || couponType.equals("from_h5hotel")) {
                apiEndpoint = ApiEndpoints.Endpoint.GET_HOTEL_COUPON_LIST;
                PageTracker.trackPageView(context, CmViews.USECOUPON_QUANPAV, "酒店");
            }
        }
        return apiEndpoint;
    }

    /**
     * Empty or unmatched types get HOLIDAY_ORDER_COMPUTE_PRICE. This mapping lists fewer names
     * than resolveCouponType, so from_ticket_input_order and from_holiday_input_order both reach
     * the holiday default here.
     */
    public ApiEndpoints.Endpoint resolveOrderPriceType(String couponType) {
        ApiEndpoints.Endpoint apiEndpoint = ApiEndpoints.Endpoint.HOLIDAY_ORDER_COMPUTE_PRICE;
        if (!StringUtils.isEmpty(couponType)) {
            if (couponType.equals("from_ticket") || couponType.equals("from_group_ticket")) {
                // TicketUtil is consulted for both ticket types, but for from_group_ticket its
                // result is replaced by the group-buy endpoint below. Example: from_ticket with an
                // exclusion ticket gives TICKET_ORDER_COUNT_PRICE, and otherwise
                // TICKET_QUICK_ORDER_COUNT_PRICE.
                boolean isExclusionTicket = TicketUtil.isExclusionTicket(context);
                apiEndpoint = isExclusionTicket ? ApiEndpoints.Endpoint.TICKET_ORDER_COUNT_PRICE : ApiEndpoints.Endpoint.TICKET_QUICK_ORDER_COUNT_PRICE;
                if (couponType.equals("from_group_ticket")) {
                    apiEndpoint = ApiEndpoints.Endpoint.TICKET_GROUPBUY_ORDER_COUNT_PRICE;
                }
            } else if (couponType.equals("from_ship") || couponType.equals("from_group_ship")) {
                apiEndpoint = ApiEndpoints.Endpoint.SHIP_ORDER_COMPUTE_PRICE;
            } else if (couponType.equals("from_hotel") || couponType.equals("from_h5hotel")) {
                // Hotel types map to HOTEL_ORDER_CHECK rather than a compute-price endpoint.
                apiEndpoint = ApiEndpoints.Endpoint.HOTEL_ORDER_CHECK;
            }
        }
        return apiEndpoint;
    }
}
