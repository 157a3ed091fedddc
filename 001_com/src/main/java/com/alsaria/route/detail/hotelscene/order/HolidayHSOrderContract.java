/*
 * Declares the three MVP roles for the holiday hotel-and-scenic order page. OrderModel lists the
 * network calls, each reporting through a RequestCallback. OrderView lists what the screen must
 * render or answer. OrderPresenter is an abstract base tied to both through ComponentHost: it is
 * built with its model and reaches the attached view and the model through the view() and model()
 * accessors.
 */
package com.alsaria.route.detail.hotelscene.order;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.HolidayGroupDiscountBean;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.detail.hotelscene.item.BaseHotelSceneItem;
import com.alsaria.route.detail.hotelscene.item.HolidayInsuranceItem;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.chooseres.items.HolidayDiscountPanel;

import java.util.List;

public interface HolidayHSOrderContract {
    interface OrderModel extends MvpModel {
        /**
         * 加载登录信息
         */
        void loadSession(Context context, HttpRequestParams params, RequestCallback callback);

        /**
         * Unlike the fixed-endpoint calls, this one takes a key that the implementation turns into
         * the target URL at call time.
         */
        void loadByUrlKey(Context context, HttpRequestParams params, RequestCallback callback, String urlKey);

        /**
         * 计算价格
         */
        void computePrice(Context context, HttpRequestParams params, RequestCallback callback);

        /**
         * 创建匿名订单
         */
        void createAnonymousOrder(Context context, HttpRequestParams params, RequestCallback callback);

        /**
         * 创建订单
         */
        void createOrder(Context context, HttpRequestParams params, RequestCallback callback);

        /**
         * 加载电子合同
         */
        void loadContract(Context context, HttpRequestParams params, RequestCallback callback);

        /**
         * 校验验证码
         */
        void checkAuthCode(Context context, HttpRequestParams params, RequestCallback callback);

        /**
         * 加载搭售商品
         */
        void loadRelationGoods(Context context, HttpRequestParams params, RequestCallback callback);

        /**
         * 加载城市地址
         */
        void loadCityAddress(Context context, HttpRequestParams params, RequestCallback callback);
    }

    interface OrderView extends MvpView {
        /**
         * Lets the screen's form sections add their fields to a request that is about to be sent.
         */
        void setRequestParams(HttpRequestParams params, ParamOptions options);

        void showAddressView(ClientOrderPersonInvoiceAddressVo addressVo, String productName);

        void showExpressView(String mailPriceMode);

        void showPrice(String price, String saveMoneyText);

        void showContactView(String productName, String userName, String phoneNumber, boolean isNeedMail);

        void showError(Throwable error);

        void showProductShow(List<BaseHotelSceneItem> list);

        void showRelationGoods(List<RelationSaleVo> relationSaleList, HolidayInsuranceItem.SceneParams sceneParams);

        void showDiscountList(List<HolidayGroupDiscountBean> discountList, HolidayDiscountPanel.DiscountParams params);

        void showExpressGoods(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> list, String defaultPrice);

        void setContactResult(boolean isVisible, String url);

        void showAgreement(boolean bothAgree, String text1, String text2, List<RopTicketCountPriceResponse.Xieyi> list, List<HolidayHSProductShowVo> list2);

        void showCityList(ProvinceCityModel.CityItem[] parents, ProvinceCityModel.CityItem[][] children);

        void showExpressGoodsList(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> list);

        /**
         * Answers synchronously whether the contact form currently validates; the flag is passed
         * on to the form's submit validation.
         */
        boolean isContactValid(boolean isVisible);

        void showFeeDetail(List<ClientRoutePriceDetailGroupVo> priceList);

        void initContactView();

        void hideTicketCount();

        void refreshContact();

        void showPriceDetail();

        void showPriceLoading();

        void showPriceError();

        void showContent();

        void showEmpty();

        /**
         * Returns the sections registered for lifecycle callbacks, exposing them to whoever holds
         * the view.
         */
        List<LifecycleCallback> getRequestList();
    }

    /**
     * Concrete presenters extend this and pass their model up; ComponentHost keeps the model
     * together with the attached view.
     */
    abstract class OrderPresenter extends ComponentHost<OrderModel, OrderView> {
        public OrderPresenter(OrderModel model) {
            super(model);
        }

        /**
         * Shorthand returning the view that ComponentHost currently holds, typed as OrderView.
         */
        protected OrderView view() {
            return getView();
        }

        /**
         * Shorthand returning the model given to the constructor, typed as OrderModel.
         */
        protected OrderModel model() {
            return getModel();
        }
    }
}
