/*
 * Drives a holiday hotel-and-scenic-spot product detail screen. It parses the product JSON that
 * the model supplies, pushes each section of it to the view, and then runs a booking flow that
 * loads date prices, main package goods, related goods and a computed order price. start parses
 * and renders the product. loadPackageGroups sends the date and quantities stored by readArguments
 * and, on success, chains loadRelationGoods and fetchTicketPrices. Results are cached in fields
 * (routeProduct, mainGoods, relationGoods, priceInfo, latitudeStatistic), which the later builders
 * read when filling intents, bundles, favourites and share data, so most of them assume a product
 * has already been parsed.
 */
package com.alsaria.route.detail.hotelscene;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.ShareDetailVo;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.service.ContactService;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientDestinationAnnouncementVo;
import com.alsaria.route.bean.ClientImageBaseVo;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.ClientRouteFeatureVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.ClientShareInfoVo;
import com.alsaria.base.bean.ClientTagModel;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.route.bean.HolidayLoadMainGoodsModel;
import com.alsaria.route.bean.HolidayLoadRelationGoodsModel;
import com.alsaria.route.bean.HolidayTravelTag;
import com.alsaria.route.bean.ProdGroupVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.ProductTagModel;
import com.alsaria.route.bean.ProductUsableCouponVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.hotelscene.dialog.HolidayHSCouponDialog;
import com.alsaria.route.detail.hotelscene.item.BaseHotelSceneItem;
import com.alsaria.route.detail.hotelscene.item.HolidayHSMultiGoodTicketItem;
import com.alsaria.route.detail.hotelscene.item.HotelSceneMoreItem;
import com.alsaria.route.detail.hotelscene.item.HotelSceneTicketItem;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.chooseres.base.param.HolidayGroupParamBean;
import com.alsaria.route.order.group.chooseres.base.param.HolidayGroupParamBuilder;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.android.share.pbc.service.ShareProvider;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The fields below hold state shared by the render methods, the request callbacks and the intent
 * builders. Callbacks read these fields when they run, not copies captured at request time.
 */
public class HolidayHotelScenePresenter extends HotelSceneContract.HotelScenePresenter {
    /**
     * Parsed product data. It is null until the first successful parse and keeps its previous
     * value when a later parse fails.
     */
    protected ClientRouteProductVo.ClientRouteProductVoData routeProduct;
    /**
     * A public static field, so the order group items stored by fillIntentExtras stay reachable
     * from any class after the intent is built. Each call to fillIntentExtras overwrites it.
     */
    public static List<LifecycleCallback> selectedGroups;
    /**
     * Comment statistics from the last rating callback that delivered data, handed on by
     * buildCommentIntent. It stays null until that callback runs.
     */
    private ClientLatitudeStatisticVO latitudeStatistic;
    /**
     * Identifier of the latest price computation. fetchTicketPrices replaces it on every call so
     * that responses from older requests can be recognised and dropped.
     */
    private String requestToken;
    /**
     * Adult count from readArguments. It is 0 when the argument is missing and is sent with the
     * goods requests and the group parameter bean.
     */
    private int adultNum;
    private int childNum;
    /**
     * Product count from readArguments, defaulting to 1. It is only forwarded in the order intent.
     */
    private int productNum;
    /**
     * Chosen visit date from the "date" argument. It is sent with the goods requests and shown by
     * fetchTicketPrices as the tip.
     */
    private String visitDate;
    private String lineRouteId;
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;
    private HolidayLoadRelationGoodsModel.Data relationGoods;
    private HolidayLoadMainGoodsModel.Data mainGoods;
    /**
     * Copied from the main-goods response and sent with the related-goods request and the fallback
     * intent. That is why it must be set before loadRelationGoods runs.
     */
    private boolean hasCancelLossGoods;
    /**
     * Newline-joined destination announcements. It is a field because the rating callbacks reuse
     * it when they redraw the position section.
     */
    private String announcements = "";
    /**
     * Written by the validation subscriber. It is a field because an anonymous class cannot assign
     * a local variable of the enclosing method.
     */
    private boolean checkPassed;
    /**
     * Compressed image urls, refilled by renderImages. fillShareInfo reads the first entry as the
     * share poster image.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Set only through setApiFlightFlag and copied into every group parameter bean that
     * buildGroupParam creates.
     */
    private boolean apiFlightFlag;

    /**
     * Hands a new HotelSceneModelImpl to the base class. Every getModel() call below goes through
     * it.
     */
    public HolidayHotelScenePresenter() {
        super(new HotelSceneModelImpl());
    }

    @Override
    public void start() {
        // Parses and renders the product. The page view is tracked only when routeProduct is
        // non-null afterwards, which also holds for a product left over from an earlier parse.
        renderProduct(getModel().getHotelModelName(getView().getContext()));
        if (routeProduct != null) {
            trackPageView(RouteCollecter.Event.FreetourDetailView.getName());
        }
    }

    /**
     * Renders the page from a JSON string. showEmpty runs before the null check, and only
     * renderHeader later calls showContent, so a null or failed first parse leaves the view in its
     * empty state.
     */
    private void renderProduct(String jsonRoutePRoduct) {
        parseProduct(jsonRoutePRoduct);
        getView().hideLoading();
        getView().showEmpty();
        if (routeProduct == null) {
            return;
        }
        // Images come first, then the header (which ends by switching to content), then the
        // date-price request, then the request parameters report.
        renderImages();
        renderHeader();
        loadTimePrices();
        reportRequestParams();
    }

    /**
     * Prefers the string subCategoryId as the category. When it is null, it falls back to the
     * numeric bizCategoryId, added as a long parameter.
     */
    private void reportRequestParams() {
        HttpRequestParams params = new HttpRequestParams();
        if (routeProduct.subCategoryId != null) {
            params.addParam("categoryId", routeProduct.subCategoryId);
        } else {
            params.addLongParam("categoryId", routeProduct.bizCategoryId);
        }
        params.addParam("productType", routeProduct.productType);
        params.addParam("producTourtTypeName", routeProduct.producTourtTypeName);
        getView().showRequestParams(params);
    }

    /**
     * Accepts the response only with code 1 and non-null data. Otherwise routeProduct keeps its
     * earlier value, so renderProduct redraws the previous product after a failed reload.
     */
    private void parseProduct(String jsonRoutePRoduct) {
        if (jsonRoutePRoduct == null) {
            return;
        }
        ClientRouteProductVo clientRouteProductVo = JsonUtils.fromJson(jsonRoutePRoduct, ClientRouteProductVo.class);
        if (clientRouteProductVo != null && clientRouteProductVo.getCode() == 1 && clientRouteProductVo.getData() != null) {
            routeProduct = clientRouteProductVo.getData();
        }
    }

    /**
     * Clears imageUrls before refilling it so that a re-render does not append to the old list.
     * Each image adds its compressed url as it is, with no empty check.
     */
    private void renderImages() {
        List<ClientImageBaseVo> imageBaseVoList = routeProduct.getClientImageBaseVos();
        imageUrls.clear();
        if (CollectionUtils.isNotEmpty(imageBaseVoList)) {
            for (ClientImageBaseVo imageBaseVo : imageBaseVoList) {
                imageUrls.add(imageBaseVo.getCompressPicUrl());
            }
        }
        String videoCcid = "";
        // Only the first video's id is passed. It is an empty string when the product has no
        // videos.
        if (routeProduct.getVideos() != null && routeProduct.getVideos().size() > 0) {
            videoCcid = routeProduct.getVideos().get(0).videoCcId;
        }
        getView().showStringsWide(imageUrls, videoCcid, routeProduct.getProductId(), routeProduct.getCategoryName());
    }

