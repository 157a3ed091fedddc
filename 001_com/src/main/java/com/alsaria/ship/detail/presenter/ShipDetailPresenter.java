/*
 * Loads a cruise product's detail for the detail screen and keeps it as shipDetail. setProductId
 * must come before loadData, which sends the id through ShipDetailModel. On success the parsed
 * detail goes to the view as pictures, detail and price line, and then a second request fetches
 * the usable coupons. Later calls read or change the kept detail: isNewOrderFlow decides the
 * booking path, and loadByDepartureDates stores the sailing dates found for the cabins.
 */
package com.alsaria.ship.detail.presenter;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ship.bean.ProductUsableCouponVo;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.detail.contract.ShipDetailContract;
import com.alsaria.ship.detail.contract.view.ShipDetailView;
import com.alsaria.ship.detail.model.ShipDetailModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The cruise detail: loads the product from the server and hands its parts to the screen.
 */
public class ShipDetailPresenter extends ComponentHost<ShipDetailContract.Model, ShipDetailView> {

    /**
     * Sent as it stands in loadData; null unless setProductId was called first.
     */
    private String productId;

    /**
     * Null until the first successful load; until then isNewOrderFlow returns false and
     * loadByDepartureDates returns early.
     */
    private RopShipProductResponse.ShipDetail shipDetail;

    public ShipDetailPresenter() {
        super(new ShipDetailModel());
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public RopShipProductResponse.ShipDetail getShipDetail() {
        return shipDetail;
    }

    /**
     * Products with an order page of their own (newOrderUrl) are booked there, after login; the
     * others through the cabin choice page.
     */
    public boolean isNewOrderFlow() {
        return shipDetail != null && !TextUtils.isEmpty(shipDetail.newOrderUrl);
    }

    @Override
    public void loadData() {
        getModel().requestDetail(getView().getContext(), new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                // The response may arrive after the screen is gone; then nothing is shown and
                // shipDetail is not kept either.
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                RopShipProductResponse response = JsonUtils.fromJson(content, RopShipProductResponse.class);
                if (response == null || response.data == null) {
                    // A fixed message is used when the body does not parse or the server gave no
                    // message.
                    getView().showMessage(response == null || TextUtils.isEmpty(response.getMessage())
                            ? "抱歉，没有详情数据" : response.getMessage());
                    return;
                }
                shipDetail = response.data;
                showDetail(shipDetail);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (isViewAttached()) {
                    getView().showError(error);
                }
            }
        }, productId);
    }

    private void showDetail(RopShipProductResponse.ShipDetail detail) {
        ArrayList<String> images = new ArrayList<>();
        if (detail.clientImageBaseVos != null) {
            for (RopShipProductResponse.ClientImageBaseVo image : detail.clientImageBaseVos) {
                // The compressed picture is preferred, and the full photo URL is used when it is
                // empty.
                images.add(TextUtils.isEmpty(image.compressPicUrl) ? image.photoUrl : image.compressPicUrl);
            }
        }
        getView().showImages(images);
        getView().showShipDetail(detail);
        getView().showPriceInfo(detail.productId, detail.productName, detail.shareImageUrl, detail.priceYuan,
                detail.marketPriceYuan, detail.hasIn);
        // Coupons are requested only after the detail is shown, since the request needs its
        // category, type and id.
        loadUsableCoupons(detail);
    }

    /** The coupons a user may use on this product, shown under the price. */
    private void loadUsableCoupons(RopShipProductResponse.ShipDetail detail) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("categoryId", detail.bizCategoryId);
        params.addParam("productType", detail.productType);
        params.addParam("productId", detail.productId);
        params.addParam("goodsIds", "");
        ApiProvider.request(getView().getContext(), (ApiEndpoint) ArchmageRouter.lookup("coupon/url", "GET_PRODUCT_USABLE_COUPON"),
                params, new ApiCallback(false) {
                    @Override
                    public void onSuccess(String content) {
                        CommonModel<ProductUsableCouponVo> coupons = JsonUtils.fromJsonType(content,
                                new TypeToken<CommonModel<ProductUsableCouponVo>>() {}.getType());
                        // Parsing happens before the attachment check; a body that does not parse
                        // shows as null coupons.
                        if (isViewAttached()) {
                            getView().showUsableCoupons(coupons == null ? null : coupons.data);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                    }
                });
    }

    /**
     * The sailing dates the cabins were found for: the booking page lists these.
     */
    public void loadByDepartureDates(String productId, List<String> departureDates, String productType) {
        // Ignored when no detail is loaded, when the id names another product, or when no dates
        // are given.
        if (shipDetail == null || !TextUtils.equals(productId, shipDetail.productId) || departureDates == null) {
            return;
        }
        // A copy is kept, so later changes to the caller's list do not reach shipDetail. An empty
        // productType keeps the current type.
        shipDetail.departureDates = new ArrayList<>(departureDates);
        if (!TextUtils.isEmpty(productType)) {
            shipDetail.productType = productType;
        }
    }
}
