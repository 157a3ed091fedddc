/*
 * Implements the hotel-scene model by building HttpRequestParams and sending them through
 * ApiProvider to route endpoints, with each result going to the caller's RequestCallback. Ids of
 * the main-goods and relation-goods requests are kept in fields, so a new main-goods load cancels
 * both pending requests, and a new relation-goods load cancels the pending relation request.
 * Comment-list navigation is handed to a CommentView2 instance that is fetched from ServiceLocator
 * on every call. Launch data comes from the "bundle" extra of the hosting activity's intent, with
 * a static field on HolidayDetailActivity as an alternative source for the hotel model string.
 */
package com.alsaria.route.detail.hotelscene;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.presenter.CommentView2;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.detail.activity.HolidayDetailActivity;
import com.alsaria.route.http.RouteUrls;

public class HotelSceneModelImpl implements HotelSceneContract.HotelSceneModel {

    /**
     * Id returned by the last main-goods request; it is 0 until the first load and is overwritten
     * by each new request.
     */
    private long mainGoodsRequestId;
    /**
     * Id of the last relation-goods request; both goods loaders cancel it, so relation results
     * never outlive a newer main-goods load.
     */
    private long relationGoodsRequestId;

    @Override
    public void loadUsableCoupons(Context activity, ClientRouteProductVo.ClientRouteProductVoData productVoData, RequestCallback callBack) {
        // The endpoint is resolved through the router by module and key at call time rather than
        // taken from RouteUrls.
        final ApiEndpoint CART_COUPON_GET_VALIABLE_COUPONS = (ApiEndpoint) ArchmageRouter.route("coupon/url", "GET_PRODUCT_USABLE_COUPON");
        HttpRequestParams params = new HttpRequestParams();

        // The sub-category id defaults to 0 when it is empty; for example, "182" parses to 182L.
        long cid = 0L;
        if (!StringUtils.isEmpty(productVoData.subCategoryId)) {
            cid = Long.parseLong(productVoData.subCategoryId);
        }

        // For the free-travel category, the parsed sub-category id is sent as a long categoryId;
        // every other category sends bizCategoryId as an int parameter under the same name.
        if (EnumCategoryCodeType.category_route_freedom.getKey().equals(Long.valueOf(productVoData.bizCategoryId))) { //自由行
            params.addLongParam("categoryId", cid);
        } else {
            params.addIntParam("categoryId", productVoData.bizCategoryId);
        }
        params.addParam("productType", productVoData.productType);
        params.addParam("productId", productVoData.getProductId());
        // goodsIds is always sent empty, so the coupon query is scoped by product only.
        params.addParam("goodsIds", "");

        ApiProvider.request(activity, CART_COUPON_GET_VALIABLE_COUPONS, params, callBack);
    }

    @Override
    public void loadProductDetail(Context activity, String productId, String productDestId, RequestCallback callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId",productId);
        // productDestId is optional and left out of the request entirely when it is empty.
        if(!StringUtils.isEmpty(productDestId)){
            params.addParam("productDestId", productDestId);
        }
        ApiProvider.request(activity, RouteUrls.HOLIDAY_DETAIL_PRO, params, callBack);
    }

    @Override
    public void loadMainGoods(Context activity, HttpRequestParams params, RequestCallback callBack) {
        // Both pending requests are cancelled before the new request starts, so the only request
        // ids kept are the ones this call and later relation loads create.
        ApiProvider.cancel(mainGoodsRequestId);
        ApiProvider.cancel(relationGoodsRequestId);

        mainGoodsRequestId =  ApiProvider.request(activity, RouteUrls.HOLIDAY_LOAD_MAIN_GOODS, params, callBack);
    }

    @Override
    public void loadRelationGoods(Context activity, HttpRequestParams params, RequestCallback callBack) {
        ApiProvider.cancel(relationGoodsRequestId);

        relationGoodsRequestId = ApiProvider.request(activity, RouteUrls.HOLIDAY_LOAD_RELATION_GOODS, params, callBack);
    }

    @Override
    public void loadRouteGroupDate(Context activity, HttpRequestParams params, RequestCallback callBack) {
        // Sent with post and not tracked, unlike the goods loaders, which use request and keep
        // ids.
        ApiProvider.post(activity, RouteUrls.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE, params, callBack);
    }


    @Override
    public void openCommentListByPlace(String productId, String tabId,
                                       Context context, ResultCallback callback) {
        CommentView2 commentView = null;
        try {
            commentView = ServiceLocator.get(CommentView2.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The null argument sits between the id and the tab in the comment service's call.
        commentView.openCommentListByPlace(productId, null, tabId, context, callback);
    }

    @Override
    public void openCommentListByProduct(String productId, String tabId, Context context, ResultCallback callback, String travelTimeStart, String travelTimeEnd, String ownerId) {
        CommentView2 commentView = null;
        try {
            commentView = ServiceLocator.get(CommentView2.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Argument order differs from this method's own parameters: the travel window and owner
        // are passed before tabId.
        commentView.openCommentListByProduct(productId, travelTimeStart, travelTimeEnd, ownerId, tabId, context, callback);
    }

    @Override
    public void computeOrderPrice(Context activity, HttpRequestParams params, RequestCallback callBack) {
        ApiProvider.post(activity, RouteUrls.HOLIDAY_ORDER_COMPUTE_PRICE, params, callBack);
    }

    @Override
    public String getHotelModelName(Context activity) {
        // getIntentBundle is called twice; both calls read the same intent, and the null check
        // guards the second call.
        if (getIntentBundle(activity) == null) {
            return null;
        }
        String hotelModelName = getIntentBundle(activity).getString("hotel_detail_model");
        // "responseStatic" means the data was handed over through a static field instead of the bundle
        if ("responseStatic".equals(hotelModelName)) {
            // The cache is cleared right after it is read, so the static hand-off yields its
            // content only once.
            hotelModelName = HolidayDetailActivity.responseCache;
            HolidayDetailActivity.responseCache = "";
        }
        return hotelModelName;
    }

    @Override
    public Bundle getIntentBundle(Context activity) {
        // Callers must pass an LvmmBaseActivity, because the cast fails for any other Context; the
        // result is null when the activity has no intent.
        LvmmBaseActivity activity1 = (LvmmBaseActivity) activity;
        return activity1.getIntent() == null ? null : activity1.getIntent().getBundleExtra("bundle");
    }


}
