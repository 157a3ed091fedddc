/*
 * Declares the contract for a hotel-scene detail screen as one interface that groups three nested
 * types: a presenter base, a model for loading data, and a view for rendering it. The presenter is
 * a ComponentHost that is built around a model and drives a view. Model operations take a Context
 * and report their results later through the RequestCallback or ResultCallback passed in, not
 * through return values. The view exposes many show, update and refresh calls for the presenter to
 * push data into, plus loading and empty or error states.
 */
package com.alsaria.route.detail.hotelscene;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.uikit.lvbaitiao.InstalmentDesc;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.AlertVo;
import com.alsaria.route.bean.ClientCostVo;
import com.alsaria.route.bean.ClientRouteFeatureVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.ClientTravelAlertVo;
import com.alsaria.route.bean.HolidayTravelTag;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.bean.RoutePositionVo;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;

import java.util.List;

public interface HotelSceneContract {

    /**
     * Abstract base that concrete presenters extend; the type parameters tie each presenter to a
     * HotelSceneModel and a HotelSceneView.
     */
    abstract class HotelScenePresenter extends ComponentHost<HotelSceneModel, HotelSceneView> {

        /**
         * The model is fixed at construction and passed to ComponentHost, so a presenter cannot
         * exist without one.
         */
        public HotelScenePresenter(HotelSceneModel componentModel) {
            super(componentModel);
        }
    }

    /**
     * Data side of the contract; most methods are asynchronous and deliver their outcome through
     * the callback argument.
     */
    interface HotelSceneModel extends MvpModel {

        /**
         * In the shown implementation, this returns null when the launching intent carries no
         * bundle, and otherwise returns the bundle's hotel model string, which can be replaced by
         * a statically cached response.
         */
        String getHotelModelName(Context activity);

        /**
         * Coupon lookup for the given product; the implementation chooses the category parameter
         * from the product's category fields.
         */
        void loadUsableCoupons(Context activity, ClientRouteProductVo.ClientRouteProductVoData productVoData,
                               RequestCallback callBack);

        void loadProductDetail(Context activity, String productId, String productDestId,
                               RequestCallback callBack);

        /**
         * The implementation passes the first argument, then null, then the second argument to the
         * comment service, along with the context and callback.
         */
        void openCommentListByPlace(String tabId, String filterStr, Context activity, ResultCallback callBack);

        void openCommentListByProduct(String productId, String tabId, Context activity, ResultCallback callBack, String travelTimeStart, String travelTimeEnd, String ownerId);

        Bundle getIntentBundle(Context activity);

        /**
         * In the implementation, each call cancels the previous relation-goods request before
         * starting a new one.
         */
        void loadRelationGoods(Context activity, HttpRequestParams params, RequestCallback callBack);

        void computeOrderPrice(Context activity, HttpRequestParams params, RequestCallback callBack);

        /**
         * Unlike the goods loaders, the implementation does not track this request, so overlapping
         * calls all run.
         */
        void loadRouteGroupDate(Context activity, HttpRequestParams params, RequestCallback callBack);

        /**
         * In the implementation, this cancels both the previous main-goods request and the
         * previous relation-goods request before it issues its own.
         */
        void loadMainGoods(Context activity, HttpRequestParams params, RequestCallback callBack);

    }

    /**
     * Rendering side of the contract; the presenter calls these methods with data it has already
     * loaded, and the view does not fetch anything itself.
     */
    interface HotelSceneView extends MvpView {

        void showRequestParams(HttpRequestParams httpRequestParams);

        void showCostInfo(ClientCostVo clientCost, List<ListNotice> preBookItems, String noticeHintDiv);

        void showTravelAlert(ClientTravelAlertVo clientTravelAlert, List<ListNotice> preBookItems, AlertVo alertFloat);

        void showTravelTags(HolidayTravelTag holidayTravelTag, List<ClientServiceEnsure> serviceEnsureList);

        /**
         * autoJoin is passed through as an int flag with the package group.
         */
        void showPackageGroup(ProdPackageGroupVo prodPackageGrop, int autoJoin);

        /**
         * groupPos and itemPos identify one item inside the group, so the view can render that
         * single entry.
         */
        void showPackageGroupItem(ProdPackageGroupVo prodPackageGroup, int groupPos, int itemPos);

        void showRelationSale(RelationSaleVo relationSale);

        void showMessage(String msg);

        void showPair(String mainGoodsId, String branchId);

        void showNamedCount(String mainGoodsName, String goodCount, int maxQuantity);

        void showRoutePosition(String productType, String productId, String productBranchId, String productDate, int days, RoutePositionVo routePosition);

        void showInstalments(String goodsName, String price, String installFirstNh, List<InstalmentDesc> resolveInstalmentDesc, String paySavemoney, String promotionSavemoney);

        void showFlag(String goodsName, String productId, boolean isAdd);

        void showList(List<String> goodsIds);

        void showListAt(List<String> branchIds, int position);

        void showFeatures(List<ClientRouteFeatureVo> routeFeature, String rateDisplay);

        void showStrings(List<String> clientRouteCopy, String restCountDesc, String productType);

        void showStringsWide(List<String> groupTagList, String groupDate, String categoryId, String ProductType);

        void updatePackageGroup(ProdPackageGroupVo prodPackageGroup, int index, int itemIndex);

        void showSubtitle(String mainGoodsBranchName);

        void showTimePrices(List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> holidayTimePriceItemList);

        void showRouteDetails(List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList, String choiceRes);

        void refreshPackageGroup(ProdPackageGroupVo prodPackageGroup, int index, int i);

        void showTip(String tip);

        void showTags(List<String> mainGoodsTags);

        void showCount(int promotionCount);

        void showPriceDetails(List<ClientRoutePriceDetailGroupVo> clientRoutePriceDetailGroupList);

        void showEmpty();

        void showError();

        /**
         * Lifecycle hooks that close out a load: loading can be finished or hidden, and then the
         * content, empty or error state is shown.
         */
        void refreshData();

        void finishLoading();

        void hideLoading();

        void showContent();

        /**
         * Returns the view's order-group items as LifecycleCallback objects, so the caller can
         * deliver lifecycle events to them.
         */
        List<LifecycleCallback> getOrderGroupItems();
    }
}
