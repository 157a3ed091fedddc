package com.alsaria.route.order.group.chooseres.activity;

import android.content.Context;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.ClientCostStatementInnerVo;
import com.alsaria.route.bean.ClientProdTrafficBusVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.ClientTrainVo2;
import com.alsaria.route.bean.HolidayGroupDiscountBean;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.RecommendFlightVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.bean.RouteTravellerConfirmModel;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.chooseres.items.AdditionItem;
import com.alsaria.route.order.group.chooseres.items.HolidayDiscountPanel;
import com.alsaria.route.order.group.chooseres.items.HolidayFlightItem;
import com.alsaria.route.order.group.chooseres.items.HolidayGroupAdditionItem;
import com.alsaria.route.order.group.chooseres.items.HolidayGroupCombItem;
import com.alsaria.route.order.group.chooseres.items.HolidayGroupHotelItem;
import com.alsaria.route.order.group.chooseres.items.HolidayGroupHotelItem2;
import com.alsaria.route.order.group.chooseres.items.HolidayGroupRelateItem;
import com.alsaria.route.order.group.chooseres.items.HolidayGroupRouteItem;
import com.alsaria.route.order.group.chooseres.items.HolidayGroupTicketItem;
import com.alsaria.route.order.group.chooseres.items.HolidayProductInfoItem;
import com.alsaria.route.order.group.chooseres.items.HotelExtraItem;
import com.alsaria.route.order.group.chooseres.items.InsuranceItem;
import com.alsaria.route.order.group.chooseres.items.PackageUpdateItem;
import com.alsaria.route.order.group.chooseres.items.TrainTrafficItem;

import java.util.List;

/**
 * Contract for the choose-resources screen. The model issues the four network requests, the view
 * renders item lists, dialogs and progress, and the presenter drives loading, pricing, validation
 * and submission.
 */
public interface ChooseResContract {

    interface ChooseResModel extends MvpModel {

        /**
         * None of the four requests return a value. The caller builds the HttpRequestParams, and
         * the result arrives only through the RequestCallback.
         */
        void fetchOrderInfo(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback);

        void fetchContract(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback);

        void computePrice(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback);

        void checkOrder(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback);

    }

    interface ChooseResView extends MvpView {

        void showLabelPair(String label, String value);

        void showTrain(ClientTrainVo2 train, TrainTrafficItem.Callback callback);

        void showSuppGoods(List<SuppGoodsSaleReVo> suppGoodsSaleReVoList);

        void showBranches(List<ProductBranchBaseVo> branches, AdditionItem.Callback callback);

        /**
         * The package-group methods all take a ProdPackageGroupVo, the item's own Callback and an
         * int paperType. showTicketItems also needs the productId.
         */
        void showHotelItems(ProdPackageGroupVo prodPackageGroup, HolidayGroupHotelItem.Callback callback, int paperType);

        void showHotelComboItems(ProdPackageGroupVo prodPackageGroup, HolidayGroupHotelItem2.Callback callback, int paperType);

        void showCombItems(ProdPackageGroupVo prodPackageGroup, HolidayGroupCombItem.Callback callback, int paperType);

        void showTicketItems(ProdPackageGroupVo prodPackageGroup, HolidayGroupTicketItem.Callback callback, String productId, int paperType);

        void showPersonItems(ProdPackageGroupVo prodPackageGroup, HolidayGroupRouteItem.Callback callback, int paperType);

        void showUpdateItems(ProdPackageGroupVo prodPackageGroup, PackageUpdateItem.Callback callback, int paperType);

        void showFlight(RecommendFlightVo recommendFlight, HolidayFlightItem.Callback callback);

        void showExtras(HotelExtraItem.Callback callback);

        void showProductInfo(HolidayProductInfoItem.Callback callback);

        void showToast(String message);

        void showError(Throwable throwable);

        void showBranchItems(List<ProductBranchBaseVo> branches, HolidayGroupAdditionItem.Callback callback);

        void showDiscounts(List<HolidayGroupDiscountBean> discounts, HolidayDiscountPanel.Callback callback);

        void showInsurance(List<RelationSaleVo> relationSaleVos, InsuranceItem.Callback callback);

        void showRelateGoods(List<SuppGoodsSaleReVo> suppGoodsSaleReVoList, HolidayGroupRelateItem.Callback callback);

        void showTrafficBus(List<ClientProdTrafficBusVo> clientProdTrafficBusVos, List<ClientProdTrafficBusVo> clientProdTrafficBusGatherVos);

        void showCostStatement(boolean enabled, String bookNotes, List<RopTicketCountPriceResponse.Xieyi> protocols, ClientCostStatementInnerVo costStatementVo);

        void showTravellers(List<RouteTravellerConfirmModel> routeTravellerConfirmModels);

        void showRoutePrices(List<ClientRoutePriceDetailGroupVo> clientRoutePriceDetailVos);

        void showProgress();

        void hideProgress();

        void clearItems();

        void showEmptyView();

        void refreshTotal();

        void showNoticeDialog();

        void showLoginDialog();

        void showSubmitDialog();

        boolean isValid();

        /**
         * The items are LifecycleCallback instances, so the same objects can also receive
         * onResume, onPause, onDestroy and onActivityResult.
         */
        List<LifecycleCallback> getSelectedItems();

        void notifyDataChanged();

        void dismissDialog();

    }

    /**
     * The model passed to the constructor goes straight to ComponentHost, so each subclass must
     * supply one when it is built.
     */
    abstract class ChooseResPresenter extends ComponentHost<ChooseResModel, ChooseResView> {

        protected ChooseResPresenter(ChooseResModel chooseResModel) {
            super(chooseResModel);
        }

        /**
         * These abstract methods are package-private. Only classes in this package can implement
         * or call them.
         */
        abstract void requestResources();

        abstract void setTravellers(List<PersonItem> travellers);

        abstract void setCheckAll(boolean checked);

        abstract void submitOrder();

        abstract void validateOrder();

        abstract void refreshPrice();

    }
}
