/*
 * Drives an order form: it reads the chosen items and price from the launching intent, optionally
 * fetches contact and relation-sale data from the server, then fills the view with product,
 * insurance, contact, address, discount, agreement and price sections. Items chosen on the
 * previous screen arrive through a static field on HolidayHotelScenePresenter and, together with
 * the view's own request list, shape every request that buildRequestParams builds for the
 * contract, price, discount and order calls. priceInfo starts as the price passed in the intent
 * and is replaced by each accepted price response, and requestId makes only the newest price
 * request count. Order submission needs a session id first, and a successful order is tracked and
 * handed to the payment screen before this activity finishes.
 */
package com.alsaria.route.detail.hotelscene.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.losc.LoscUploader;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.CashBackItemModel;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.bean.ClientOrderBaseVo;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.ClientRoutePriceDetailVo;
import com.alsaria.route.bean.HolidayGroupDiscountBean;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.route.bean.HolidayLoadRelationGoodsModel;
import com.alsaria.route.bean.HolidayOrderContractModel;
import com.alsaria.route.bean.HolidaySmsCodeModel;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.route.bean.RegisterGetSessionInfo;
import com.alsaria.route.bean.RegisterVerificationModel;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.bean.RoutePresentVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.detail.hotelscene.HolidayHotelScenePresenter;
import com.alsaria.route.detail.hotelscene.item.BaseHotelSceneItem;
import com.alsaria.route.detail.hotelscene.item.HolidayHSMultiGoodTicketItem;
import com.alsaria.route.detail.hotelscene.item.HolidayInsuranceItem;
import com.alsaria.route.detail.hotelscene.item.HotelSceneMoreItem;
import com.alsaria.route.detail.hotelscene.item.HotelSceneTicketItem;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.chooseres.base.param.HolidayGroupParamBean;
import com.alsaria.route.order.group.chooseres.base.param.HolidayGroupParamBuilder;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.chooseres.items.HolidayDiscountPanel;
import com.alsaria.route.order.holiday.HolidayUrlResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class HotelOrderPresenter extends HolidayHSOrderContract.OrderPresenter {

    /**
     * Items that shape every request built by buildRequestParams; parseIntentData fills it from
     * the previous screen, and bindOrderItems then appends the view's request list to it.
     */
    private List<LifecycleCallback> selectedItems = new ArrayList<>();
    /**
     * Show entries taken from every BaseHotelSceneItem in selectedItems; they are handed to the
     * agreement view in loadContracts.
     */
    private List<HolidayHSProductShowVo> hotelItems = new ArrayList<>();
    private String contactName;
    private String contactMobile;
    private String contactEmail;
    private boolean needMailFlag;
    private ClientOrderPersonInvoiceAddressVo invoiceAddressVo;
    private boolean showInvoice;
    private String bizCategoryId;
    private List<RelationSaleVo> relationSales;
    private String prePayDescription;
    private RoutePresentVo presentVo;
    private String lineRouteId;
    private String productDestId;
    private String visitDate;
    private String productId;
    private String routeType;
    private int adultNum;
    private int childNum;
    private int productNum;
    private String subCategoryId;
    private String choiceDate;
    private String from;
    private String lineRouteNumOfDays;
    private boolean isLosc;
    private HolidayGroupParamBean groupParam;
    private String productName;
    private String bu;
    /**
     * When true, contact, invoice, relation-sale and present data come from loadRelationGoods
     * instead of the intent.
     */
    private boolean needRequest = false;
    private boolean hasCancelLossGoods = false;
    private boolean categoryRouteHotelComb = false;
    /**
     * Starts as the price passed in the intent and is replaced by each successful price response;
     * loadDiscounts, getTravellers, the code -18 branch and trackOrderPage read it directly, so it
     * must be non-null by the time they run.
     */
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;

    /**
     * Set by loadImageAuthCode and by a code 2 reply in verifySmsCode, and passed to
     * isContactValid so the view knows whether an image code is required.
     */
    private boolean needImageAuthCode;
    /**
     * Stays empty until requestSessionId succeeds; submitOrder and verifySmsCode only request a
     * session while it is empty.
     */
    private String sessionId;
    /**
     * Cache for the city tree, so loadCityList goes to the network only while this is null.
     */
    private ProvinceCityModel cityModel;
    private String url;

    /**
     * Id of the latest price request; callbacks of older requests compare against it and stop.
     */
    private String requestId;

    /**
     * Every model() call in this presenter goes through the OrderModelImpl passed here.
     */
    public HotelOrderPresenter() {
        super(new OrderModelImpl());
    }

    @Override
    public void start() {
        // The intent must be parsed first, because loadOrderData branches on needRequest and binds
        // the fields that parseIntentData sets.
        parseIntentData();
        loadOrderData();
    }

    public void loadOrderData() {
        // The empty state stays up until either the relation-goods response or the local binding
        // calls showContent.
        view().showEmpty();
        if (needRequest) {
            loadRelationGoods();
        } else {
            bindOrderItems();
            view().showContent();
        }
    }

    private void parseIntentData() {
        // The view's context is cast to LvmmBaseActivity, so this presenter only works inside such
        // an activity.
        Intent intent = ((LvmmBaseActivity) view().getContext()).getIntent();
        if (intent != null) {
            routeType = intent.getStringExtra("routeType");
            productId = intent.getStringExtra("productId");
            visitDate = intent.getStringExtra("date");
            adultNum = intent.getIntExtra("adultNum", 0);
            childNum = intent.getIntExtra("childNum", 0);
            productNum = intent.getIntExtra("productNum", 0);
            subCategoryId = intent.getStringExtra("subCategoryId");
            choiceDate = intent.getStringExtra("choiceDate");
            lineRouteNumOfDays = intent.getStringExtra("lineRouteNumOfDays");
            categoryRouteHotelComb = intent.getBooleanExtra("category_route_hotelcomb", false);
            priceInfo = (RopTicketCountPriceResponse.ClientPriceInfoVo) intent.getSerializableExtra("ClientPriceInfoVo");
            groupParam = (HolidayGroupParamBean) intent.getSerializableExtra("HolidayGroupParamBean");
            // Clearing first keeps a repeated call from adding the same items twice.
            selectedItems.clear();
            // The static hand-off is consumed once: its items are copied and the field is set to
            // null, so a later presenter finds nothing there.
            if (HolidayHotelScenePresenter.selectedGroups != null) {
                selectedItems.addAll(HolidayHotelScenePresenter.selectedGroups);
                HolidayHotelScenePresenter.selectedGroups = null;
            }
            isLosc = intent.getBooleanExtra("is_losc", false);
            from = intent.getStringExtra("from");
            productName = intent.getStringExtra("productName");
            bu = intent.getStringExtra("bu");
            needRequest = intent.getBooleanExtra("needRequest", false);
            // Without needRequest, contact, invoice, relation-sale, pre-pay and present data all
            // travel in the intent; with it, only the ids that loadRelationGoods sends travel here
            // and the rest comes in that response.
            if (!needRequest) {
                contactName = intent.getStringExtra("name");
                contactMobile = intent.getStringExtra("mobile");
                contactEmail = intent.getStringExtra("email");
                needMailFlag = intent.getBooleanExtra("needMailFlag", false);
                invoiceAddressVo = (ClientOrderPersonInvoiceAddressVo) intent.getSerializableExtra("invoiceAddressVo");
                showInvoice = intent.getBooleanExtra("showInvoice", false);
                bizCategoryId = intent.getStringExtra("bizCategoryId");
                relationSales = (List) intent.getSerializableExtra("RelationSaleVo");
                prePayDescription = intent.getStringExtra("prePayDescription");
                presentVo = (RoutePresentVo) intent.getSerializableExtra("loadRoutePresentVo");
            } else {
                lineRouteId = intent.getStringExtra("lineRouteId");
                productDestId = intent.getStringExtra("productDestId");
                hasCancelLossGoods = intent.getBooleanExtra("hasCancelLossGoods", false);
            }
        }
    }

    protected void loadRelationGoods() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addIntParam("adultQuantity", adultNum);
        params.addIntParam("childQuantity", childNum);
        params.addParam("visitDate", visitDate);
        params.addParam("routeBizType", routeType);
        params.addParam("lineRouteId", lineRouteId);
        params.addParam("productDestId", productDestId);
        // Goods and group ids are sent as empty strings.
        params.addParam("goodsIds", "");
        params.addParam("groupIds", "");
        params.addBooleanParam("hasCancelLossGoods", hasCancelLossGoods);
        model().loadRelationGoods(view().getContext(), params, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String responseBody) {
                HolidayLoadRelationGoodsModel model = JsonUtils.fromJson(responseBody, HolidayLoadRelationGoodsModel.class);
                // Only a response with code 1 and data fills the contact and sale fields; anything
                // else shows the error state and no items are bound.
                if (model != null && model.getCode() == 1 && model.getData() != null) {
                    HolidayLoadRelationGoodsModel.Data data = model.getData();
                    contactName = model.getData().contactName;
                    contactMobile = data.contactMobile;
                    contactEmail = data.contactEmail;
                    needMailFlag = data.needMailFlag;
                    invoiceAddressVo = data.invoiceAddressVo;
                    showInvoice = data.showInvoice;
                    bizCategoryId = data.bizCategoryId;
                    relationSales = data.clientRelationSales;
                    prePayDescription = data.prePayDescription;
                    presentVo = data.loadRoutePresentVo;
                    // Items are bound only after the fields are set, because bindOrderItems shows
                    // the contact view and loads insurance, discounts and the address from them.
                    bindOrderItems();
                    view().showContent();
                } else {
                    view().showError(null);
                }
            }

            // A failed or intercepted request also shows the error state, again without binding
            // any items.
            @Override
            public void onFailure(int code, Throwable error) {
                view().showError(error);
            }

            @Override
            public void onIntercept() {
                view().showError(null);
            }
        });
    }

    /**
     * Public entry point that only delegates to requestSessionId.
     */
    public void requestSession() {
        requestSessionId();
    }

    /**
     * Fetches a session id and, on success, chains to loadImageAuthCode so the image-code state is
     * checked for the new session. Failures are ignored, which leaves sessionId empty, so the next
     * submit or SMS check requests a session again.
     */
    void requestSessionId() {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String responseBody) {
                RegisterGetSessionInfo info = JsonUtils.fromJson(responseBody, RegisterGetSessionInfo.class);
                if (info != null && info.registerSessionData != null) {
                    sessionId = info.registerSessionData.lvsessionid;
                    loadImageAuthCode();
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
            }

        };

        HttpRequestParams params = new HttpRequestParams();
        model().loadSession(view().getContext(), params, callback);
    }

    private void bindOrderItems() {
        boolean isLogin = UserManager.isLoggedIn(view().getContext());
        // Contact input is prepared only for users who are not logged in.
        if (!isLogin) {
            view().initContactView();
        }

        // Observable.from over a list runs synchronously here, so hotelItems is filled before
        // loadContracts is called further down. Only BaseHotelSceneItem entries reach
        // showProductShow; other callbacks are filtered out.
        Observable.from(emptyIfNull(selectedItems)).filter(new Func1<LifecycleCallback, Boolean>() {
            @Override
            public Boolean call(LifecycleCallback item) {
                return item instanceof BaseHotelSceneItem;
            }
        }).map(new Func1<LifecycleCallback, BaseHotelSceneItem>() {
            @Override
            public BaseHotelSceneItem call(LifecycleCallback item) {
                return (BaseHotelSceneItem) item;
            }
        }).toList().subscribe(new Action1<List<BaseHotelSceneItem>>() {
            @Override
            public void call(List<BaseHotelSceneItem> items) {
                ((HolidayHSOrderContract.OrderView) view()).showProductShow(items);
                hotelItems.clear();
                if (CollectionUtils.isNotEmpty(items)) {
                    for (BaseHotelSceneItem item : items) {
                        hotelItems.addAll(item.getShowVos());
                    }
                }
            }
        });
        // Insurance sales are shown before the price detail and contact sections.
        loadInsuranceSales();
        view().showPriceDetail();
        view().showContactView(contactName, contactMobile, contactEmail, needMailFlag);
        // The mailing address is shown only when one of the ticket, more and multi-good items
        // holds express goods.
        if (hasInsurance()) {
            view().showExpressView(visitDate);
        }
        // This first pass uses priceInfo from the intent; a successful loadPriceDetail runs
        // loadDiscounts again with the server price.
        loadDiscounts();
        if (showInvoice) {
            view().showAddressView(invoiceAddressVo, bizCategoryId);
        }
        // The contract params are built before the view's request list is appended, so the
        // contract call covers only the items from the previous screen.
        loadContracts();
        // Appending the view's request list makes it part of every later buildRequestParams call,
        // starting with the price request on the next line.
        selectedItems.addAll(((HolidayHSOrderContract.OrderView) view()).getRequestList());
        loadPriceDetail();
    }

    void loadContracts() {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String responseBody) {
                HolidayOrderContractModel model = JsonUtils.fromJson(responseBody, HolidayOrderContractModel.class);
                // Without contract data the agreement is still shown, unchecked, with an empty tip
                // and no links, but only when there are hotel items.
                if (model != null && model.getData() != null) {
                    ((HolidayHSOrderContract.OrderView) view()).showAgreement(model.getData().defaultCheck, model.getData().contractTip, prePayDescription, model.getData().getContractH5Urls(), hotelItems);
                } else {
                    if (CollectionUtils.isNotEmpty(hotelItems)) {
                        ((HolidayHSOrderContract.OrderView) view()).showAgreement(false, "", prePayDescription, null, hotelItems);
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                if (CollectionUtils.isNotEmpty(hotelItems)) {
                    ((HolidayHSOrderContract.OrderView) view()).showAgreement(false, "", prePayDescription, null, hotelItems);
                }
            }


        };
        ParamOptions options = new ParamOptions();
        // Insurance goods are included in the contract request.
        options.includeInsurance = true;
        HttpRequestParams params = buildRequestParams(groupParam, options);
        model().loadContract(view().getContext(), params, callback);
    }

    void loadImageAuthCode() {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String responseBody) {
                RegisterVerificationModel model = JsonUtils.fromJson(responseBody, RegisterVerificationModel.class);
                if (model != null && model.data != null) {
                    needImageAuthCode = model.data.needImageAuthCode;
                    url = model.data.url;
                    // Query arguments are appended only when a URL came back; an empty URL reaches
                    // the view unchanged.
                    if (!StringUtils.isEmpty(url)) {
                        url += "&version=1.0.0&lvsessionid=" + sessionId + "&validateTemplateId=6";
                    }
                    view().setContactResult(needImageAuthCode, url);
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
            }

        };

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("lvsessionid", sessionId);
        params.addParam("actionName", HolidayUrlResolver.getProductTypeCode(routeType));
        model().checkAuthCode(view().getContext(), params, callback);
    }

    /**
     * Collects one true flag per ticket, more or multi-good item that holds express goods; other
     * item types and false results are dropped. Example: a ticket item of express type plus a more
     * item without express goods give one flag, so the method returns true. The pipeline runs
     * synchronously, so flags is complete before the return.
     */
    private boolean hasInsurance() {
        List<Boolean> flags = new ArrayList<>();
        Observable.from(emptyIfNull(selectedItems)).filter(new Func1<LifecycleCallback, Boolean>() {
            @Override
            public Boolean call(LifecycleCallback item) {
                return item != null && (item instanceof HotelSceneTicketItem
                        || item instanceof HotelSceneMoreItem || item instanceof HolidayHSMultiGoodTicketItem);
            }
        }).map(new Func1<LifecycleCallback, Boolean>() {
            @Override
            public Boolean call(LifecycleCallback item) {
                if (item instanceof HotelSceneTicketItem) {
                    return ((HotelSceneTicketItem) item).isExpressType();
                }
                if (item instanceof HolidayHSMultiGoodTicketItem) {
                    return ((HolidayHSMultiGoodTicketItem) item).hasExpressGoods();
                }
                // Only the more item type can reach this line, since the filter admits just three
                // types and the other two have returned above.
                return ((HotelSceneMoreItem) item).hasExpressDisplayGoods();
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean flag) {
                return flag;
            }
        }).toList().subscribe(new Action1<List<Boolean>>() {
            @Override
            public void call(List<Boolean> list) {
                flags.addAll(list);
            }
        });
        return CollectionUtils.isNotEmpty(flags);
    }

    private void loadDiscounts() {
        // Promotions, recommended cash backs, the coupon and the present are combined into one discount list
        Observable.concat(Observable.from(emptyIfNull(priceInfo.getPromotionList())).filter(new Func1<RopTicketCountPriceResponse.ClientBasePromPromotionVo, Boolean>() {
            @Override
            public Boolean call(RopTicketCountPriceResponse.ClientBasePromPromotionVo promotion) {
                return promotion != null;
            }
        }).map(new Func1<RopTicketCountPriceResponse.ClientBasePromPromotionVo, HolidayGroupDiscountBean>() {
            @Override
            public HolidayGroupDiscountBean call(RopTicketCountPriceResponse.ClientBasePromPromotionVo promotion) {
                HolidayGroupDiscountBean bean = new HolidayGroupDiscountBean();
                String promitionType = promotion.getPromitionType();
                if (StringUtils.isNotEmpty(promitionType)) {
                    // The tag is the last character of the promotion type; a type of "ABC" gives
                    // the tag "C".
                    bean.tag = promitionType.substring(promitionType.length() - 1, promitionType.length());
                }
                bean.name = promotion.getTitle();
                bean.promPromotionId = promotion.getPromPromotionId();
                bean.promotionIdkey = promotion.getKey();
                bean.promotionPrice = promotion.getDiscount();
                return bean;
            }
        }), Observable.from(emptyIfNull(priceInfo.cashBacks)).filter(new Func1<CashBackItemModel, Boolean>() {
            @Override
            public Boolean call(CashBackItemModel cashBack) {
                return cashBack != null && "RECOMMONDCASHBACK".equals(cashBack.tagType);
            }
        }).map(new Func1<CashBackItemModel, HolidayGroupDiscountBean>() {
            @Override
            public HolidayGroupDiscountBean call(CashBackItemModel cashBack) {
                HolidayGroupDiscountBean bean = new HolidayGroupDiscountBean();
                // Cash backs get a fixed tag and only their description; no amount is set.
                bean.tag = "返";
                bean.name = cashBack.desc;
                return bean;
            }
        }), Observable.create(new Observable.OnSubscribe<HolidayGroupDiscountBean>() {
            @Override
            public void call(Subscriber<? super HolidayGroupDiscountBean> subscriber) {
                // The coupon bean is emitted unconditionally, so the combined list always holds at
                // least one entry and showDiscountList is always reached.
                HolidayGroupDiscountBean bean = new HolidayGroupDiscountBean();
                bean.tag = "券";
                bean.saveMoney = priceInfo.getCouponToYuan();
                bean.couponCode = priceInfo.getCouponCode();
                bean.hasDiscountCoupon = priceInfo.isHasDiscountCoupon();
                bean.discountCouponDesc = priceInfo.discountCouponDesc;
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        }), Observable.just(presentVo).filter(new Func1<RoutePresentVo, Boolean>() {
            @Override
            public Boolean call(RoutePresentVo routePresentVo) {
                return routePresentVo != null;
            }
        }).map(new Func1<RoutePresentVo, HolidayGroupDiscountBean>() {
            @Override
            public HolidayGroupDiscountBean call(RoutePresentVo routePresentVo) {
                HolidayGroupDiscountBean bean = new HolidayGroupDiscountBean();
                bean.tag = "赠";
                bean.name = routePresentVo.presentName;
                bean.routePresentVo = routePresentVo;
                return bean;
            }
        })).filter(new Func1<HolidayGroupDiscountBean, Boolean>() {
            @Override
            public Boolean call(HolidayGroupDiscountBean bean) {
                return bean != null;
            }
        }).toList().subscribe(new Action1<List<HolidayGroupDiscountBean>>() {
            @Override
            public void call(List<HolidayGroupDiscountBean> discounts) {
                if (CollectionUtils.isNotEmpty(discounts)) {
                    HolidayDiscountPanel.DiscountParams panelParams = new HolidayDiscountPanel.DiscountParams();
                    panelParams.visitTime = visitDate;
                    panelParams.availableCouponCount = priceInfo.usableActivityCouponCount;
                    panelParams.invincibleCount = priceInfo.usableInvincibleCount;
                    panelParams.selectedCouponCode = priceInfo.getCouponCode();
                    panelParams.invincibleCouponIds = priceInfo.voucherCouponCode;
                    panelParams.totalPrice = priceInfo.voucherCoupon;
                    ParamOptions options = new ParamOptions();
                    options.includeTickets = true;
                    HttpRequestParams params = buildRequestParams(groupParam, options);
                    // The panel keeps this same params object, so the oughtPay, quantity,
                    // categoryId and routeType entries added below reach it too.
                    panelParams.requestParams = params;
                    panelParams.selectedType = priceInfo.defaultSelect;
                    panelParams.discountEnabled = priceInfo.couponExclusion;
                    // oughtPay is sent in cents. A price of "12.50" becomes 1250. The amount is
                    // rounded to the nearest cent.
                    params.addLongParam("oughtPay", Math.round(Double.valueOf(StringUtils.toPriceString(priceInfo.getPrice())) * 100.0));
                    // Combined hotel categories count products; all others use the adult count as
                    // the quantity.
                    params.addIntParam("quantity", categoryRouteHotelComb ? productNum : adultNum);
                    params.addParam("categoryId", bizCategoryId);
                    params.addParam("routeType", "ROUTE");
                    ((HolidayHSOrderContract.OrderView) view()).showDiscountList(discounts, panelParams);
                }
            }
        });
    }

    private void loadInsuranceSales() {
        // Copies the category and name of each insurance sale onto its goods
        Observable.from(emptyIfNull(relationSales)).filter(new Func1<RelationSaleVo, Boolean>() {
            @Override
            public Boolean call(RelationSaleVo sale) {
                return EnumCategoryCodeType.category_insurance.getKey().equals(sale.categoryId);
            }
        }).flatMap(new Func1<RelationSaleVo, Observable<SuppGoodsSaleReVo>>() {
            @Override
            public Observable<SuppGoodsSaleReVo> call(RelationSaleVo sale) {
                return Observable.from(emptyIfNull(sale.suppGoodsSaleReVos)).map(new Func1<SuppGoodsSaleReVo, SuppGoodsSaleReVo>() {
                    @Override
                    public SuppGoodsSaleReVo call(SuppGoodsSaleReVo goods) {
                        // The map changes each goods object in place, so the empty subscriber only
                        // drives the stream; the copied category and name stay on the sale's goods
                        // for the view to use.
                        goods.categoryId = sale.categoryId;
                        goods.name = sale.name;
                        return goods;
                    }
                });
            }
        }).subscribe(new Action1<SuppGoodsSaleReVo>() {
            @Override
            public void call(SuppGoodsSaleReVo goods) {
            }
        });
        HolidayInsuranceItem.SceneParams insuranceParams = new HolidayInsuranceItem.SceneParams();
        insuranceParams.productId = visitDate;
        insuranceParams.adultCount = adultNum;
        insuranceParams.childCount = childNum;
        // The minimum person count comes from getMinimumQuantity, computed over the current
        // selectedItems.
        insuranceParams.minPersonCount = getMinimumQuantity();
        insuranceParams.ruleName = routeType;
        insuranceParams.fromType = "HOLIDAY_HS";
        // Insurance sales ordered by name length, longest first
        Observable.from(emptyIfNull(relationSales)).filter(new Func1<RelationSaleVo, Boolean>() {
            @Override
            public Boolean call(RelationSaleVo sale) {
                return EnumCategoryCodeType.category_insurance.getKey().equals(sale.categoryId);
            }
        }).toSortedList(new Func2<RelationSaleVo, RelationSaleVo, Integer>() {
            @Override
            public Integer call(RelationSaleVo first, RelationSaleVo second) {
                // Subtracting the first length from the second sorts descending; names of length 3
                // and 7 give 7 - 3 = 4, so the longer name comes first.
                int length = first.name.length();
                return second.name.length() - length;
            }
        }).filter(new Func1<List<RelationSaleVo>, Boolean>() {
            @Override
            public Boolean call(List<RelationSaleVo> sales) {
                return CollectionUtils.isNotEmpty(sales);
            }
        }).subscribe(new Action1<List<RelationSaleVo>>() {
            @Override
            public void call(List<RelationSaleVo> sales) {
                ((HolidayHSOrderContract.OrderView) view()).showRelationGoods(sales, insuranceParams);
            }
        });
    }

    // Largest adult count plus largest child count among the hotel items
    protected int getMinimumQuantity() {
        // Both loops keep the largest count seen; an item is skipped only when the running value
        // already exceeds its count. Example: items with min counts 2 and 3 and max counts 4 and 1
        // give 3 + 4 = 7.
        int minCheckNum = 0;
        int minPresent = 0;
        for (LifecycleCallback item : selectedItems) {
            if (item instanceof BaseHotelSceneItem) {
                BaseHotelSceneItem ticketItem = (BaseHotelSceneItem) item;
                if (minCheckNum > ticketItem.getMinCount()) continue;
                minCheckNum = ticketItem.getMinCount();
            }
        }
        for (LifecycleCallback item : selectedItems) {
            if (item instanceof BaseHotelSceneItem) {
                BaseHotelSceneItem ticketItem = (BaseHotelSceneItem) item;
                if (minPresent > ticketItem.getMaxCount()) continue;
                minPresent = ticketItem.getMaxCount();
            }
        }
        return minCheckNum + minPresent;
    }

    /**
     * Lets the stream code treat a null list as empty instead of handing null to Observable.from.
     */
    private static <T> Collection<T> emptyIfNull(Collection<T> source) {
        return (source == null) ? Collections.emptyList() : source;
    }

    /**
     * Keeps any value already stored, so a true flag or amount set by an earlier detail is not
     * replaced by a later default.
     */
    private static void putIfAbsent(Map<String, Object> map, String key, Object value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /**
     * Without a session id the call only starts the session request and returns; the order is not
     * sent, and the caller must submit again once the session has arrived.
     */
    void submitOrder() {
        if (StringUtils.isEmpty(sessionId)) {
            requestSessionId();
            return;
        }

        showLoading();
        ParamOptions options = new ParamOptions();
        options.useTemplateValidation = true;
        HttpRequestParams params = buildRequestParams(groupParam, options);
        params.addParam("lvsessionid", sessionId);
        // The view receives the exact params and options used for this order.
        view().setRequestParams(params, options);
        // The anonymous endpoint is used, with the session id attached to the params.
        model().createAnonymousOrder(view().getContext(), params, submitCallback);
    }

    /**
     * Unlike submitOrder, this neither checks for nor sends a session id and calls the regular
     * order endpoint.
     */
    void resubmitOrder() {
        showLoading();
        ParamOptions options = new ParamOptions();
        options.useTemplateValidation = true;
        HttpRequestParams params = buildRequestParams(groupParam, options);
        view().setRequestParams(params, options);
        model().createOrder(view().getContext(), params, submitCallback);
    }

    /**
     * Shared by submitOrder and resubmitOrder; every path hides the loading dialog first.
     */
    private RequestCallback submitCallback = new RequestCallback(this) {
        @Override
        public void onSuccess(String responseBody) {
            hideLoading();
            CommonModel<ClientOrderBaseVo> model = JsonUtils.fromJsonType(responseBody, new TypeToken<CommonModel<ClientOrderBaseVo>>() {
            }.getType());
            String failureReason = null;
            // Code 1 with data counts as success.
            if (model != null && model.data != null && model.getCode() == 1) {
                // A guest is logged in with the session used for the order and the registration
                // data from the response.
                if (!UserManager.isLoggedIn(view().getContext())) {
                    UserManager.setSessionId(view().getContext(), sessionId);
                    UserManager.saveLoginData(view().getContext(), model.data.getUserRegisterResponse());
                }
                // failureReason is still null here, so the event records a successful submission.
                trackSubmitResult(model.data.getOrderId(), failureReason);
                goToPayment(model.data.getOrderId());
            } else {
                if (model != null && !StringUtils.isBlank(model.getMessage())) {
                    failureReason = model.getMessage();
                }
                if (StringUtils.isBlank(failureReason)) {
                    // When the message is blank, the response code (or the raw body when it cannot
                    // be parsed) is reported as text so the event still carries a reason.
                    failureReason = model != null ? "" + model.getCode() : "" + responseBody;
                }
                trackSubmitResult(null, failureReason);
            }
        }

        @Override
        public void onFailure(int code, Throwable error) {
            hideLoading();
            // Network failures are tracked with the throwable's message as the reason.
            trackSubmitResult(null, error.getMessage());
        }

        @Override
        public void onIntercept() {
            // An intercepted response only hides the dialog and tracks nothing.
            hideLoading();
        }

    };

    public void goToPayment(String orderId) {
        if (isLosc) {
            LoscUploader.uploadLosc(view().getContext(), orderId);
        }

        // Order attribution is reported only when a home-tab id matches this product and the order
        // id is present.
        String uuid = LoscManager.matchHomeTabProductId2(view().getContext(), productId, routeType);
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(orderId)) {
            LoscManager.reportOrderLosc(view().getContext(), orderId, uuid);
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("orderId", orderId);
        bundle.putString("productId", productId);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(view().getContext(), "orderpay/BookOrderPayVSTActivity", intent);
        // The order screen is finished so that leaving the payment screen does not return to it.
        finishActivity();
    }

    public void loadPriceDetail() {
        view().showPriceLoading();
        // Each call gets a new id; a reply whose id no longer matches requestId belongs to an
        // older request and is dropped. Example: request A and then request B leave requestId at
        // B, so a late reply to A returns early.
        String currentRequestId = UUID.randomUUID().toString();
        requestId = currentRequestId;
        RequestCallback callback = new RequestCallback(HotelOrderPresenter.this, false) {
            @Override
            public void onSuccess(String responseBody) {
                if (!StringUtils.nullToEmpty(requestId).equals(currentRequestId)) {
                    return;
                }
                RopTicketCountPriceResponse response = JsonUtils.fromJson(responseBody, RopTicketCountPriceResponse.class);
                if (response != null && response.getData() != null) {
                    priceInfo = response.getData();
                    // A fresh price rebuilds the fee details, the totals and the discount list;
                    // express goods are shown with their tips when tips exist, and as a plain list
                    // otherwise.
                    showPriceDetailGroups(priceInfo.showPriceDetail, priceInfo.priceDetailGroups);
                    showDiscountSummary(priceInfo.getOughtPay(), priceInfo.priceDetailGroups);
                    loadDiscounts();
                    if (StringUtils.isNotEmpty(priceInfo.getExpressTips())) {
                        ((HolidayHSOrderContract.OrderView) view()).showExpressGoods(priceInfo.getExpressGoodsMaps(), priceInfo.getExpressTips());
                    } else {
                        ((HolidayHSOrderContract.OrderView) view()).showExpressGoodsList(priceInfo.getExpressGoodsMaps());
                    }
                } else if (response != null && response.getCode() == -18) {
                    // For code -18 the server message is toasted, the previous priceInfo is shown
                    // again and the ticket count is hidden.
                    ToastUtils.showMessage(view().getContext(), response.getErrorMessage(), false);
                    showPriceDetailGroups(priceInfo.showPriceDetail, priceInfo.priceDetailGroups);
                    showDiscountSummary(priceInfo.getOughtPay(), priceInfo.priceDetailGroups);
                    view().hideTicketCount();
                } else {
                    view().showPriceError();
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                if (!StringUtils.nullToEmpty(requestId).equals(currentRequestId)) {
                    return;
                }
                view().showPriceError();
            }
        };
        ParamOptions options = new ParamOptions();
        options.includeTickets = true;
        HttpRequestParams params = buildRequestParams(groupParam, options);
        // The params go to the view before the request, so it holds what this price is computed
        // from.
        view().setRequestParams(params, options);
        model().computePrice(view().getContext(), params, callback);
    }

    private void showLoading() {
        ((LvmmBaseActivity) view().getContext()).dialogShow(false);
    }

    private void hideLoading() {
        ((LvmmBaseActivity) view().getContext()).dialogDismiss();
    }

    private void finishActivity() {
        ((LvmmBaseActivity) view().getContext()).finish();
    }

    /**
     * Fee details appear only when the server asks for them and at least one group exists.
     */
    private void showPriceDetailGroups(boolean showPriceDetail, List<ClientRoutePriceDetailGroupVo> groups) {
        if (showPriceDetail && CollectionUtils.isNotEmpty(groups)) {
            ((HolidayHSOrderContract.OrderView) view()).showFeeDetail(groups);
        }
    }

    private void showDiscountSummary(String oughtPay, List<ClientRoutePriceDetailGroupVo> groups) {
        // Shows the total of each group whose name equals a fixed literal as the discount;
        // defaultIfEmpty makes showPrice run once with an empty discount when no group matches.
        Observable.from(emptyIfNull(groups)).filter(new Func1<ClientRoutePriceDetailGroupVo, Boolean>() {
            @Override
            public Boolean call(ClientRoutePriceDetailGroupVo group) {
                return "优惠".equals(group.name);
            }
        }).map(new Func1<ClientRoutePriceDetailGroupVo, String>() {
            @Override
            public String call(ClientRoutePriceDetailGroupVo group) {
                return StringUtils.toPriceString(group.totalAmount);
            }
        }).defaultIfEmpty("").subscribe(new Action1<String>() {
            @Override
            public void call(String discount) {
                view().showPrice(StringUtils.toPriceString(oughtPay), discount);
            }
        });
    }

    /**
     * Every request shares selectedItems, so its contents at call time decide what is priced,
     * contracted or ordered.
     */
    private HttpRequestParams buildRequestParams(HolidayGroupParamBean parambean, ParamOptions options) {
        return HolidayGroupParamBuilder.getInstance().buildParams(view().getContext(), selectedItems, parambean, options);
    }

    /**
     * Reads the travellers from the current priceInfo, which must already be set.
     */
    public List<ClientCheckPerson> getTravellers() {
        return priceInfo.travellers;
    }

    public void loadCityList() {
        if (cityModel != null) {
            showCityTree();
        } else {
            RequestCallback callback = new RequestCallback(this) {
                @Override
                public void onSuccess(String responseBody) {
                    // Whatever parses is cached, so later calls reuse it without a new request; a
                    // failed request caches nothing and the next call tries again.
                    cityModel = JsonUtils.fromJson(responseBody, ProvinceCityModel.class);
                    showCityTree();
                }

                @Override
                public void onFailure(int code, Throwable error) {

                }
            };
            model().loadCityAddress(view().getContext(), null, callback);
        }

    }

    /**
     * Builds parallel arrays: city[i] is the i-th tree entry and town[i] its sub-list. A null
     * entry leaves both slots null, and an entry without a sub-list leaves only town[i] null.
     * Example: two entries where the second has three children give city of length 2 and town[1]
     * of length 3.
     */
    private void showCityTree() {
        ProvinceCityModel.CityItem[] city = null;
        ProvinceCityModel.CityItem[][] town = null;
        if (cityModel != null && cityModel.getData() != null) {
            List<ProvinceCityModel.CityItem> cities = cityModel.getData().getTree();
            if (cities != null) {
                city = new ProvinceCityModel.CityItem[cities.size()];
                town = new ProvinceCityModel.CityItem[cities.size()][];
                for (int i = 0; i < cities.size(); i++) {
                    ProvinceCityModel.CityItem item = cities.get(i);

                    if (item != null) {
                        city[i] = item;
                        List<ProvinceCityModel.CityItem> tmp = item.getList();
                        if (tmp != null) {
                            ProvinceCityModel.CityItem[] items = new ProvinceCityModel.CityItem[tmp.size()];
                            for (int i1 = 0; i1 < tmp.size(); i1++) {
                                items[i1] = tmp.get(i1);
                            }
                            town[i] = items;
                        }

                    }

                }

            }
        }

        // The view is called only when the tree itself was present.
        if (city != null) {
            view().showCityList(city, town);
        }
    }

    public void verifySmsCode(String phone, String smsCode) {
        // As in submitOrder, a missing session id only starts the session request and the check is
        // not sent.
        if (StringUtils.isEmpty(sessionId)) {
            requestSessionId();
            return;
        }
        // The view validates the contact input, taking into account whether an image code is
        // required.
        boolean result = view().isContactValid(needImageAuthCode);
        if (!result) {
            return;
        }
        showLoading();

        RequestCallback callabck = new RequestCallback(this) {
            @Override
            public void onSuccess(String responseBody) {
                hideLoading();
                CommonModel<HolidaySmsCodeModel> model = JsonUtils.fromJsonType(responseBody, new TypeToken<CommonModel<HolidaySmsCodeModel>>() {
                }.getType());
                // Code 2 means an image check is needed: the returned URL always gets the session
                // arguments and goes to the view. Code 1 refreshes the contact section, and other
                // codes change nothing.
                if (model != null && model.getCode() == 2) {
                    needImageAuthCode = model.data.needImageAuthCode;
                    url = (model.data.url + "&version=1.0.0&lvsessionid=" + sessionId + "&validateTemplateId=6");
                    view().setContactResult(needImageAuthCode, url);
                } else if (model != null && model.getCode() == 1) {
                    view().refreshContact();
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                hideLoading();
            }

            @Override
            public void onIntercept() {
                hideLoading();
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", phone);
        params.addParam("validateCode", smsCode);
        params.addParam("lvsessionid", sessionId);
        params.addParam("actionName", HolidayUrlResolver.getProductTypeCode(routeType));
        params.addParam("validateTemplateId", "6");
        // routeType is passed to the model alongside the params.
        model().loadByUrlKey(view().getContext(), params, callabck, routeType);
    }

    protected void trackOrderPageEvent(String orderId) {
        trackOrderPage(orderId, null);
    }

    /**
     * Builds the page-view event properties from the product fields and the current priceInfo.
     */
    protected void trackOrderPage(String orderId, String failureReason) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("current_page", RouteCollecter.PageName.HSOrderPage.getName());
        properties.put("product_name", productName);
        properties.put("product_id", productId);
        properties.put("product_first_category", "线路");
        properties.put("product_second_category", bizCategoryId);
        if (!StringUtils.isBlank(failureReason)) {
            properties.put("failure_reason", failureReason);
        }
        properties.put("date_checkin", choiceDate);
        properties.put("order_price", ArithmeticUtils.parseDouble(priceInfo.getPrice()));
        properties.put("order_price_actual_payment", ArithmeticUtils.parseDouble(priceInfo.getOughtPay()));
        // Flags default to false and the coupon total to 0 through putIfAbsent, while matches use
        // put, so a match in any group wins over defaults from the others. Example: a group
        // without insurance followed by an insurance group with a matching item first stores
        // false, then overwrites it with true; in the reverse order true is kept. A DISCOUNT group
        // keeps the amount of its last detail.
        if (CollectionUtils.isNotEmpty(priceInfo.priceDetailGroups)) {
            for (ClientRoutePriceDetailGroupVo group : priceInfo.priceDetailGroups) {
                if (CollectionUtils.isNotEmpty(group.details)) {
                    for (ClientRoutePriceDetailVo goods : group.details) {
                        if ("INSURANCE".equals(group.code)) {
                            // Insurance detail names are matched by substring against fixed
                            // literals.
                            if (!TextUtils.isEmpty(goods.goodName) && goods.goodName.contains("取消险")) {
                                properties.put("is_use_insur_cancellation", true);
                            } else {
                                putIfAbsent(properties, "is_use_insur_cancellation", false);
                            }
                            if (!TextUtils.isEmpty(goods.goodName) && goods.goodName.contains("意外险")) {
                                properties.put("is_use_insur_accident", true);
                            } else {
                                putIfAbsent(properties, "is_use_insur_accident", false);
                            }
                        } else {
                            putIfAbsent(properties, "is_use_insur_cancellation", false);
                            putIfAbsent(properties, "is_use_insur_accident", false);
                        }
                        if ("DISCOUNT".equals(group.code)) {
                            properties.put("coupon_total_price", ArithmeticUtils.parseDouble(goods.totalAmount));
                        } else {
                            putIfAbsent(properties, "coupon_total_price", 0);
                        }
                    }
                } else {
                    putIfAbsent(properties, "is_use_insur_cancellation", false);
                    putIfAbsent(properties, "is_use_insur_accident", false);
                    putIfAbsent(properties, "coupon_total_price", 0);
                }
            }
        } else {
            // With no groups at all, both flags are false and the coupon total is 0.
            properties.put("is_use_insur_cancellation", false);
            properties.put("is_use_insur_accident", false);
            properties.put("coupon_total_price", 0);
        }
        RouteCollecter.trackEvent(orderId, properties);
        SensorsManager.getInstance().flush2();
    }

    private void trackSubmitResult(String orderId, String failureReason) {
        Map<String, Object> map = new HashMap<>();
        if (!StringUtils.isBlank(orderId)) {
            map.put("order_id", orderId);
        }
        // A non-blank reason marks the submission as failed; a null or blank reason marks it
        // successful, even when no order id is given.
        if (!StringUtils.isBlank(failureReason)) {
            map.put("is_submit_order_success", false);
        } else {
            map.put("is_submit_order_success", true);
        }
        if (!StringUtils.isBlank(failureReason)) {
            map.put("failure_reason", failureReason);
        }
        map.put("product_id", productId);
        map.put("product_name", productName);
        map.put("product_first_category", "线路");
        // Concatenating with an empty string always yields text; a null category id becomes the
        // text null.
        map.put("product_second_category", bizCategoryId + "");
        SensorsFacade.track("SubmitOrderResult", map);
        SensorsManager.getInstance().flush2();
    }


}
