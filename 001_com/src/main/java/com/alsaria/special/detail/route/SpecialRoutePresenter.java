/*
 * Presents the route-product detail page. On load it fetches the sell packages for the current
 * departure place, builds a route-name to route-id map and hands both to the view, then fetches
 * single route details on demand and caches them. Choosing a package first queries the group-buy
 * or seckill status, and opens booking only while that status is active. Changing the departure
 * writes the new place into the shared groupBuyDetail and reloads the packages. lineRouteCache is
 * shared state: loadPackages clears it and a successful loadLineRoute fills it.
 */
package com.alsaria.special.detail.route;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.framework.component.mvp.MvpPresenter;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.special.R;
import com.alsaria.special.detail.GroupBuyDetailPresenter;
import com.alsaria.special.detail.SpecialDetailContract;
import com.alsaria.special.detail.product_feature.ProductFeatureContract;
import com.alsaria.special.model.ClientProdProductPropBaseVos;
import com.alsaria.special.model.ClientRouteFeatureVo;
import com.alsaria.special.model.GroupBuyStatusModel;
import com.alsaria.special.model.GroupbuyDepartureInfo;
import com.alsaria.special.model.RopSellPackage4RouteDetail;
import com.alsaria.special.model.RopSellPackageShort;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.model.SpecialLineRouteInfo;
import com.alsaria.special.model.SpecialRouteDetailPackageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SpecialRoutePresenter extends GroupBuyDetailPresenter implements ProductFeatureContract.ProductFeatureView {

    /**
     * True when the subcategory or business category id equals one of the two values tested in the
     * constructor; it is passed to every showRouteDetail call and returned by isTravelList.
     */
    private boolean routeCategoryFlag = false;

    public SpecialRoutePresenter(SpecialDetailModel.GroupBuyDetail groupBuyDetail, Bundle savedInstanceState) {
        super(groupBuyDetail, savedInstanceState);
        // Runs after super has set groupBuyDetail, so trackVisit can read its property list, and
        // before lineRouteCache exists, which trackVisit does not touch.
        trackVisit();
        // The business category id is numeric, so it is converted with String.valueOf before the
        // same two string comparisons used for subCategoryId.
        if ("181".equals(groupBuyDetail.subCategoryId) || "17".equals(groupBuyDetail.subCategoryId)
                || "181".equals(String.valueOf(groupBuyDetail.bizCategoryId))
                || "17".equals(String.valueOf(groupBuyDetail.bizCategoryId))) {
            routeCategoryFlag = true;
        }
        lineRouteCache = new HashMap<>();
    }

    /**
     * Casts the presenter's view to the product view interface; needsFirstBuy casts that same view
     * object to the fragment type so its dialog can be controlled.
     */
    public SpecialDetailContract.SpecialProductView loadCommentLatitude() {
        return (SpecialDetailContract.SpecialProductView) super.getMvpView();
    }

    private LvmmBaseFragment needsFirstBuy() {
        return (LvmmBaseFragment) super.getMvpView();
    }

    /** 返回: 离开详情页 */
    public void onBackClick() {
        needsFirstBuy().getActivity().onBackPressed();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Uses the departure id stored on groupBuyDetail, which changeDeparture rewrites before it
        // reloads.
        loadPackages(groupBuyDetail.departurePlaceId);
    }

    private void loadPackages(String departurePlaceId) {
        // Route details cached for the previous package set are dropped, so a departure change
        // never shows stale routes.
        lineRouteCache.clear();
        final Context context = loadCommentLatitude().getContext();
        final SpecialDetailModel.GroupBuyDetail groupBuyDetail = this.groupBuyDetail;
        final HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", groupBuyDetail.productId);
        params.addBooleanParam("isSeckill", groupBuyDetail.ifSeckill);
        params.addParam("departurePlaceId", departurePlaceId);
        // For this package type the request is narrowed to the first short package's lineRouteId;
        // with an empty or null list the parameter is left out.
        if (this.groupBuyDetail.packageTypeFlag) {
            List<RopSellPackageShort> sellPackageShorts = this.groupBuyDetail.getRopSellPackageShort();
            if (sellPackageShorts != null && sellPackageShorts.size() >= 1) {
                params.addParam("lineRouteId", sellPackageShorts.get(0).lineRouteId);
            }
        }
        final RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String content) {
                // An empty body, a parse failure, a code other than 1 or missing data all end the
                // same way: the view gets null package info and a null map, and the dialog is
                // dismissed.
                if (StringUtils.isEmpty(content)) {
                    loadCommentLatitude().showPackageInfo(null, null);
                    needsFirstBuy().dialogDismiss();
                    return;
                }
                SpecialRouteDetailPackageInfo packageInfo = JsonUtils.fromJson(content, SpecialRouteDetailPackageInfo.class);
                if (packageInfo == null || packageInfo.getCode() != 1 || packageInfo.getData() == null) {
                    loadCommentLatitude().showPackageInfo(null, null);
                    needsFirstBuy().dialogDismiss();
                    return;
                }
                SpecialRouteDetailPackageInfo.DataBean packageModel = packageInfo.getData();
                Map<String, String> routeMap = buildRouteMap(packageModel);
                loadCommentLatitude().showPackageInfo(packageModel, routeMap);
                needsFirstBuy().dialogDismiss();
            }

            @Override
            public void onFailure(int what, Throwable error) {
                loadCommentLatitude().showPackageInfo(null, null);
                needsFirstBuy().dialogDismiss();
            }
        };
        getMvpModel().getSellPackageList(context, params, callback);
    }

    /**
     * Returns null when either the route-name list or the package list is null or empty. The
     * TreeMap keeps names in natural string order, and every listed name starts with an empty id.
     * Example: names [B, A] and one package {id "7", name "A"} give {A=7, B=""}.
     */
    private Map<String, String> buildRouteMap(SpecialRouteDetailPackageInfo.DataBean packageModel) {
        List<String> routeLines = packageModel.getRouteLineNames();
        Map<String, String> routeMap = new TreeMap<>();
        if (routeLines == null || routeLines.isEmpty()) {
            return null;
        }
        for (String routeLine : routeLines) {
            routeMap.put(routeLine, "");
        }
        List<RopSellPackage4RouteDetail> packageList = packageModel.getSellPackageList();
        if (packageList == null || packageList.isEmpty()) {
            return null;
        }
        // With this flag only the first listed name is given an id, taken from the first package,
        // and the names and ids of the other packages are ignored.
        if (groupBuyDetail.packageTypeFlag) {
            routeMap.put(routeLines.get(0), packageList.get(0).lineRouteId);
            return routeMap;
        }
        for (int i = 0; i < packageList.size(); i++) {
            RopSellPackage4RouteDetail ropSellPackage4RouteDetail = packageList.get(i);
            String routeId = ropSellPackage4RouteDetail.lineRouteId;
            String routeName = ropSellPackage4RouteDetail.getLineRouteName();
            // Packages missing an id or a name are skipped. A package whose name is not in the
            // route-name list is still added as a new key.
            if (StringUtils.isEmpty(routeId) || StringUtils.isEmpty(routeName)) {
                continue;
            }
            routeMap.put(routeName, routeId);
        }
        return routeMap;
    }

    /**
     * A cached route is shown immediately, with no request and no dialog. An empty id is never
     * cached, because loadLineRoute is reached only with a non-empty id, so it falls through to
     * the error toast.
     */
    public void loadRouteInfo(String lineRouteId, int position) {
        SpecialLineRouteInfo.DataBean lineRoute = lineRouteCache.get(lineRouteId);
        if (lineRoute != null) {
            loadCommentLatitude().showRouteDetail(lineRoute, position, routeCategoryFlag);
            return;
        }
        if (StringUtils.isEmpty(lineRouteId)) {
            ToastUtils.showToast(loadCommentLatitude().getContext(), R.drawable.comm_face_fail, "网络错误,请稍后重试", 0);
            return;
        }
        loadLineRoute(lineRouteId, position);
    }

    /**
     * Does nothing for a null package or when displayFirstBuyFlg is set. Otherwise it queries the
     * live status, and on success it dismisses the dialog before parsing the response.
     */
    public void onPackageSelected(final RopSellPackage4RouteDetail routePackage) {
        if (routePackage == null) {
            return;
        }
        final SpecialDetailModel.GroupBuyDetail groupBuyDetail = this.groupBuyDetail;
        boolean firstBuyFlag = groupBuyDetail.displayFirstBuyFlg;
        if (firstBuyFlag) {
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        // A positive combProductId is sent as a long in place of the string productId.
        if (groupBuyDetail.combProductId > 0) {
            params.addLongParam("productId", groupBuyDetail.combProductId);
        } else {
            params.addParam("productId", groupBuyDetail.productId);
        }
        params.addParam("suppGoodsId", groupBuyDetail.suppGoodsId);
        params.addParam("branchType", groupBuyDetail.branchType);
        params.addParam("fromPlaceId", groupBuyDetail.fromPlaceId);
        // Group-buy and seckill use the same model call, told apart by its last boolean argument,
        // and each uses its own response type and status string.
        if (!groupBuyDetail.ifSeckill) {
            final RequestCallback callback = new RequestCallback(this) {
                @Override
                public void onSuccess(String content) {
                    needsFirstBuy().dialogDismiss();
                    GroupBuyStatusModel statusModel = JsonUtils.fromJson(content,
                            GroupBuyStatusModel.class);
                    // An unparseable body or a missing status block just returns, after the dialog
                    // has already been dismissed.
                    if (statusModel == null || statusModel.getGroupBuyStatusData() == null) {
                        return;
                    }
                    String buttonText = statusModel.getGroupBuyStatusData().buttonText;
                    // Only the GROUPBUY_BEING status opens the booking page. Any other status
                    // passes the button text with a different message code and shows the server's
                    // tip as a toast.
                    if ("GROUPBUY_BEING".equals(statusModel.getGroupBuyStatusData().groupbuyStatus)) {
                        openPackageDetail(routePackage);
                        loadCommentLatitude().showMessage(1, buttonText);
                    } else {
                        loadCommentLatitude().showMessage(5, buttonText);
                        ToastUtils.showToast(loadCommentLatitude().getContext(), R.drawable.comm_face_fail, statusModel.getGroupBuyStatusData().groupbuyTips, 0);
                    }
                }

                @Override
                public void onIntercept() {
                    needsFirstBuy().dialogDismiss();
                }

                @Override
                public void onFailure(int what, Throwable error) {
                    needsFirstBuy().dialogDismiss();
                }
            };
            getMvpModel().querySeckillStatus(loadCommentLatitude().getContext(), callback, params, false);
        } else {
            final RequestCallback seckillCallback = new RequestCallback(this) {
                @Override
                public void onSuccess(String content) {
                    needsFirstBuy().dialogDismiss();
                    SeckillStatusModel statusModel = JsonUtils.fromJson(content,
                            SeckillStatusModel.class);
                    if (statusModel == null || statusModel.getData() == null) {
                        return;
                    }
                    // The seckill state goes to the view before the status check, so it is shown
                    // even when booking does not open.
                    loadCommentLatitude().showSeckillStatus(statusModel.getData());
                    String buttonText = statusModel.getData().getButtonText();
                    if ("SECKILL_BEING".equals(statusModel.getData().getSeckillStatus())) {
                        openPackageDetail(routePackage);
                        loadCommentLatitude().showMessage(1, buttonText);
                    } else {
                        loadCommentLatitude().showMessage(5, buttonText);
                        ToastUtils.showToast(loadCommentLatitude().getContext(), R.drawable.comm_face_fail, statusModel.getData().getSeckillTips(), 0);
                    }
                }

                @Override
                public void onFailure(int what, Throwable error) {
                    needsFirstBuy().dialogDismiss();
                }
            };
            getMvpModel().querySeckillStatus(loadCommentLatitude().getContext(), seckillCallback, params, true);
        }
    }

    private void openPackageDetail(RopSellPackage4RouteDetail routePackage) {
        bookRoutePackage(loadCommentLatitude().getContext(), routePackage, groupBuyDetail);
    }

    /**
     * If no departure has this name, findDepartureId returns null, and the null id is both stored
     * on the model and sent with the package request.
     */
    public void changeDeparture(String departurePlace) {
        SpecialDetailModel.GroupBuyDetail model = this.groupBuyDetail;
        String departurePlaceId = findDepartureId(departurePlace, model);
        model.departurePlace = departurePlace;
        model.departurePlaceId = departurePlaceId;
        loadPackages(departurePlaceId);
        needsFirstBuy().dialogShow();
    }

    /**
     * Returns the id of the first departure whose name matches exactly.
     */
    private String findDepartureId(String name, SpecialDetailModel.GroupBuyDetail groupBuyDetail) {
        List<GroupbuyDepartureInfo> departures = groupBuyDetail.getDepartures();
        for (GroupbuyDepartureInfo departure : departures) {
            if (name.equals(departure.name)) {
                return departure.id;
            }
        }
        return null;
    }

    /**
     * Route details keyed by lineRouteId. Only successful responses are stored, so failed lookups
     * are retried on the next loadRouteInfo.
     */
    private Map<String, SpecialLineRouteInfo.DataBean> lineRouteCache;

    private void loadLineRoute(final String lineRouteId, final int position) {
        final Context context = loadCommentLatitude().getContext();
        final SpecialDetailModel.GroupBuyDetail groupBuyDetail = this.groupBuyDetail;
        final HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", groupBuyDetail.productId);
        params.addParam("lineRouteId", lineRouteId);
        final RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String content) {
                if (StringUtils.isEmpty(content)) {
                    loadCommentLatitude().showRouteDetail(null, position, routeCategoryFlag);
                    needsFirstBuy().dialogDismiss();
                    return;
                }
                SpecialLineRouteInfo routeInfo = JsonUtils.fromJson(content, SpecialLineRouteInfo.class);
                if (routeInfo == null || routeInfo.getCode() != 1 || routeInfo.getData() == null) {
                    loadCommentLatitude().showRouteDetail(null, position, routeCategoryFlag);
                    needsFirstBuy().dialogDismiss();
                    return;
                }
                SpecialLineRouteInfo.DataBean routeModel = routeInfo.getData();
                loadCommentLatitude().showRouteDetail(routeModel, position, routeCategoryFlag);
                needsFirstBuy().dialogDismiss();
                // The route is cached after it has been shown. A later loadRouteInfo for the same
                // id then skips the network.
                lineRouteCache.put(lineRouteId, routeModel);
            }

            @Override
            public void onFailure(int what, Throwable error) {
                loadCommentLatitude().showRouteDetail(null, position, routeCategoryFlag);
                needsFirstBuy().dialogDismiss();
            }
        };
        // The dialog is shown before the request, and each callback path dismisses it.
        needsFirstBuy().dialogShow();
        getMvpModel().getLineRouteById(context, params, callback);
    }

    @Override
    public void updateGroupDate(boolean cacheVisible, SpecialDetailModel.ProdGroupDateVo prodGroupDateVo) {
        // Nothing to update for route products.
    }

    public String routeUrl;

    /**
     * 特色路由url
     */
    public String featureUrl;

    /**
     * 推荐项目url
     */
    public String recommendedItemsUrl;

    /**
     * 购物提示url
     */
    public String shoppingHelpUrl;

    /**
     * 交通url
     */
    public String trafficUrl;

    /**
     * 特色路由列表
     */
    public List<ClientRouteFeatureVo> routeFeatures;

    /**
     * Resets the four property URLs, then sets them from groupBuyDetail's property entries matched
     * by their code. If a code appears twice, the later entry wins. routeFeatures is set only
     * together with featureUrl, from the "feature" entry.
     */
    private void trackVisit() {
        SpecialDetailModel.GroupBuyDetail groupBuyDetail = this.groupBuyDetail;
        routeUrl = null;
        featureUrl = null;
        recommendedItemsUrl = null;
        shoppingHelpUrl = null;
        trafficUrl = null;
        if (groupBuyDetail!= null && groupBuyDetail.getClientProdProductPropBaseVos()!= null && groupBuyDetail.getClientProdProductPropBaseVos().size() > 0) {
            for (ClientProdProductPropBaseVos vos : groupBuyDetail.getClientProdProductPropBaseVos()) {
                if (vos != null && !StringUtils.isEmpty(vos.getCode())) {
                    if (vos.getCode().equals("feature")) {
                        featureUrl = vos.getUrl();
                        routeFeatures = vos.clientRouteFeatureVos;
                    } else if (vos.getCode().equals("recommended_items")) {
                        recommendedItemsUrl = vos.getUrl();
                    } else if (vos.getCode().equals("shopping_help")) {
                        shoppingHelpUrl = vos.getUrl();
                    } else if (vos.getCode().equals("traffic")) {
                        trafficUrl = vos.getUrl();
                    }
                }
            }
        }
    }

    public boolean isTravelList() {
        return routeCategoryFlag;
    }

    @Override
    public List<ClientRouteFeatureVo> getFeatures() {
        return routeFeatures;
    }

    @Override
    public SpecialDetailContract.SpecialProductView getMvpView() {
        return loadCommentLatitude();
    }
}
