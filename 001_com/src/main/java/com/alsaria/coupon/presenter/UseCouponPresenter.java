/*
 * Drives the coupon picker for an order: it loads the coupons usable for the order's business
 * source, pages through the unusable ones, and applies a chosen coupon to recompute the price.
 * loadUsableCoupons picks an endpoint for the source, keeps the couponString from its reply and
 * then loads unusable page 1 with it. loadMore continues from the shared page counter. applyCoupon
 * sends the code to the source's price endpoint, reads the reply in the shape that source returns
 * and, on success, hands the new prices back to the view in an Intent. The page, couponString and
 * noMoreData fields are shared by these calls.
 */
package com.alsaria.coupon.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alsaria.android.foundation.business.navigation.BundleCompression;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.coupon.R;
import com.alsaria.coupon.api.CouponApi;
import com.alsaria.coupon.base.CouponUrls;
import com.alsaria.coupon.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.coupon.bean.RopTicketCountPriceResponse;
import com.alsaria.coupon.bean.UnusableCouponModel;
import com.alsaria.coupon.bean.UseCouponInfo;
import com.alsaria.coupon.bean.UseCouponOtherBuInfo;
import com.alsaria.coupon.ui.callback.CouponListView;
import com.alsaria.base.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 使用卡券
 */
public class UseCouponPresenter {

    private Context context;
    private CouponListView view;
    private CouponApi api;
    /**
     * Next unusable page to request. It starts at 1, is reset to 1 by each parsed usable-coupon
     * reply, and goes up by one only after a non-empty unusable page.
     */
    private long page = 1;
    /**
     * Taken from the usable-coupon reply and sent with every unusable-page request; it stays null
     * until a reply carries data.
     */
    private String couponString;
    /**
     * Set when the usable list comes back empty, so that an empty unusable page then shows the
     * empty state instead of a load error.
     */
    private boolean noMoreData = false;

    public UseCouponPresenter(Context context, CouponListView view) {
        this.context = context;
        this.view = view;
        api = new CouponApi();
    }

