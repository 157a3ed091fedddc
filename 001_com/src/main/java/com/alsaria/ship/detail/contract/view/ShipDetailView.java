/*
 * The calls ShipDetailPresenter makes on the cruise detail screen: the detail, its pictures, price
 * line and usable coupons, plus loading, message and error feedback.
 */
package com.alsaria.ship.detail.contract.view;

import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.ship.bean.ProductUsableCouponVo;
import com.alsaria.ship.bean.RopShipProductResponse;

import java.util.ArrayList;

/**
 * The cruise detail screen as its presenter sees it.
 */
public interface ShipDetailView extends MvpView {

    void showShipDetail(RopShipProductResponse.ShipDetail shipDetail);

    /**
     * The presenter passes null when the coupon response does not parse.
     */
    void showUsableCoupons(ProductUsableCouponVo couponVo);

    void showPriceInfo(String productId, String productName, String imgUrl, String price, String productOldPrice,
                       boolean isCollected);

    void showMessage(String msg);

    void dismissLoading();

    void showError(Throwable error);

    void showImages(ArrayList<String> picUrls);
}
