/*
 * Declares the three-part MVP contract for the resource-choosing order screen. The model has four
 * network calls, each taking a context, request parameters and a callback. The view has show and
 * hide methods for each item kind, plus loading, price, error, validity and selection queries. The
 * abstract presenter passes its model to BasePresenter, and its start runs load. Because most
 * presenter steps are package-private abstract methods, only a subclass in this package can become
 * concrete.
 */
package com.alsaria.route.order.group.chooseres.activity;

import android.content.Context;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter;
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

public interface ChooseResContract {

    /**
     * ChooseResModelImpl sends fetchOrderInfo with ApiProvider.requestUrl and the other three
     * calls with postUrl. Each call reports its result only through the given RequestCallback.
     */
    interface ChooseResModel extends MvpModel {

        void fetchOrderInfo(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback);

        void fetchContract(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback);

        void computePrice(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback);

        void checkOrder(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback);

    }

    /**
     * Besides rendering, the view answers two queries for the presenter: isValid and
     * getSelectedItems.
     */
    interface ChooseResView extends MvpView {

        void initLoginItem();

        void showProductInfo(HolidayProductInfoItem.ProductInfoData data);

        void showTrafficBus(List<ClientProdTrafficBusVo> tos, List<ClientProdTrafficBusVo> backs);

        void showTrain(ClientTrainVo2 train, TrainTrafficItem.PassengerCounts counts);

        void showFlight(RecommendFlightVo flight, HolidayFlightItem.FlightArgs flightArgs);

        /**
         * The package-group methods take the group, the item's parameters and the base of the
         * item's request codes.
         */
        void showHotelItems(ProdPackageGroupVo hotelGroup, HolidayGroupHotelItem2.HotelItemParams hotelParams, int hotelRequestBase);

        void showCombItems(ProdPackageGroupVo combGroup, HolidayGroupCombItem.CombItemParams combParams, int combRequestBase);

        void showPersonItems(ProdPackageGroupVo ticketGroup, HolidayGroupTicketItem.PersonCount personCount, int ticketRequestBase);

        /**
         * Unlike the other package-group methods, this one also takes a date string and a single
         * request code rather than a base.
         */
        void showRouteItems(ProdPackageGroupVo routesGroup, HolidayGroupRouteItem.TravelerCounts counts, String date, int routesRequestCode);

        void showUpdateItems(ProdPackageGroupVo packageGroupVo, PackageUpdateItem.UpdateOptions options, int requestCode);

        void showHotelRooms(ProdPackageGroupVo group, HolidayGroupHotelItem.HotelOptions options, int requestCode);

        void showAdditionItems(List<ProductBranchBaseVo> branches, HolidayGroupAdditionItem.TravelerCounts travelerCount);

        void showBranches(List<ProductBranchBaseVo> branches, AdditionItem.ItemState state);

        void showSuppGoods(List<SuppGoodsSaleReVo> good);

        void showRelateItems(List<SuppGoodsSaleReVo> goods, HolidayGroupRelateItem.ParticipantCounts counts);

        void showInsuranceItems(List<RelationSaleVo> relations, InsuranceItem.InsuranceParams insuranceParams);

        void showHotelExtra(HotelExtraItem.HotelExtraData data);

        void hideHotelExtra();

        void showDiscount(List<HolidayGroupDiscountBean> discounts, HolidayDiscountPanel.DiscountParams params);

        void refreshDiscount();

        void hideDiscount();

        /**
         * Takes the checkbox state, an agreement description, the agreement entries from the
         * ticket price response and the cost statement to render.
         */
        void showCostStatement(boolean checked, String agreementDesc, List<RopTicketCountPriceResponse.Xieyi> agreements, ClientCostStatementInnerVo costStatement);

        void hideCostStatement();

        void showTravellerConfirms(List<RouteTravellerConfirmModel> travellerConfirms);

        void showLoadingState();

        /**
         * Both price and save arrive as already formatted strings, so the view does no arithmetic
         * on them.
         */
        void showPrice(String price, String save);

        void showRefreshError();

        void hideFeeDetail();

        void showRoutePrices(List<ClientRoutePriceDetailGroupVo> groups);

        /**
         * Lets the presenter ask the view whether the current input can proceed before it acts on
         * it.
         */
        boolean isValid();

        /**
         * Returns LifecycleCallback instances; BaseChooseResPresenter implements that interface,
         * so item presenters can be returned here.
         */
        List<LifecycleCallback> getSelectedItems();

        void showLoadingText(String text);

        void showLoading();

        void hideLoading();

        void showError(Throwable throwable);

    }

    /**
     * Concrete presenters supply the model through the constructor; the view is attached by
     * BasePresenter.
     */
    abstract class ChooseResPresenter extends BasePresenter<ChooseResModel, ChooseResView> {

        protected ChooseResPresenter(ChooseResModel chooseResModel) {
            super(chooseResModel);
        }

        /**
         * The screen's first load (the base's start) is load.
         */
        @Override
        public void start() {
            load();
        }

        /**
         * Public so the host can trigger a full reload, not only through start.
         */
        public abstract void load();

        /**
         * These abstract methods are package-private, so a subclass outside this package cannot
         * override them and so cannot become concrete.
         */
        abstract void requestResources();

        abstract void setTravellers(List<PersonItem> travellers);

        abstract void setCheckAll(boolean checked);

        abstract void submitOrder();

        abstract void submit();

        abstract void refreshPrice();

    }
}