    public void loadUsableCoupons(final String source, HttpRequestParams httpRequestParams) {
        // A logged-out user gets an empty screen and no request is sent.
        if (!UserManager.isLoggedIn(context)) {
            view.clearUsableCoupons();
            view.clearUnusableCoupons();
            view.showEmptyState();
            return;
        }
        ApiProvider.request(context, getUsableCouponUrl(source), httpRequestParams, new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                UseCouponInfo result = JsonUtils.fromJson(response, UseCouponInfo.class);

                // An unparsable reply shows a load error and skips the unusable-coupon load.
                if (result == null) {
                    view.showLoadError();
                } else {
                    if (result.data != null) {
                        // couponString is replaced only when data exists; otherwise the earlier
                        // value, or null, goes to the unusable request below.
                        couponString = result.data.couponString;
                    }
                    if (result.data != null && result.data.list != null && result.data.list.size() >= 1 ) {
                        view.showUsableCoupons(result.data.list, true);
                    } else {
                        // An empty usable list clears both lists and sets noMoreData, so an empty
                        // first unusable page later shows the empty state.
                        view.clearUsableCoupons();
                        view.clearUnusableCoupons();
                        noMoreData = true;
                    }

                    // After any parsed reply, even one with no usable coupons, the unusable list
                    // restarts from page 1.
                    page = 1;
                    loadCouponPage(couponString, page);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showLoadError();
            }
        });
    }

    /**
     * Shows a one-button notice: the negative button is hidden, and the click listener only
     * reports the click to the analytics helper.
     */
    private void showMessage(String message) {
        ConfirmDialog dialog = new ConfirmDialog(context, message,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        dialog.getTitleView().setText("提示信息");
        dialog.setPositiveText("确定");
        dialog.getNegativeButton().setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Only holiday, ticket and hotel sources return true. Every other source, including unknown
     * and null ones, returns false.
     */
    private boolean isNormalSource(String source) {
        if (source == null) {
            return false;
        }
        switch (source) {
            case "from_holiday":
            case "from_group_holiday":
                 //度假
            case "from_ticket":
                 //门票
            case "from_hotel":
            case "from_h5hotel": //酒店
                return true;
            case "from_group_ticket": //门票组团
            case "from_holiday_auto_pack_transport": //自动成团
            case "from_ship": // 邮轮
            case "from_group_ship": //邮轮组团
                 return false;
        }
        return false;
    }

    public void applyCoupon(final String couponCode, final String packageId, final boolean couponBind, final String source, HttpRequestParams requestParams, final String ticketOrderDiscount) {
        // The applying state is shown first, and both callbacks below call hideApplying before
        // doing anything else.
        view.showApplying();

        // A null params object is replaced by a new one; a caller's object gets the coupon
        // parameters added to it.
        if (requestParams == null) {
            requestParams = new HttpRequestParams();
        }
        requestParams.addParam("couponCode", couponCode);
        // packageId and discountFlag are added only when they are non-empty.
        if(!StringUtils.isEmpty(packageId)){
            requestParams.addParam("packageId",packageId);
        }
        if (!StringUtils.isEmpty(ticketOrderDiscount)) {
            requestParams.addParam("discountFlag",ticketOrderDiscount);
        }

        // couponCodeBindFlag is sent only when couponBind is set.
        if (couponBind) {
            // For example, couponBind with "from_hotel" sends true, with "from_ship" sends false,
            // and with an unknown or null source sends false.
            if (isNormalSource(source)) {
                requestParams.addBooleanParam("couponCodeBindFlag", true); // 绑卡

            } else {
                requestParams.addBooleanParam("couponCodeBindFlag", false); // 不绑卡
            }
        }

        ApiCallback callback = new ApiCallback(false){
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("result is:"+response);
                view.hideApplying();
                // These defaults stay empty strings, a null list and false unless the matching
                // branch fills them, so each source sets only the fields its reply carries.
                String saveMoney = "";
                String totalMoney = "";
                String settlementPrice = "";
                String ticketOughtPay = "";
                boolean hasDetail = false;
                List<ClientRoutePriceDetailGroupVo> detailVoList = null;
                boolean applied = false;

                // Ship replies give the saving in coupon and the total in oughtPay.
                if ("from_ship".equals(source) || "from_group_ship".equals(source)) {
                    UseCouponOtherBuInfo otherBuInfo =
                            JsonUtils.fromJson(response, UseCouponOtherBuInfo.class);
                    if (otherBuInfo != null && otherBuInfo.getCode() == 1 && otherBuInfo.data != null) { //优惠券使用正确
                        saveMoney = otherBuInfo.data.coupon;
                        // Concatenating with "" turns oughtPay into its string form for the result
                        // bundle.
                        totalMoney = otherBuInfo.data.oughtPay + "";
                        applied = true;
                    } else if (otherBuInfo != null && otherBuInfo.getCode() != 1 && !TextUtils.isEmpty(otherBuInfo.getMessage())) { //优惠券使用异常
                        // A failure with a message ends here and the screen stays open: one fixed
                        // server message gets a dialog, and any other message gets a toast.
                        if (otherBuInfo.getMessage().equals("领券通道暂时拥堵,请稍后再试")) {
                            showMessage(otherBuInfo.getMessage());
                        } else {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, otherBuInfo.getMessage(), 1);
                        }
                        return;
                    }
                } else if ("from_hotel".equals(source) || "from_h5hotel".equals(source)) {
                    // Hotel replies map fields differently: couponToYuan is the saving and coupon
                    // is the total. Only this branch sets settlementPrice.
                    UseCouponOtherBuInfo hotel =
                            JsonUtils.fromJson(response, UseCouponOtherBuInfo.class);

                    if(hotel != null && hotel.getCode() == 1 && hotel.data != null){ //优惠券使用正确
                        saveMoney = hotel.data.couponToYuan;
                        totalMoney = hotel.data.coupon;
                        settlementPrice = hotel.data.settlementPrice;
                        applied = true;
                    }
                    else if(hotel != null && hotel.getCode() != 1 && !TextUtils.isEmpty(hotel.getMessage())) { //优惠券使用异常
                        if (hotel.getMessage().equals("领券通道暂时拥堵,请稍后再试")) {
                            showMessage(hotel.getMessage());
                        } else {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, hotel.getMessage(), 1);
                        }
                        return;
                    }

                } else if ("from_ticket".equals(source)) {
                    // Ticket replies use their own response type, which is read through getters.
                    RopTicketCountPriceResponse priceResponse =
                            JsonUtils.fromJson(response, RopTicketCountPriceResponse.class);
                    if (priceResponse != null && priceResponse.getCode() == 1 && priceResponse.getData() != null) {
                        RopTicketCountPriceResponse.ClientPriceInfoVo clientPriceInfoVo = priceResponse.getData();
                        saveMoney = clientPriceInfoVo.getCouponToYuan();
                        totalMoney = clientPriceInfoVo.getOughtPay();
                        applied = true;
                        //优惠券使用异常
                    }else if (priceResponse != null && priceResponse.getCode() != 1 && !TextUtils.isEmpty(priceResponse.getMessage())){
                        if (priceResponse.getMessage().equals("领券通道暂时拥堵,请稍后再试")) {
                            showMessage(priceResponse.getMessage());
                        } else {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, priceResponse.getMessage(), 1);
                        }
                        return;
                    }

                } else {
                    // Every other source, including holiday and null, is read as
                    // UseCouponOtherBuInfo. Only this branch fills the price detail groups,
                    // showPriceDetail and oughtPayToYuan.
                    UseCouponOtherBuInfo info =
                            JsonUtils.fromJson(response, UseCouponOtherBuInfo.class);

                    if(info != null && info.getCode()==1&& info.data != null){ //优惠券使用正确
                        saveMoney = info.data.couponToYuan;
                        totalMoney = info.data.oughtPay + "";
                        detailVoList = info.data.priceDetailGroups;
                        hasDetail = info.data.showPriceDetail;

                        ticketOughtPay = info.data.oughtPayToYuan;
                        applied = true;
                    }
                    else if(info != null && info.getCode() != 1 && !TextUtils.isEmpty(info.getMessage())) { //优惠券使用异常
                        if (info.getMessage().equals("领券通道暂时拥堵,请稍后再试")) {
                            showMessage(info.getMessage());
                        } else {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, info.getMessage(), 1);
                        }
                        return;
                    }

                }

                // An unparsable response, or a failure with an empty message, is reported as an
                // error and the screen stays open.
                if (!applied) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "小驴找不到妈妈了", 0);
                    return;
                }
                // The result always carries every key, with empty values where a source set none,
                // plus operateCoupon set to true.
                Intent data = new Intent();

                Bundle bundle = new Bundle();
                bundle.putString("sendCouponCode", couponCode);
                bundle.putString("settlementPrice", settlementPrice);
                bundle.putString("saveMoney",saveMoney);
                bundle.putString("totalMoney",totalMoney);
                bundle.putBoolean("operateCoupon", true);
                // The detail list goes in through BundleCompression under priceDetailGroups, so
                // the reader must take it out the same way.
                BundleCompression.putCompressed(bundle, "priceDetailGroups", detailVoList);
                bundle.putBoolean("showPriceDetail", hasDetail);
                bundle.putString("oughtPayToYuan", ticketOughtPay);

                data.putExtras(bundle);

                view.finishWithResult(data);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // A transport failure ends with the same generic failure toast as an unparsable
                // reply, and the screen stays open.
                error.printStackTrace();
                view.hideApplying();

                ToastUtils.showToast(context, R.drawable.comm_face_fail, "小驴找不到妈妈了", 0);
            }
        };
        // Hotel sources compute the price with a GET and all other sources use POST; the source
        // also selects the endpoint inside CouponApi.
        boolean isGet = "from_hotel".equals(source) || "from_h5hotel".equals(source);
        api.requestCoupon(context,source, requestParams, callback, isGet);
    }

    public void loadMore() {
        // Uses the shared page counter, which advances only after a non-empty page, so a page that
        // failed is requested again on the next call.
        loadCouponPage(couponString, page);
    }

    private void loadCouponPage(String couponString, final long pageIndex) {
        ApiCallback callback = new ApiCallback(false){
            @Override
            public void onSuccess(String response) {
                UnusableCouponModel model = JsonUtils.fromJson(response,UnusableCouponModel.class);
                // A page counts as loaded only with code 1 and at least one coupon.
                if(model != null && model.getCode() == 1 && model.data != null
                        && model.data.list != null && model.data.list.size() >= 1)
                {
                    view.resetLoadState();
                    // page advances for the next loadMore, while pageIndex keeps the number this
                    // request used, so a reply still knows it was for page 1.
                    page++;
                    // Page 1 replaces the unusable list, and later pages are appended to it.
                    if (pageIndex == 1) { // 第一页
                        view.setUnusableCoupons(model.data.list);
                    } else {
                        view.appendUnusableCoupons(model.data.list);
                    }
                    if (!model.data.hasNext) {
                        view.showNoMoreData();
                    }
                } else {
                    // For an empty or failed page: if the usable list was also empty, show the
                    // empty unusable state; otherwise report an error that depends on the page.
                    if (noMoreData) {
                        view.showEmptyUnusable();
                        view.showNoMoreData();
                    } else {
                        showLoadState();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable error) {
                showLoadState();
            }
        };
        // The page size is fixed at 10 coupons.
        api.getUnusableCoupons(context, couponString, pageIndex, "10", callback);
    }

    private void showLoadState() {
        // page has not advanced for the failed request, so 1 means nothing has loaded yet and the
        // whole list shows an error. For example, after two loaded pages page is 3, and a
        // load-more error shows instead.
        if (page == 1) {
            view.showLoadError();
        } else {
            view.showLoadMoreError();
        }
    }

    /**
     * 根据不同的BU设置不同的接口
     */
    private ApiEndpoint getUsableCouponUrl(String source) {
        // The holiday list endpoint is the default for an empty source and for any source not
        // listed in the switch.
        ApiEndpoint url = CouponUrls.GET_USER_COUPON_LIST;    // 度假
        if (TextUtils.isEmpty(source)) {
            return url;
        }
        switch (source) {
            case "from_holiday":
            case "from_holiday_input_order":
            case "from_group_holiday":
                //度假
                url = CouponUrls.GET_USER_COUPON_LIST;

                break;
            // The input-order and group variants share the endpoint of their plain source; the
            // ticket endpoint comes from the ticket module by route name.
            case "from_ticket":
            case "from_ticket_input_order":
            case "from_group_ticket":
                //门票
                url = (ApiEndpoint) ArchmageRouter.route("ticket/url", "MINE_GET_TICKET_COUPON_LIST");

                break;
            case "from_hotel":
            case "from_h5hotel":
                //酒店
                url = CouponUrls.GET_HOTEL_COUPON_LIST;
                break;

            // "from_ship" has no break, so both ship sources use the ship coupon list endpoint.
            case "from_ship":
                //邮轮
            case "from_group_ship":
                url = CouponUrls.MINE_GET_SHIP_COUPON_LIST;
        }
        return url;
    }
}