    /**
     * Pushes the header sections one after another, then switches the view to content and passes
     * the company url. loadCoupons and loadAnnouncementsAndRating only start requests; their
     * results reach the view later through callbacks.
     */
    private void renderHeader() {
        getView().showFlag(routeProduct.getProductName(),routeProduct.getProductGrade(),routeProduct.selfSupport);
        renderTravelTags();
        renderPrice();
        renderPromotionTags();
        loadCoupons();
        renderNightGroups();
        loadAnnouncementsAndRating();
        renderFeatures();
        renderCostNotices();
        getView().showContent();
        getView().showMessage(routeProduct.companyUrl);
    }

    /**
     * Picks the first travel tag whose code equals freeTravel, ignoring case, or null when there
     * is none. Service ensures are passed on only when checked.
     */
    private void renderTravelTags() {
        HolidayTravelTag farmTag = null;
        if (CollectionUtils.isNotEmpty(routeProduct.travelTags)) {
            for (HolidayTravelTag tag : routeProduct.travelTags) {
                if ("freeTravel".equalsIgnoreCase(tag.code)) {
                    farmTag = tag;
                    break;
                }
            }
        }
        List<ClientServiceEnsure> serviceEnsures = new ArrayList<>();
        // The service ensure list is iterated directly, so the product must supply a non-null list
        // here.
        for (ClientServiceEnsure serviceEnsure : routeProduct.getClientServiceEnsures()) {
            if (serviceEnsure.isChecked()) {
                serviceEnsures.add(serviceEnsure);
            }
        }
        getView().showTravelTags(farmTag, serviceEnsures);
    }

    /**
     * Builds the price unit text. For a combined hotel with base 2 adults and 1 child it gives "
     * 起/份   (含2成人 1儿童）". With 0 children it gives " 起/份   (含2成人)". All other products get " 起/人".
     */
    private void renderPrice() {
        String unit = " 起";
        if (routeProduct.isCombHotelFlag()) {
            String count = "(含" + routeProduct.getBaseAdultQuantity() + "成人";
            if (routeProduct.getBaseChildQuantity() > 0) {
                count += " " + routeProduct.getBaseChildQuantity() + "儿童）";
            } else {
                count += ")";
            }
            unit += "/份" + "   " + count;
        } else {
            unit += "/人";
        }

        // The instalment price is passed only when the display flag is set; otherwise the view
        // gets null.
        String pointPrice = routeProduct.instalmentPrice;
        if (!routeProduct.instalmentDisplayFlag) {
            pointPrice = null;
        }
        getView().showInstalments(routeProduct.getSellPrice(), unit, pointPrice, routeProduct.instalmentDescList, routeProduct.remarks,
            routeProduct.remindShavePriceUrl);
    }

    /**
     * Collects tag titles for the promotion row. Pre-show tags get a prefix, and refund and
     * moreRefund tags are tracked so that only one of the two titles survives when both exist.
     */
    private void renderPromotionTags() {
        String refundTitle = "";
        String moreRefundTitle = "";
        List<String> promotionTitles = new ArrayList<>();
        if (routeProduct.getPromotionTags() != null && routeProduct.getPromotionTags().size() > 0) {
            for (int i = 0; i < routeProduct.getPromotionTags().size(); i++) {
                ProductTagModel model = routeProduct.getPromotionTags().get(i);
                if ("refund".equals(model.getTagType())) {
                    // With several refund tags, the name of the last one seen is kept; the same
                    // holds for moreRefund.
                    refundTitle = model.getName();
                } else if ("moreRefund".equals(model.getTagType())) {
                    moreRefundTitle = model.getName();
                }
                promotionTitles.add(model.isPreShow() ? "预热-" + model.getName() : model.getName());
            }
            // List.remove(Object) drops only the first entry equal to the plain moreRefund name.
            // The refund title always stays.
            if (StringUtils.isNotEmpty(refundTitle) && StringUtils.isNotEmpty(moreRefundTitle)) {
                promotionTitles.remove(moreRefundTitle);
            }
        }
        // Client tag names are appended after the promotion titles, with no duplicate check.
        if (routeProduct.getClientTagVos() != null && routeProduct.getClientTagVos().size() > 0) {
            for (ClientTagModel tagModel : routeProduct.getClientTagVos()) {
                promotionTitles.add(tagModel.getTagName());
            }
        }
        getView().showList(promotionTitles);
    }

    /**
     * Merges promotion tags with client tags converted to ProductTagModel (style becomes color,
     * memo becomes desc) into one list for the dialog. The ArrayList is serialisable, which the
     * Serializable cast for the bundle relies on.
     */
    protected void showTagDialog() {
        List<ProductTagModel> tagModels = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(routeProduct.getPromotionTags())) {
            tagModels.addAll(routeProduct.getPromotionTags());
        }

        if (CollectionUtils.isNotEmpty(routeProduct.getClientTagVos())) {
            for (ClientTagModel model : routeProduct.getClientTagVos()) {
                ProductTagModel tagModel = new ProductTagModel();
                tagModel.setColor(model.getStyle());
                tagModel.setName(model.getTagName());
                tagModel.setDesc(model.getMemo());
                tagModels.add(tagModel);
            }
        }

