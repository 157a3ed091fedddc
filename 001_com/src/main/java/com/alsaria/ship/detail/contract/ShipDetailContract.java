/*
 * Defines the model-view-presenter contract for the cruise detail screen. Model fetches the detail
 * data and reports through ApiCallback. Presenter is an abstract ComponentHost that joins a Model
 * to a View2, and View2 lists what the screen must be able to display.
 */
package com.alsaria.ship.detail.contract;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.ship.bean.ProductUsableCouponVo;
import com.alsaria.ship.bean.RopShipProductResponse;

import java.util.ArrayList;
import java.util.List;

public interface ShipDetailContract {

    /**
     * Both requests return their result through the callback rather than as a return value; the
     * options variant also sends the selected coupon ids and a points-pay value.
     */
    interface Model extends MvpModel {
        /**
         * 获取游轮船期的详情数据
         */
        void requestDetail(Context context, ApiCallback callback, String resourceId);

        /**
         * 获取游轮船期的详情数据
         */
        void requestDetailWithOptions(Context context, ApiCallback callback, String resourceId, List<String> couponIds, String pointsPay);
    }

    abstract class Presenter extends ComponentHost<Model, View2> {

        /**
         * A subclass supplies its model at construction time; the view type is fixed to View2 by
         * the generic parameters.
         */
        protected Presenter(Model m){
            super(m);
        }

    }

    interface View2 extends MvpView {

        /**
         * 展示失败提示
         */
        void showError(Throwable error);

        /**
         * 隐藏失败提示
         */
        void dismissError();

        /**
         * 显示返回图片
         */
        void showImages(ArrayList<String> imgs);

        /**
         * The price arrives as JSON text, followed by the room, bed, previous-price and activity
         * strings and a flag for the charged-inventory case.
         */
        void showPriceInfo(String priceJson, String roomOrder, String bedType, String oldPrice,
                           String activityTitle, boolean isChargeInventory);

        /**
         * 展示游轮详情数据
         */
        void showShipDetail(RopShipProductResponse.ShipDetail shipDetail);

        void showMessage(String errorMessage);

        /**
         * 显示该产品可用的优惠券界面
         */
        void showUsableCoupons(ProductUsableCouponVo couponVo);
    }
}
