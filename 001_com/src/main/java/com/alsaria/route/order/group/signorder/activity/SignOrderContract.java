/*
 * Declares the three roles of the sign-order screen, which all meet in this contract.
 * SignOrderView is a set of display, navigation and query callbacks. SignOrderModel is a set of
 * network requests that all report back through a RequestCallback rather than return values.
 * Presenter is an abstract ComponentHost built around a SignOrderModel and typed to this view, and
 * its implementations supply the order steps as package-private methods.
 */
package com.alsaria.route.order.group.signorder.activity;

import android.content.Context;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;

import java.util.List;

/**
 * 签单下单 契约接口
 */

public interface SignOrderContract {

    interface SignOrderView extends MvpView {

        void showRequestParams(HttpRequestParams params, ParamOptions options);

        void showLoading();

        void dismissLoading();

        void showError(Throwable throwable);

        void showEmptyView();

        void hideEmptyView();

        void showToggle(boolean toActivity, String title);

        void showCheckedPersons(List<ClientCheckPerson> checkPersonList, String titleOfCheck, List<PersonItem> elderList, List<PersonItem> childList);

        /**
         * Takes the same arguments as showCheckedPersons plus a fromLocalProduct flag, which the
         * implementation can branch on.
         */
        void showCheckedPersonsFlag(List<ClientCheckPerson> checkPersonList, String titleOfCheck, List<PersonItem> elderList, List<PersonItem> childList, boolean fromLocalProduct);

        /**
         * The pos index is passed alongside the product list and the checked persons, and this
         * contract sets no range for it.
         */
        void showRelatedProducts(List<RopTicketCheckOrderResponse.RelationLocalProductVo> relationProductList, List<PersonItem> checkPersonList, int pos);

        void showPriceDetails(List<ClientRoutePriceDetailGroupVo> detailList);

        void showExpressGoods(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> expressGoods);

        /**
         * Variant of showExpressGoods that also carries a tip string for the view to show with the
         * goods.
         */
        void showExpressGoodsWithTip(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> expressGoods, String tip);

        void showMessage(String msg);

        void showPair(String key, String value);

        void showTravelerInfo(String name, String mobile, String idCard, boolean needIdCard);

        void showInvoiceAddress(ClientOrderPersonInvoiceAddressVo invoiceAddress, String address);

        void addPerson(PersonItem person);

        /**
         * Returns the view's own verdict on the entered persons; the auto flag is passed through
         * unchanged, and the implementation decides what it alters.
         */
        boolean validatePersons(boolean auto);

        void showCities(ProvinceCityModel.CityItem[] cityItems, ProvinceCityModel.CityItem[][] cityItemArrays);

        void jumpToOrder();

        void jumpToLogin();

        void finishPage();

        void refreshData();

        boolean isLoggedIn();
    }

    interface SignOrderModel extends MvpModel {

        void requestAddressCities(Context context, HttpRequestParams params, RequestCallback callback);

        void requestAuthCode(Context context, HttpRequestParams params, RequestCallback callback);

        /**
         * Unlike the other requests, this method does not fix the endpoint; the urlKey argument
         * chooses it.
         */
        void requestByUrlKey(Context context, HttpRequestParams params, RequestCallback callback, String urlKey);

        void requestAddContact(Context context, HttpRequestParams params, RequestCallback callback);

        void requestContacts(Context context, HttpRequestParams params, RequestCallback callback);

        void requestLoginSession(Context context, HttpRequestParams params, RequestCallback callback);

        void requestCreateAnonymousOrder(Context context, HttpRequestParams params, RequestCallback callback);

        void requestComputePrice(Context context, HttpRequestParams params, RequestCallback callback);

        void requestCreateOrder(Context context, HttpRequestParams params, RequestCallback callback);

        void requestBatchAddContacts(Context context, HttpRequestParams params, RequestCallback callback);

    }

    /**
     * The generic parameters bind the host to this contract's model and view types, so
     * implementations work with SignOrderModel and SignOrderView directly.
     */
    abstract class Presenter extends ComponentHost<SignOrderModel, SignOrderView> {

        /**
         * Only the model is given at construction and handed to ComponentHost; the view is not a
         * constructor argument.
         */
        protected Presenter(SignOrderModel model) {
            super(model);
        }

        /**
         * The abstract steps have package-private access, so only classes in this package can
         * implement or call them.
         */
        abstract void initData();

        abstract void checkAuthCode();

        abstract void loadContacts();

        abstract void loadPrice();

        abstract void loadAddressCities();

        abstract void createOrder();

        abstract void submitOrder();

        abstract void setPersons(List<PersonItem> persons);

        /**
         * Boolean counterpart to setPersons, reporting whether the persons currently set pass
         * validation.
         */
        abstract boolean isPersonsValid();
    }
}