        HolidayHSCouponDialog dialogFragment = new HolidayHSCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TAGLIST", (Serializable) tagModels);
        dialogFragment.setArguments(bundle);
        // The view context must be a LvmmBaseActivity to reach its support fragment manager; any
        // other context makes the cast throw ClassCastException.
        dialogFragment.show(((LvmmBaseActivity) getView().getContext()).getSupportFragmentManager(), "sales");
    }

    /**
     * Coupon names are shown only when the response has code 1, its data exists and it lists at
     * least one coupon. Failures are ignored.
     */
    private void loadCoupons() {
        getModel().loadUsableCoupons(getView().getContext(), routeProduct, new RequestCallback(this, false) {

            @Override
            public void onSuccess(String jsonResponse) {
                // The TypeToken keeps the generic argument at runtime so Gson can build a
                // CommonModel of ProductUsableCouponVo.
                Type type = new TypeToken<CommonModel<ProductUsableCouponVo>>() {}.getType();
                CommonModel<ProductUsableCouponVo> couponVoCommonModel = JsonUtils.fromJsonType(jsonResponse, type);
                if (couponVoCommonModel == null || couponVoCommonModel.getCode() != 1 || !couponVoCommonModel.isDataExist()) {
                    return;
                }

                if (couponVoCommonModel.data.userCouponsProductResponse == null || couponVoCommonModel.data.userCouponsProductResponse.size() <= 0) {
                    return;
                }

                List<String> couponNames = new ArrayList<>();
                for (int i = 0; i < couponVoCommonModel.data.userCouponsProductResponse.size(); i++) {
                    couponNames.add(couponVoCommonModel.data.userCouponsProductResponse.get(i).getName());
                }
                String recieveText;
                // Example: received 2 of totalCount 5 gives "已领2/5"; received 0 with totalCount 5
                // gives "可领5个".
                if (couponVoCommonModel.data.received > 0) {
                    recieveText = String.format(
                        Locale.getDefault(), "已领%d/%d", couponVoCommonModel.data.received, couponVoCommonModel.data.totalCount);
                } else {
                    recieveText = String.format(Locale.getDefault(), "可领%d个", couponVoCommonModel.data.totalCount);
                }
                getView().showStrings(
                    couponNames, couponVoCommonModel.data.hongBaoUrl, recieveText);
            }

            @Override
            public void onFailure(int type, Throwable e) {
            }
        });
    }

    /**
     * Day and night labels are shown only for products with several night groups. For example,
     * routeNum 3 and stayNum 2 give "3天2晚". The selected index is the last group flagged current,
     * or 0 when none is.
     */
    private void renderNightGroups() {
        List<String> list = new ArrayList<>();
        if (routeProduct.hasManyNightGroupProds) {
            int index = 0;
            if (routeProduct.getProdGroupVos() != null && routeProduct.getProdGroupVos().size() > 0) {
                for (int i = 0; i < routeProduct.getProdGroupVos().size(); i++) {
                    list.add(routeProduct.getProdGroupVos().get(i).routeNum + "天" + routeProduct.getProdGroupVos().get(i).stayNum + "晚");
                    if (routeProduct.getProdGroupVos().get(i).currentProd) {
                        index = i;
                    }
                }
            }
            getView().showListAt(list, index);
        }
    }

    /**
     * Reloads only when index names an existing group that is not the current one; an out-of-range
     * or current index does nothing. On success the whole page is re-rendered through
     * renderProduct, and failures are ignored.
     */
    protected void selectNightGroup(int index) {
        ProdGroupVo prodGroupVo = null;
        if (routeProduct.getProdGroupVos() != null && routeProduct.getProdGroupVos().size() > 0) {
            for (int i = 0; i < routeProduct.getProdGroupVos().size(); i++) {
                if (index == i && !routeProduct.getProdGroupVos().get(i).currentProd) {
                    prodGroupVo = routeProduct.getProdGroupVos().get(i);
                }
            }
        }
        if (prodGroupVo != null) {
            getModel().loadProductDetail(getView().getContext(), prodGroupVo.productId, prodGroupVo.productDestId, new RequestCallback(this) {
                @Override
                public void onSuccess(String json) {
                    renderProduct(json);
                }

                @Override
                public void onFailure(int code, Throwable error) {
                }
            });
        }
    }

    /**
     * First draws the position section with empty star and percent, then asks for comment
     * statistics. The callback draws the section again with whatever it learns.
     */
    private void loadAnnouncementsAndRating() {
        // Reset so that a re-render after a night-group switch does not append to the old text.
        announcements = "";
        if (routeProduct.getDestinationAnnouncementList() != null && routeProduct.getDestinationAnnouncementList().size() > 0) {
            for (ClientDestinationAnnouncementVo announcementVo : routeProduct.getDestinationAnnouncementList()) {
                // Each announcement is followed by a newline, so a non-empty result always ends
                // with one.
                announcements += announcementVo.content + "\n";
            }
        }

        getView().showRoutePosition(routeProduct.getAnnouncement(), "", announcements, "", 0, routeProduct.getRoutePositionVo());

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess2(ApiEndpoint apiEndpoint, Object data) {
                // The data must be a ClientLatitudeStatisticVO or null, or the cast throws. With
                // null, nothing more is drawn and the initial section stays.
                latitudeStatistic = (ClientLatitudeStatisticVO) data;
                if (latitudeStatistic != null) {
                    // With recommendations and statistics present, the summary entry supplies the
                    // score. Otherwise the product comment count is fetched instead through
                    // loadCommentCount.
                    if (latitudeStatistic.recommendCount > 0 && CollectionUtils.isNotEmpty(latitudeStatistic.clientLatitudeStatistics)) {
                        String percent = "";
                        String star = "";
                        for (int i = 0; i < latitudeStatistic.clientLatitudeStatistics.size(); i++) {
                            // Only the entry with this fixed latitudeId and a non-empty formatted
                            // score sets the values. For example, formatAvgScore "96" gives
                            // percent "96%". If no entry matches, star and percent stay empty but
                            // recommendCount is still shown.
                            if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(latitudeStatistic.clientLatitudeStatistics.get(i).latitudeId)) {
                                if (!StringUtils.isEmpty(latitudeStatistic.clientLatitudeStatistics.get(i).formatAvgScore)) {
                                    percent = latitudeStatistic.clientLatitudeStatistics.get(i).formatAvgScore + "%";
                                    star = latitudeStatistic.clientLatitudeStatistics.get(i).avgScoreForOneDP + "";
                                }
                            }
                        }
                        getView().showRoutePosition(routeProduct.getAnnouncement(), star, announcements, percent, latitudeStatistic.recommendCount, routeProduct.getRoutePositionVo());
                    } else {
                        loadCommentCount();
                    }
                }
            }

            @Override
            public void onFailure2(ApiEndpoint apiEndpoint) {
                // On failure, the placeholder text is shown with a count of 0.
                getView().showRoutePosition(routeProduct.getAnnouncement(), "", announcements, "新品暂无点评", 0, routeProduct.getRoutePositionVo());
            }
        };
        getModel().openCommentListByPlace(routeProduct.getProductId(), "ROUTE", getView().getContext(), callback);
    }

    /**
     * Fallback lookup by product, passing biz category, sub category and bu. Every branch shows
     * the placeholder text; they differ only in the count, which is the total when it is above 0
     * and 0 otherwise.
     */
    private void loadCommentCount() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess2(ApiEndpoint apiEndpoint, Object data) {
                RelatedCommentCountModel model = (RelatedCommentCountModel) data;
                if (model != null && model.total > 0) {
                    getView().showRoutePosition(routeProduct.getAnnouncement(), "", announcements, "新品暂无点评", model.total, routeProduct.getRoutePositionVo());
                } else {
                    getView().showRoutePosition(routeProduct.getAnnouncement(), "", announcements, "新品暂无点评", 0, routeProduct.getRoutePositionVo());
                }
            }

            @Override
            public void onFailure2(ApiEndpoint apiEndpoint) {
                getView().showRoutePosition(routeProduct.getAnnouncement(), "", announcements, "新品暂无点评", 0, routeProduct.getRoutePositionVo());
            }
        };
        getModel().openCommentListByProduct(routeProduct.getProductId(), "ROUTE", getView().getContext(), callback,
            String.valueOf(routeProduct.bizCategoryId), routeProduct.subCategoryId, routeProduct.getBu());
    }

    /**
     * Scans product properties by code: feature supplies the feature list and url, traffic_reach
     * the location text, and recommend the recommendation list. A later property with the same
     * code replaces an earlier one.
     */
    private void renderFeatures() {
        List<ClientRouteFeatureVo> clientRouteFeatureVos = new ArrayList<>();
        String featureDescription = "";
        String locationDescription = "";
        List<String> recommends = new ArrayList<>();
        if (routeProduct != null && routeProduct.getClientProdProductPropBaseVos() != null && routeProduct.getClientProdProductPropBaseVos().size() > 0) {
            for (ClientProdProductPropBaseVos clientProdProductPropBaseVos : routeProduct.getClientProdProductPropBaseVos()) {
                if (clientProdProductPropBaseVos != null && !StringUtils.isEmpty(clientProdProductPropBaseVos.getCode())) {
                    if (clientProdProductPropBaseVos.getCode().equals("feature")) {
                        // The property's list reference is taken as it is, so a null list is
                        // passed to showFeatures unchanged.
                        clientRouteFeatureVos = clientProdProductPropBaseVos.clientRouteFeatureVos;
                        featureDescription = clientProdProductPropBaseVos.getUrl();
                    } else if (clientProdProductPropBaseVos.getCode().equals("traffic_reach")) {
                        locationDescription = clientProdProductPropBaseVos.getValue();
                    } else if (clientProdProductPropBaseVos.getCode().equals("recommend")) {
                        // Cleared first so that only the last recommend property's entries remain.
                        recommends.clear();
                        if(CollectionUtils.isNotEmpty(clientProdProductPropBaseVos.recommonds)){
                            recommends.addAll(clientProdProductPropBaseVos.recommonds);
                        }
                    }
                }
            }
        }


        getView().showTags(recommends);
        getView().showFeatures(clientRouteFeatureVos, featureDescription);
        // Route details come only from the first line route. A null list is passed when there is
        // no line route or the first one is null.
        if (CollectionUtils.isNotEmpty(routeProduct.getProdLineRouteVoList()) && routeProduct.getProdLineRouteVoList().get(0) != null ) {
            getView().showRouteDetails(routeProduct.getProdLineRouteVoList().get(0).getProdLineRouteDetailVoList(), locationDescription);
        } else {
            getView().showRouteDetails(null,locationDescription);
        }
    }

    /**
     * Cost information and travel alerts are drawn only when the first line route exists;
     * otherwise neither view call happens.
     */
    private void renderCostNotices() {
        if (routeProduct != null && CollectionUtils.isNotEmpty(routeProduct.getProdLineRouteVoList()) && routeProduct.getProdLineRouteVoList().get(0) != null) {
            getView().showCostInfo(routeProduct.getProdLineRouteVoList().get(0).clientCostVo, routeProduct.getProdLineRouteVoList().get(0).getListNotice(), routeProduct.feeTips);
            getView().showTravelAlert(routeProduct.getProdLineRouteVoList().get(0).clientTravelAlertVo, routeProduct.getProdLineRouteVoList().get(0).getListNotice(), routeProduct.getProdLineRouteVoList().get(0).getNewAlertUrl());
        }
    }

    /**
     * Section 1 moves through four states: "loading" before the request, "gone" with items,
     * "no_data" for an empty list, and "fail" for an unparsable response or a request failure.
     */
    protected void loadTimePrices() {
        getView().showNamedCount("loading", "", 1);
        RequestCallback requestCallback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String json) {
                RopHolidayTimePriceResponse response = JsonUtils.fromJson(json, RopHolidayTimePriceResponse.class);
                if (response != null && response.getData() != null) {
                    List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> items = response.getData().getList();
                    if (CollectionUtils.isNotEmpty(items)) {
                        getView().showNamedCount("gone", "", 1);
                        getView().showTimePrices(items);
                    } else {
                        getView().showNamedCount("no_data", "暂无该行程的团期，请查看其他行程", 1);
                    }
                } else {
                    getView().showNamedCount("fail", "抱歉，网络异常，商品加载失败，请检查网络连接后重试。", 1);
                }
            }

            @Override
            public void onFailure(int type, Throwable error) {
                getView().showNamedCount("fail", "抱歉，网络异常，商品加载失败，请检查网络连接后重试。", 1);
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", routeProduct.getProductId());
        params.addParam("productDestId", routeProduct.productDestId);
        // A missing route biz type defaults to INBOUNDLINE, the same default the builders below
        // use.
        params.addParam("routeBizType", routeProduct.getRouteBizType() == null ? "INBOUNDLINE" : routeProduct.getRouteBizType());
        params.addBooleanParam("hasApiFlight", routeProduct.hasApiFlight);
        getModel().loadRouteGroupDate(getView().getContext(), params, requestCallback);
    }

    /**
     * Uses the quantities, date and line route id stored by readArguments, with empty goods and
     * group ids. Its results drive section 2.
     */
    protected void loadPackageGroups() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("productId", routeProduct.getProductId());
        httpRequestParams.addIntParam("adultQuantity", adultNum);
        httpRequestParams.addIntParam("childQuantity", childNum);
        httpRequestParams.addParam("visitDate", visitDate);
        httpRequestParams.addParam("routeBizType", routeProduct.routeBizType);
        httpRequestParams.addParam("lineRouteId", lineRouteId);
        httpRequestParams.addParam("productDestId", routeProduct.productDestId);
        httpRequestParams.addParam("goodsIds", "");
        httpRequestParams.addParam("groupIds", "");
        // Loading of the earlier step is finished before section 2 is set to "loading".
        getView().finishLoading();
        getView().showNamedCount("loading", "", 2);
        getModel().loadMainGoods(getView().getContext(), httpRequestParams, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String json) {
                HolidayLoadMainGoodsModel m = JsonUtils.fromJson(json, HolidayLoadMainGoodsModel.class);
                // The response needs code 1 and non-null data; anything else marks section 2 as
                // failed.
                if (m != null && m.getCode() == 1 && m.getData() != null) {
                    // mainGoods and the cancel-loss flag are stored before the chained requests
                    // run, because buildGroupParam dereferences mainGoods and loadRelationGoods
                    // sends the flag.
                    mainGoods = m.getData();
                    hasCancelLossGoods = mainGoods.hasCancelLossGoods;
                    List<ProdPackageGroupVo> groupVos = m.getData().prodPackageGroupVoList;
                    if (CollectionUtils.isNotEmpty(groupVos)) {
                        // The first pass counts groups per category so that the second pass can
                        // give each view item its category total. Hotel-combo groups are not
                        // counted, and unknown categories are skipped.
                        int hotelCount = 0;
                        int tickCount = 0;
                        int otherCount = 0;
                        for (int i = 0; i < groupVos.size(); i++) {
                            if (EnumCategoryCodeType.category_hotel.getKey().equals(groupVos.get(i).categoryId)) {
                                hotelCount++;
                            } else if (EnumCategoryCodeType.category_single_ticket.getKey().equals(groupVos.get(i).categoryId)) {
                                tickCount++;
                            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(groupVos.get(i).categoryId)) {
                            } else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(groupVos.get(i).categoryId)) {
                                otherCount++;
                            }
                        }
                        // The second pass renders by category. Example: groups [hotel, ticket,
                        // hotel] show both hotels with count 2 at positions 0 and 2, and the
                        // ticket with count 1 at position 1; i is always the index in the full
                        // list.
                        for (int i = 0; i < groupVos.size(); i++) {
                            if (EnumCategoryCodeType.category_hotel.getKey().equals(groupVos.get(i).categoryId)) {
                                getView().showPackageGroupItem(groupVos.get(i), i, hotelCount);
                            } else if (EnumCategoryCodeType.category_single_ticket.getKey().equals(groupVos.get(i).categoryId)) {
                                // Ticket groups that contain both adult and child goods go to
                                // refreshPackageGroup; all others go to updatePackageGroup. The
                                // same split applies to other tickets.
                                if (hasAdultAndChild(groupVos.get(i))) {
                                    getView().refreshPackageGroup(groupVos.get(i), i, tickCount);
                                } else {
                                    getView().updatePackageGroup(groupVos.get(i), i, tickCount);
                                }
                            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(groupVos.get(i).categoryId)) {
                                getView().showPackageGroup(groupVos.get(i), i);
                            } else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(groupVos.get(i).categoryId)) {
                                if (hasAdultAndChild(groupVos.get(i))) {
                                    getView().refreshPackageGroup(groupVos.get(i), i, otherCount);
                                } else {
                                    getView().updatePackageGroup(groupVos.get(i), i, otherCount);
                                }
                            }
                        }
                        getView().showNamedCount("gone", "", 2);
                    } else {
                        getView().showNamedCount("no_data", m.getErrorMessage(), 2);
                    }
                    // The chained requests start whenever the response is accepted, even when the
                    // group list is empty.
                    loadRelationGoods();
                    fetchTicketPrices();
                } else {
                    getView().showNamedCount("fail", "抱歉，网络异常，商品加载失败，请检查网络连接后重试。", 2);
                }
            }

            @Override
            public void onFailure(int type, Throwable error) {
                getView().showNamedCount("fail", "抱歉，网络异常，商品加载失败，请检查网络连接后重试。", 2);
            }
        });
    }

    /**
     * Because of the else-if, a goods item with adult 1 and child 1 counts only as adult. A true
     * result therefore needs one item with adult above 0 and another with adult 0 and child above
     * 0. All three nested lists must be non-null.
     */
    private boolean hasAdultAndChild(ProdPackageGroupVo groupVo) {
        boolean hasAdult = false;
        boolean hasChild = false;
        for (ProdPackageDetailVo packageDetail : groupVo.prodPackageDetails) {
            for (ProductBranchBaseVo productBranchBaseVo : packageDetail.productBranchList) {
                for (GoodsBaseVo goodsBaseVo : productBranchBaseVo.goodsBaseVoList) {
                    if (goodsBaseVo.adult > 0) {
                        hasAdult = true;
                    } else if (goodsBaseVo.child > 0) {
                        hasChild = true;
                    }
                }
            }
        }
        return hasAdult && hasChild;
    }

    /**
     * Clears relationGoods first, so fillIntentExtras takes its needRequest branch until a new
     * response is accepted. Section 3 is hidden at the start and set to "fail" on a bad response
     * or a failure.
     */
    protected void loadRelationGoods() {
        relationGoods = null;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("productId", routeProduct.getProductId());
        httpRequestParams.addIntParam("adultQuantity", adultNum);
        httpRequestParams.addIntParam("childQuantity", childNum);
        httpRequestParams.addParam("visitDate", visitDate);
        httpRequestParams.addParam("routeBizType", routeProduct.routeBizType);
        httpRequestParams.addParam("lineRouteId", lineRouteId);
        httpRequestParams.addParam("productDestId", routeProduct.productDestId);
        httpRequestParams.addParam("goodsIds", "");
        httpRequestParams.addParam("groupIds", "");
        httpRequestParams.addBooleanParam("hasCancelLossGoods", hasCancelLossGoods);
        getView().showNamedCount("gone", "", 3);
        getModel().loadRelationGoods(getView().getContext(), httpRequestParams, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String json) {
                getView().showError();
                HolidayLoadRelationGoodsModel m = JsonUtils.fromJson(json, HolidayLoadRelationGoodsModel.class);
                if (m != null && m.getCode() == 1 && m.getData() != null) {
                    relationGoods = m.getData();
                    if (CollectionUtils.isNotEmpty(relationGoods.clientRelationSales)) {
                        for (RelationSaleVo relationSaleVo : relationGoods.clientRelationSales) {
                            // Only relation sales named merge_relation_tickets are forwarded, with
                            // one showRelationSale call for each match.
                            if ("merge_relation_tickets".equals(relationSaleVo.name)) {
                                getView().showRelationSale(relationSaleVo);
                            }
                        }
                    }
                } else {
                    getView().showNamedCount("fail", "抱歉，网络异常，商品加载失败，请检查网络连接后重试。", 3);
                }
            }

            @Override
            public void onFailure(int type, Throwable error) {
                getView().showNamedCount("fail", "抱歉，网络异常，商品加载失败，请检查网络连接后重试。", 3);
            }
        });
    }

    /**
     * Three fixed entries, followed by the questionnaire entry when the stored switch is true.
     * Each map holds a title and a drawable resource id, in list order.
     */
    protected List<Map<String, Object>> buildMenuItems() {
        List<Map<String, Object>> moreItems = new ArrayList<>();
        Map<String, Object> home = new HashMap<>();
        home.put("title", "回到首页");
        home.put("img", R.drawable.comm_pop_back_main);
        moreItems.add(home);
        Map<String, Object> phone = new HashMap<>();
        phone.put("title", "联系客服");
        phone.put("img", R.drawable.comm_pop_telephone);
        moreItems.add(phone);
        Map<String, Object> history = new HashMap<>();
        history.put("title", "历史记录");
        history.put("img", R.drawable.comm_pop_history);
        moreItems.add(history);
        if (SharedPrefsUtil.getBoolean2(getView().getContext(), "QuestionnaireSwitch")) {
            Map<String, Object> questionnaire = new HashMap<>();
            questionnaire.put("title", "有奖问卷");
            questionnaire.put("img", R.drawable.comm_pop_questionnaire);
            moreItems.add(questionnaire);
        }
        return moreItems;
    }

    /**
     * The logo is the first image with a non-empty compressed url, or an empty string. The
     * category values passed along are the "ci" and "cn" entries of the track parameters.
     */
    protected void addFavorite(FavoriteUtil favoriteUtil) {
        String logo = "";
        if (routeProduct.getClientImageBaseVos() != null && routeProduct.getClientImageBaseVos().size() > 0) {
            for (ClientImageBaseVo imageBaseVo : routeProduct.getClientImageBaseVos()) {
                if (!StringUtils.isEmpty(imageBaseVo.getCompressPicUrl())) {
                    logo = imageBaseVo.getCompressPicUrl();
                    break;
                }
            }
        }
        Map<String, String> trackParams = this.buildTrackParams(routeProduct);
        favoriteUtil.setFavoriteData(routeProduct.getProductId(), routeProduct.productDestId, FavoriteUtil.ObjectType.PRODUCT.getCode(), routeProduct.getProductName(),
            logo, routeProduct.getSellPrice(), routeProduct.getMarketPrice(), trackParams.get("ci"), trackParams.get("cn"));
    }

    /**
     * An empty subCategoryId becomes 0. A non-numeric one makes Long.parseLong throw
     * NumberFormatException.
     */
    protected Map<String, String> buildTrackParams(ClientRouteProductVo.ClientRouteProductVoData productVo) {
        long subCategoryId = StringUtils.isEmpty(productVo.subCategoryId) ? 0 : Long.parseLong(productVo.subCategoryId);
        return HolidayOrderUtils.buildTrackParams(productVo.getRouteBizType(), productVo.bizCategoryId, subCategoryId, productVo.getProductId(), "", false);
    }

    /**
     * Returns silently when there is no product, or when the action name, WeChat number and
     * product name are all empty. If any one of them is present, the dialog is built.
     */
    public void shareProduct(final String actionName) {
        if (routeProduct == null) {
            return;
        }
        if (TextUtils.isEmpty(actionName) && TextUtils.isEmpty(routeProduct.weiChatNumber) && TextUtils.isEmpty(routeProduct.getProductName())) {
            return;
        }
        try {
            // When the dialog reports the "weixin" action and a WeChat url exists, that url is
            // passed to the view.
            ContactService.ContactCallback callback = new ContactService.ContactCallback() {
                @Override
                public void onClick(String action) {
                    if ("weixin".equals(action) && StringUtils.isNotEmpty(routeProduct.weiChatUrl)) {
                        getView().showSubtitle(routeProduct.weiChatUrl);
                    }
                }
            };
            String title = "";
            String desc = "";
            String productTile = "产品ID：" + routeProduct.getProductId();
            String sharePic = "";
            String url = "";
            // Share title, text, picture and link come from the first share info only; they stay
            // empty strings when there is none.
            if (routeProduct.getShareInfoVos() != null && !routeProduct.getShareInfoVos().isEmpty()) {
                ClientShareInfoVo shareInfoVo = routeProduct.getShareInfoVos().get(0);
                if (shareInfoVo != null) {
                    title = shareInfoVo.getShareTitle();
                    desc = shareInfoVo.getShareContent();
                    sharePic = shareInfoVo.getShareImageUrl();
                    url = shareInfoVo.getWapUrl();
                }
            }

            // categoryId stays "0" unless the route is an around line whose biz category matches
            // one of three keys. The freedom and hotel-combo keys map to the same code.
            String categoryId = "0";
            long bigCategoryId = routeProduct.bizCategoryId;
            if (HolidayUtils.isAroundLine(routeProduct.routeBizType)) {
                if (EnumCategoryCodeType.category_route_group.getKey().equals(bigCategoryId)) {
                    categoryId = "32050";
                } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(bigCategoryId)) {
                    categoryId = "31068";
                } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(bigCategoryId)) {
                    categoryId = "31068";
                }
            }
            // When a WeChat url exists, "LvmmToUrl" is passed in place of the WeChat number. Any
            // exception, including a failed context cast, is caught and printed.
            ServiceLocator.get(ContactService.class).showContactDialog(
                (LvmmBaseActivity) getView().getContext(), categoryId, actionName, routeProduct.getProductId(), StringUtils.isNotEmpty(routeProduct.weiChatUrl) ? "LvmmToUrl" : routeProduct.weiChatNumber, callback, title,
                routeProduct.getCategoryName(), desc, productTile, sharePic, url, 0L, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one channel for each share info entry according to its share type; entries with other
     * types add nothing. The list is iterated directly, so it must be non-null.
     */
    protected ShareProvider.ShareBuilder fillShareInfo(ShareProvider.ShareBuilder shareBuilder) {
        List<ClientShareInfoVo> shareInfoVos = routeProduct.getShareInfoVos();
        String linkUrl = "";
        shareBuilder.setThumbUrl(PRODUCTYPE.HOLIDAY.getCnName());
        for (ClientShareInfoVo vo : shareInfoVos) {
            // Overwritten on every pass, so the QR url ends up as the last entry's wap url, or
            // empty when there are no entries.
            linkUrl = vo.getWapUrl();
            if (ClientShareInfoVo.ClientShareType.WECHATFRIEND.name().equals(vo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeixin)
                    .setOverrideTitle(vo.getShareTitle())
                    .setOverrideImage(vo.getShareImageUrl())
                    .setOverrideLink(vo.getWapUrl())
                    .setOverrideContent(vo.getShareContent())
                    .setPosterTitle(StringUtils.isBlank(routeProduct.getWxMiniUserName()) ? "" : routeProduct.getWxMiniUserName())
                    .setSharePath(StringUtils.isBlank(routeProduct.getWxMiniPath()) ? "" : routeProduct.getWxMiniPath());
            } else if (ClientShareInfoVo.ClientShareType.WECHATFRIENDS.name().equals(vo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeixinTimeLine)
                    .setQqTitle(vo.getShareTitle())
                    .setQqImage(vo.getShareImageUrl())
                    .setQzoneContent(vo.getWapUrl())
                    .setQqContent(vo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.WECHATFAVORITE.name().equals(vo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeixinFavourite)
                    .setQzoneImage(vo.getShareTitle())
                    .setWxTitle(vo.getShareImageUrl())
                    .setWxImage(vo.getWapUrl())
                    .setQzoneUrl(vo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.MICROBLOG.name().equals(vo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeibo)
                    .setWeiboTitle(vo.getShareTitle())
                    .setWeiboImage(vo.getShareImageUrl())
                    .setMailContent(vo.getWapUrl())
                    .setWeiboContent(vo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.QQ.name().equals(vo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareQQ)
                    .setCopyTitle(vo.getShareTitle())
                    .setPosterImage(vo.getShareImageUrl())
                    .setFallbackContent(vo.getWapUrl())
                    .setCopyContent(vo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.SHORTMESSAGE.name().equals(vo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareMessage)
                    .setWxMomentsTitle(vo.getShareTitle())
                    .setWxMomentsImage(vo.getShareImageUrl())
                    .setWxMomentsUrl(vo.getWapUrl())
                    .setWxMomentsContent(vo.getShareContent());
            } else if (ClientShareInfoVo.ClientShareType.COPYURL.name().equals(vo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareLink)
                    .setFallbackImage(vo.getShareTitle())
                    .setFallbackLink(vo.getShareImageUrl())
                    .setFallbackThumb(vo.getWapUrl())
                    .setFallbackContent(vo.getShareContent());
            }
        }
        // The detail block prefers subCategoryId as the category, falling back to bizCategoryId.
        // The poster image is the first url collected by renderImages, or empty when there are
        // none.
        shareBuilder.setQrUrl(linkUrl)
            .setDetail(new ShareDetailVo.Builder()
                .setDetailName(routeProduct.getProductName())
                .setCommentGood(routeProduct.getCommentGood())
                .setSellPrice(routeProduct.getSellPrice())
                .setFrom(ShareDetailVo.SHARE_FROM.route)
                .setProductType(routeProduct.productType)
                .setCategoryId(routeProduct.subCategoryId != null ? routeProduct.subCategoryId : String.valueOf(routeProduct.bizCategoryId))
                .setSharePosterImageUrl(CollectionUtils.isNotEmpty(imageUrls) ? imageUrls.get(0) : "")
                .build());
        return shareBuilder;
    }

    /**
     * Carries the product ids, default booking counts, flags and quantities as arguments for
     * another screen.
     */
    protected Bundle buildDetailBundle() {
        Bundle arguments = new Bundle();
        arguments.putString("productId", routeProduct.getProductId());
        arguments.putString("productDestId", routeProduct.productDestId);
        arguments.putLong("from_holiday_default_adult", routeProduct.defaultAdultBook);
        arguments.putLong("from_holiday_default_child", routeProduct.defaultChildBook);
        arguments.putBoolean("hasApiFlight", routeProduct.hasApiFlight);
        arguments.putBoolean("category_route_hotelcomb", routeProduct.isCombHotelFlag());
        arguments.putBoolean("packageTypeFlag", routeProduct.isPackageTypeFlag());
        // This "from" value is replaced by the later putString with the same key, so the bundle
        // carries from_holiday_hotel_scene.
        arguments.putString("from", "from_holiday");
        // clientQuantity is put in both branches; the base adult and child quantities are added
        // only for combined hotel products.
        if (routeProduct.isCombHotelFlag()) {
            arguments.putInt("baseAdultQuantity", routeProduct.getBaseAdultQuantity());
            arguments.putInt("baseChildQuantity", routeProduct.getBaseChildQuantity());
            arguments.putSerializable("clientQuantity", routeProduct.getClientQuantity());
        } else {
            arguments.putSerializable("clientQuantity", routeProduct.getClientQuantity());
        }
        arguments.putString("routeType", routeProduct.getRouteBizType() == null ? "INBOUNDLINE" : routeProduct.getRouteBizType());
        arguments.putString("from", "from_holiday_hotel_scene");
        arguments.putBoolean("allowUnLogin", true);
        return arguments;
    }

    /**
     * Arguments for the guess-you-like list. reqPageId is copied from the model's intent bundle,
     * which must be non-null.
     */
    protected Bundle buildGuessBundle() {
        Bundle arguments = new Bundle();
        arguments.putString("dest", routeProduct.guessToDest);
        arguments.putString("categoryName", routeProduct.getCategoryName());
        arguments.putString("lineRouteNumOfDays", routeProduct.getLineRouteNumOfDays());
        arguments.putString("routeBizType", routeProduct.routeBizType);
        arguments.putString("productId", routeProduct.getProductId());
        arguments.putString("productDestId", routeProduct.productDestId);
        arguments.putString("from", "HOLIDAY_HS");
        Bundle bundle = getModel().getIntentBundle(getView().getContext());
        arguments.putString("reqPageId", bundle.getString("reqPageId"));
        return arguments;
    }

    /**
     * Missing keys give 0 for the adult and child counts, 1 for productNum and null for the
     * strings.
     */
    protected void readArguments(Bundle bundle) {
        adultNum = bundle.getInt("adultNum");
        childNum = bundle.getInt("childNum");
        productNum = bundle.getInt("productNum", 1);
        visitDate = bundle.getString("date");
        lineRouteId = bundle.getString("lineRouteId");
    }

    /**
     * Checks every show entry of ticket, multi-good ticket and "more" items: each needs a date,
     * and circus entries also need a session. Observable.from with no scheduler emits
     * synchronously inside subscribe, so checkPassed is settled by the time it is returned.
     */
    protected boolean validateSelection() {
        // Reset on each call so that an earlier failure does not carry over.
        checkPassed = true;
        Observable.from(CollectionUtils.nonNullList(getView().getOrderGroupItems()))
            .filter(new Func1<LifecycleCallback, Boolean>() {
                @Override
                public Boolean call(LifecycleCallback item) {
                    return item instanceof BaseHotelSceneItem;
                }
            })
            .map(new Func1<LifecycleCallback, BaseHotelSceneItem>() {
                @Override
                public BaseHotelSceneItem call(LifecycleCallback item) {
                    return (BaseHotelSceneItem) item;
                }
            })
            .filter(new Func1<BaseHotelSceneItem, Boolean>() {
                @Override
                public Boolean call(BaseHotelSceneItem baseHotelSceneItem) {
                    return baseHotelSceneItem instanceof HotelSceneTicketItem
                        || baseHotelSceneItem instanceof HolidayHSMultiGoodTicketItem
                        || baseHotelSceneItem instanceof HotelSceneMoreItem;
                }
            })
            .flatMap(new Func1<BaseHotelSceneItem, Observable<HolidayHSProductShowVo>>() {
                @Override
                public Observable<HolidayHSProductShowVo> call(BaseHotelSceneItem baseHotelSceneItem) {
                    return Observable.from(CollectionUtils.nonNullList(baseHotelSceneItem.getShowVos()));
                }
            })
            .subscribe(new Action1<HolidayHSProductShowVo>() {
                @Override
                public void call(HolidayHSProductShowVo holidayHSProductShowVo) {
                    // Returning here skips only this entry's remaining checks. Every failing entry
                    // still shows its own toast and scrolls to its position.
                    if (StringUtils.isEmpty(holidayHSProductShowVo.tourDateStr)) {
                        AppToast.showLong(getView().getContext(), "请选择 " + holidayHSProductShowVo.productName + " 使用日期");
                        getView().showCount(holidayHSProductShowVo.position);
                        checkPassed = false;
                        return;
                    }
                    if (holidayHSProductShowVo.isCircus && StringUtils.isEmpty(holidayHSProductShowVo.circusActInfo)) {
                        AppToast.showLong(getView().getContext(), "请选择 " + holidayHSProductShowVo.productName + " 场次");
                        getView().showCount(holidayHSProductShowVo.position);
                        checkPassed = false;
                        return;
                    }
                }
            });
        return checkPassed;
    }

    /**
     * Fills the intent for the next order step. Two parameter sets are built from one bean: the
     * price one includes tickets and the submit one includes the action name. buildGroupParam
     * needs mainGoods, so main goods must have loaded first.
     */
    protected Intent fillIntentExtras(Intent intent) {
        intent.putExtra("routeType", routeProduct.getRouteBizType() == null ? "INBOUNDLINE" : routeProduct.getRouteBizType());
        intent.putExtra("productId", routeProduct.getProductId());
        intent.putExtra("date", visitDate);
        intent.putExtra("adultNum", adultNum);
        intent.putExtra("childNum", childNum);
        intent.putExtra("productNum", productNum);
        intent.putExtra("subCategoryId", routeProduct.subCategoryId);
        intent.putExtra("choiceDate", visitDate);
        intent.putExtra("lineRouteNumOfDays", routeProduct.getLineRouteNumOfDays());
        intent.putExtra("productName", routeProduct.getProductName());
        intent.putExtra("bu", routeProduct.getBu());
        intent.putExtra("category_route_hotelcomb", routeProduct.isCombHotelFlag());
        Bundle bundle = getModel().getIntentBundle(getView().getContext());
        intent.putExtra("is_losc", bundle.getBoolean("is_losc", false));
        HolidayGroupParamBean paramBean = buildGroupParam();
        ParamOptions holidayOptions = new ParamOptions();
        holidayOptions.includeTickets = true;
        intent.putExtra("calculate_price_params", buildRequestParams(paramBean, holidayOptions));
        ParamOptions submitOptions = new ParamOptions();
        submitOptions.includeActionName = true;
        intent.putExtra("submit_order_params", buildRequestParams(paramBean, submitOptions));
        // The current order items are stored in the static field, since view items are not put
        // into the intent.
        selectedGroups = getView().getOrderGroupItems();
        intent.putExtra("ClientPriceInfoVo", priceInfo);
        intent.putExtra("HolidayGroupParamBean", paramBean);

        // With related goods loaded, the contact, invoice and relation-sale data are passed.
        // Otherwise needRequest is set along with the ids the next screen needs to load them
        // itself.
        if (relationGoods != null) {
            intent.putExtra("name", relationGoods.contactName);
            intent.putExtra("mobile", relationGoods.contactMobile);
            intent.putExtra("email", relationGoods.contactEmail);
            intent.putExtra("needMailFlag", relationGoods.needMailFlag);
            intent.putExtra("showInvoice", relationGoods.showInvoice);
            intent.putExtra("invoiceAddressVo", relationGoods.invoiceAddressVo);
            intent.putExtra("bizCategoryId", "" + relationGoods.bizCategoryId);
            intent.putExtra("RelationSaleVo", (Serializable) relationGoods.clientRelationSales);
            intent.putExtra("prePayDescription", relationGoods.prePayDescription);
            intent.putExtra("loadRoutePresentVo", relationGoods.loadRoutePresentVo);
        } else {
            intent.putExtra("needRequest", true);
            intent.putExtra("lineRouteId", lineRouteId);
            intent.putExtra("productDestId", routeProduct.productDestId);
            intent.putExtra("hasCancelLossGoods", hasCancelLossGoods);
        }
        return intent;
    }

    protected String getVisitDate() {
        return visitDate;
    }

    protected int getAdultNum() {
        return adultNum;
    }

    protected int getChildNum() {
        return childNum;
    }

    protected int getProductNum() {
        return productNum;
    }

    /**
     * Each call makes a new token. A success is handled only if its token is still the current
     * one, while a failure calls refreshData without checking the token.
     */
    public void fetchTicketPrices() {
        getView().showTip(visitDate);
        requestToken = UUID.randomUUID().toString();
        final String token = requestToken;
        RequestCallback callback = new RequestCallback(this, false) {

            @Override
            public void onSuccess(String json) {
                // Ignore responses of requests that a newer one has superseded
                if (StringUtils.nullToEmpty(requestToken).equals(token)) {
                    RopTicketCountPriceResponse response = JsonUtils.fromJson(json, RopTicketCountPriceResponse.class);
                    if (response != null && response.getData() != null) {
                        // priceInfo is stored before showDiscount and showPriceDetail, which both
                        // read it.
                        priceInfo = response.getData();
                        showDiscount();
                        showPriceDetail();
                    } else {
                        getView().refreshData();
                    }
                }
            }

            @Override
            public void onFailure(int type, Throwable error) {
                getView().refreshData();
            }
        };

        // buildGroupParam dereferences mainGoods, so this must run after loadPackageGroups has
        // accepted a response.
        HolidayGroupParamBean paramBean = buildGroupParam();
        ParamOptions paramOptions = new ParamOptions();
        paramOptions.includeTickets = true;
        HttpRequestParams httpRequestParams = buildRequestParams(paramBean, paramOptions);
        getModel().computeOrderPrice(getView().getContext(), httpRequestParams, callback);
    }

    /**
     * The route type defaults to INBOUNDLINE. The package type flag is read from mainGoods, and
     * the flight flag comes from setApiFlightFlag.
     */
    private HolidayGroupParamBean buildGroupParam() {
        HolidayGroupParamBean paramBean = new HolidayGroupParamBean();
        paramBean.routeType = routeProduct.getRouteBizType() == null ? "INBOUNDLINE" : routeProduct.getRouteBizType();
        paramBean.lineRouteId = lineRouteId;
        paramBean.productId = routeProduct.getProductId();
        paramBean.productDestId = routeProduct.productDestId;
        paramBean.packageTypeFlag = mainGoods.packageTypeFlag;
        paramBean.apiFlightFlag = apiFlightFlag;
        paramBean.adultCount = adultNum;
        paramBean.childCount = childNum;
        paramBean.baseAdultQuantity = routeProduct.getBaseAdultQuantity();
        paramBean.baseChildQuantity = routeProduct.getBaseChildQuantity();
        return paramBean;
    }

    /**
     * Delegates to the shared builder with the view's current order items, so the parameters
     * reflect the selections at the time of the call.
     */
    private HttpRequestParams buildRequestParams(HolidayGroupParamBean paramBean, ParamOptions paramOptions) {
        return HolidayGroupParamBuilder.getInstance().buildParams(getView().getContext(), getView().getOrderGroupItems(), paramBean, paramOptions);
    }

    /**
     * Price details are shown only when the flag is set and at least one group exists.
     */
    private void showPriceDetail() {
        if (priceInfo.showPriceDetail && CollectionUtils.isNotEmpty(priceInfo.priceDetailGroups)) {
            getView().showPriceDetails(priceInfo.priceDetailGroups);
        }
    }

    /**
     * Formats the total of each DISCOUNT group. defaultIfEmpty makes showPair run once with an
     * empty discount when there is no such group; with several groups it runs once per group, each
     * time with the formatted ought-pay amount.
     */
    private void showDiscount() {
        Observable.from(CollectionUtils.nonNullList(priceInfo.priceDetailGroups))
            .filter(new Func1<ClientRoutePriceDetailGroupVo, Boolean>() {
                @Override
                public Boolean call(ClientRoutePriceDetailGroupVo group) {
                    return "DISCOUNT".equals(group.code);
                }
            })
            .map(new Func1<ClientRoutePriceDetailGroupVo, String>() {
                @Override
                public String call(ClientRoutePriceDetailGroupVo group) {
                    return StringUtils.formatYuan(group.totalAmount);
                }
            })
            .defaultIfEmpty("")
            .subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    showDiscountPair(s);
                }

                private void showDiscountPair(String s) {
                    getView().showPair(StringUtils.formatYuan(priceInfo.getOughtPayToYuan()), s);
                }
            });
    }

    protected void setApiFlightFlag(boolean apiFlightFlag) {
        this.apiFlightFlag = apiFlightFlag;
    }

    /**
     * latitudeStatistic is null in the bundle when no rating callback has delivered statistics
     * yet.
     */
    protected Intent buildCommentIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", routeProduct.getProductId());
        bundle.putString("commentType", "ROUTE");
        bundle.putString("productName", routeProduct.getProductName());
        bundle.putString("routeType", routeProduct.routeBizType);
        bundle.putSerializable("commentLatitude", latitudeStatistic);
        bundle.putString("categoryId", "" + routeProduct.bizCategoryId);
        bundle.putString("subCategoryId", routeProduct.subCategoryId);
        bundle.putString("bu", routeProduct.getBu());
        bundle.putString("buName", routeProduct.getBuName());
        intent.putExtra("bundle", bundle);
        return intent;
    }

    protected boolean isInbound() {
        return routeProduct.isHasIn();
    }

    /**
     * The starting price is formatted by ArithmeticUtils, and the second category is the biz
     * category id turned into a string.
     */
    protected void trackPageView(String actionName) {
        Map<String, Object> params = new HashMap<>();
        params.put("current_page", RouteCollecter.PageName.HSDetailPage.getName());
        params.put("product_name", routeProduct.getProductName());
        params.put("product_id", routeProduct.getProductId());
        params.put("product_first_category", "线路");
        params.put("product_second_category", "" + routeProduct.bizCategoryId);
        params.put("product_starting_price", ArithmeticUtils.formatPrice(routeProduct.getSellPrice()));
        RouteCollecter.trackEvent(
            actionName,
            params);
    }
}
