/*
 * Drives the resource-selection step of a holiday group order. It reads the launch arguments,
 * fetches the order-fill data once, and turns that response into the view's cards: product info,
 * bus stops, package groups, attached and main branches, related sales, insurance and traveller
 * confirmations. The response is kept in fillOrderData and read by most later steps, so the fetch
 * must have succeeded before refreshPrice(), submit() or the hotel and cost summaries run. Each
 * price refresh rebuilds request parameters from the items currently selected in the view, fetches
 * contract details and the price, and keeps the newest price in priceInfo. submit() checks that
 * price, validates the view, asks the server to check the order and then opens the sign-order page
 * with the collected parameters and travellers.
 */
package com.alsaria.route.order.group.chooseres.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.CashBackItemModel;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.bean.ClientCostStatementInnerVo;
import com.alsaria.route.bean.ClientProdTrafficBusVo;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.ClientTrainVo2;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.GoodsRelationVo;
import com.alsaria.route.bean.HolidayFillOrderModel;
import com.alsaria.route.bean.HolidayGroupDiscountBean;
import com.alsaria.route.bean.HolidayGroupHotelExtraBean;
import com.alsaria.route.bean.HolidayOrderContractModel;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.RecommendFlightVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.bean.RoutePresentVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.param.HolidayGroupParamBean;
import com.alsaria.route.order.group.chooseres.base.param.HolidayGroupParamBuilder;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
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
import com.alsaria.route.order.group.signorder.activity.HolidayGroupSignOrderActivity;

import java.io.Serializable;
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
import rx.observables.GroupedObservable;

/**
 * None of the Rx chains in this presenter set a scheduler, so each chain runs to completion on the
 * calling thread before the next statement. That is why lists and maps filled inside a subscribe
 * callback can be read on the following line, as buildPackageGroups() and hasEntityTicket() do.
 */
public class ChooseResPresenter extends ChooseResContract.ChooseResPresenter {

    /**
     * The intent is only stored here. Its extras are not read until load() calls readArguments(),
     * so the fields below stay at their defaults until then.
     */
    protected ChooseResPresenter(ChooseResContract.ChooseResModel model, Intent intent) {
        super(model);
        // Kept for readArguments(). This field shadows nothing else, and openSignOrderPage()
        // builds its own new Intent instead of reusing this one.
        this.intent = intent;
    }

    /**
     * The fields from routeType to from are filled once by readArguments() from the "bundle"
     * extra. They are then copied into every request, item parameter object and the sign-order
     * intent built later.
     */
    private String routeType;
    private String productId;
    private String productDestId;
    private String lineRouteId;
    private String date;
    private int adultNum;
    private int childNum;
    private int productNum;
    /**
     * Read from the bundle by readArguments() and otherwise left as it is.
     */
    private ClientQuantity clientQuantity;
    private boolean isLosc;
    private String from;

    private Intent intent;
    /**
     * The data part of the order-fill response. It is null until requestResources() succeeds, and
     * it is replaced only when a later response carries data. buildParamBean(), the cost statement
     * and the sign-order intent all read it.
     */
    private HolidayFillOrderModel.Data fillOrderData;
    /**
     * The data of the newest price response that had data. It stays null until the first such
     * response, and failed or data-less responses leave it unchanged. submit() does nothing while
     * it is null.
     */
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;
    /**
     * The token of the most recent price request. Price responses carrying an older token are
     * dropped in refreshPrice().
     */
    private String requestToken;
    /**
     * Set by setCheckAll() and copied into each HolidayGroupParamBean, so a change takes effect at
     * the next request that is built.
     */
    private boolean apiFlightFlag;
    /**
     * travellers, relationLocalList and travellerPrompt come from the check-order response in
     * submit(). They are forwarded unchanged to the sign-order page.
     */
    private List<ClientCheckPerson> travellers;
    private List<RopTicketCheckOrderResponse.RelationLocalProductVo> relationLocalList;
    private String travellerPrompt;
    /**
     * Set by setTravellers() and passed to the sign-order page as "playPeopleList". It stays null
     * if setTravellers() was never called.
     */
    private List<PersonItem> playPeople;

    /**
     * readArguments() must come first because requestResources() sends the fields it fills.
     */
    @Override
    public void load() {
        readArguments();
        requestResources();
    }

    /**
     * A missing "bundle" extra leaves every field at its Java default: null strings, zero counts
     * and false flags. requestResources() still runs and sends those values in the request.
     */
    private void readArguments() {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        routeType = bundle.getString("routeType");
        productId = bundle.getString("productId");
        productDestId = bundle.getString("productDestId");
        lineRouteId = bundle.getString("lineRouteId");
        date = bundle.getString("date");
        // Bundle.getInt returns 0 for a missing key, so an absent count is sent and displayed as
        // zero travellers of that kind.
        adultNum = bundle.getInt("adultNum");
        childNum = bundle.getInt("childNum");
        productNum = bundle.getInt("productNum");
        // getSerializable returns null for a missing key, and the cast of null succeeds, so
        // clientQuantity can be null afterwards.
        clientQuantity = (ClientQuantity) bundle.getSerializable("clientQuantity");
        isLosc = bundle.getBoolean("is_losc");
        from = bundle.getString("from");
    }

    @Override
    void requestResources() {
        // Only the success path hides this loading state. The failure path hands the throwable to
        // showError() instead.
        getView().showLoading();
        RequestCallback callback = new RequestCallback(this, false) {

            @Override
            public void onSuccess(String ret) {
                getView().hideLoading();
                // fromJson may yield null for a body it cannot parse. That case is treated the
                // same as a response without data.
                HolidayFillOrderModel model = JsonUtils.fromJson(ret, HolidayFillOrderModel.class);
                // On a missing model or missing data, the server's message is shown if there is
                // one, and the default error text otherwise. The early return leaves fillOrderData
                // as it was, so nothing below runs against a null response.
                if (model == null || model.data == null) {
                    if (model == null || TextUtils.isEmpty(model.getMessage())) {
                        getView().showLoadingText(getView().getContext().getString(R.string.error_str_default));
                    } else {
                        getView().showLoadingText(model.getMessage());
                    }
                    return;
                }
                //记录接口返回数据
                fillOrderData = model.data;
                // The login card is added only for a logged-out user. It is placed before the
                // product cards that follow.
                if (!UserManager.isLoggedIn(getView().getContext())) {
                    getView().initLoginItem();
                }
                // Name and day/night text come from the response, while the date and counts come
                // from the launch arguments. This keeps the header in line with what was
                // requested, not with what the server echoed.
                HolidayProductInfoItem.ProductInfoData data = new HolidayProductInfoItem.ProductInfoData();
                data.productName = fillOrderData.productName;
                data.departureInfo = fillOrderData.dayNight;
                data.date = date;
                data.adultCount = adultNum;
                data.childCount = childNum;
                // The order of the steps below matters. addAttachBranches() rewrites goods dates
                // and quantities before showing them, and refreshPrice() runs last because its
                // request parameters are built from the items already shown and selected.
                getView().showProductInfo(data);
                addProductBranches();
                buildBusStops();
                buildPackageGroups();
                addAttachBranches();
                loadRelatedSales();
                addOtherSales();
                addInsuranceSales();
                addTravellerConfirms();
                refreshPrice();

            }

            @Override
            public void onFailure(int errorCode, Throwable x) {
                getView().showError(x);
            }
        };
        // The request carries the launch arguments as they were read. With a missing bundle these
        // are null strings and zero counts.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("productDestId", productDestId);
        params.addIntParam("adultQuantity", adultNum);
        params.addIntParam("childQuantity", childNum);
        params.addParam("visitDate", date);
        params.addParam("routeBizType", routeType);
        params.addParam("lineRouteId", lineRouteId);
        getModel().fetchOrderInfo(getView().getContext(), params, callback);
    }

    /**
     * 用于控制巴士卡出现
     */
    private void buildBusStops() {
        // Without a traffic block, no bus card is shown at all.
        if (fillOrderData.prodTraffic == null) {
            return;
        }
        // Both lists start empty, so a direction that has no stops reaches showTrafficBus() as an
        // empty list, never as null.
        List<ClientProdTrafficBusVo> backBusStops = new ArrayList<>();
        List<ClientProdTrafficBusVo> toBusStops = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(fillOrderData.prodTraffic.frontBusStops)) {
            toBusStops = fillOrderData.prodTraffic.frontBusStops;
            if (CollectionUtils.isNotEmpty(toBusStops)) {
                // Tags each outbound stop object in place with the "去" direction label. The tag is
                // written into the response objects that the view later receives.
                Observable.from(toBusStops).subscribe(new Action1<ClientProdTrafficBusVo>() {
                    @Override
                    public void call(ClientProdTrafficBusVo vo) {
                        vo.typeStr = "去";
                    }
                });
            }
        }
        if (CollectionUtils.isNotEmpty(fillOrderData.prodTraffic.backBusStops)) {
            backBusStops = fillOrderData.prodTraffic.backBusStops;
            if (CollectionUtils.isNotEmpty(backBusStops)) {
                // Tags each return stop in place with the "返" label, in the same way as the
                // outbound stops.
                Observable.from(backBusStops).subscribe(new Action1<ClientProdTrafficBusVo>() {
                    @Override
                    public void call(ClientProdTrafficBusVo vo) {
                        vo.typeStr = "返";
                    }
                });
            }
        }
        // The card appears when at least one direction has stops. For example, outbound stops with
        // no return stops still show the card with an empty return list.
        if (CollectionUtils.isNotEmpty(toBusStops) || CollectionUtils.isNotEmpty(backBusStops)) {
            getView().showTrafficBus(toBusStops, backBusStops);
        }
    }

    private void buildPackageGroups() {
        // A null or empty package list adds no package cards, and both maps below stay empty.
        if (CollectionUtils.isEmpty(fillOrderData.prodPackageGroupVoList)) {
            return;
        }
        // groupedKeys holds each item type once, in the order it first appears, and groupValues
        // maps each type to its groups in source order. For example, groups of types [3, 6, 3]
        // give keys [3, 6], and type 3 maps to the first and third groups.
        final List<Integer> groupedKeys = new ArrayList<>();
        final Map<Integer, List<ProdPackageGroupVo>> groupValues = new HashMap<>();
        Observable.from(fillOrderData.prodPackageGroupVoList)
                .map(new Func1<ProdPackageGroupVo, Integer>() {
                    @Override
                    public Integer call(ProdPackageGroupVo vo) {
                        return resolveItemType(vo);
                    }
                })
                .distinct()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        groupedKeys.add(i);
                    }
                });
        // Each group is collected into one list and then into a one-entry map keyed by the group's
        // type. Because the source is synchronous, every entry is in groupValues before the loop
        // below reads it.
        Observable.from(fillOrderData.prodPackageGroupVoList)
                .groupBy(new Func1<ProdPackageGroupVo, Integer>() {
                    @Override
                    public Integer call(ProdPackageGroupVo vo) {
                        return resolveItemType(vo);
                    }
                })
                .subscribe(new Action1<GroupedObservable<Integer, ProdPackageGroupVo>>() {
                    @Override
                    public void call(final GroupedObservable<Integer, ProdPackageGroupVo> group) {
                        group.toList()
                                .toMap(new Func1<List<ProdPackageGroupVo>, Integer>() {
                                    @Override
                                    public Integer call(List<ProdPackageGroupVo> prodPackageGroupVos) {
                                        return group.getKey();
                                    }
                                }, new Func1<List<ProdPackageGroupVo>, List<ProdPackageGroupVo>>() {
                                    @Override
                                    public List<ProdPackageGroupVo> call(List<ProdPackageGroupVo> prodPackageGroupVos) {
                                        return prodPackageGroupVos;
                                    }
                                })
                                .subscribe(new Action1<Map<Integer, List<ProdPackageGroupVo>>>() {
                                    @Override
                                    public void call(Map<Integer, List<ProdPackageGroupVo>> aMap) {
                                        for (Map.Entry<Integer, List<ProdPackageGroupVo>> entry : aMap.entrySet()) {
                                            groupValues.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                });
                    }
                });
        // Cards are added in the order each type first appeared in the response, not in numeric
        // order. Type -1 from resolveItemType() matches no case and is silently skipped.
        for (final Integer gKey : groupedKeys) {
            switch (gKey) {
                case 1:
                    addFlightItems(groupValues.get(gKey));
                    break;
                case 2:
                    addTrafficItems(groupValues.get(gKey));
                    break;
                case 3:
                    addHotelItems(groupValues.get(gKey));
                    break;
                case 4:
                    addHotelComboItems(groupValues.get(gKey));
                    break;
                case 5:
                    addTicketItems(groupValues.get(gKey));
                    break;
                case 6:
                    addRouteGroupItems(groupValues.get(gKey));
                    break;
                case 7:
                    addUpdateItems(groupValues.get(gKey));
                    break;
                case 8:
                    addChangeItems(groupValues.get(gKey));
                    break;
            }
        }
    }

    /**
     * Type-1 groups passed the traffic check in resolveItemType(), so recommendTrafficVo and
     * clientSimpleTrafficVo are non-null here. They all share the traffic category, so taking the
     * category text from the first group gives the same value as taking it from any other.
     */
    private void addFlightItems(final List<ProdPackageGroupVo> groupVos) {
        final String categoryIdText = groupVos.get(0).categoryId.toString();
        Observable.from(groupVos)
                .map(new Func1<ProdPackageGroupVo, RecommendFlightVo>() {
                    @Override
                    public RecommendFlightVo call(ProdPackageGroupVo vo) {
                        return vo.recommendTrafficVo;
                    }
                })
                .map(new Func1<RecommendFlightVo, ClientTrainVo2>() {
                    @Override
                    public ClientTrainVo2 call(RecommendFlightVo vo) {
                        return vo.clientSimpleTrafficVo;
                    }
                })
                .subscribe(new Action1<ClientTrainVo2>() {
                    @Override
                    public void call(ClientTrainVo2 vo) {
                        vo.categoryId = categoryIdText;
                        TrainTrafficItem.PassengerCounts passengerCounts = new TrainTrafficItem.PassengerCounts();
                        // The request offset is the position of the group that owns this train
                        // object. indexOfTrain() finds it by identity, so two groups with equal
                        // but separate objects still get their own positions.
                        passengerCounts.requestOffset = indexOfTrain(groupVos, vo);
                        passengerCounts.adultCount = adultNum;
                        passengerCounts.childCount = childNum;
                        getView().showTrain(vo, passengerCounts);
                    }
                });
    }

    /**
     * Compares by reference, not equals(), and returns the first matching position. It returns -1
     * when no group holds this exact object, which cannot happen for objects taken from the same
     * list.
     */
    private static int indexOfTrain(List<ProdPackageGroupVo> groupVos, ClientTrainVo2 vo) {
        for (int i = 0; i < groupVos.size(); i++) {
            if (groupVos.get(i).recommendTrafficVo.clientSimpleTrafficVo == vo) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Type 2 covers traffic groups whose recommendation is missing or has no combo, outbound or
     * return traffic. It also covers groups where only clientSimpleTrafficVo is null.
     */
    private void addTrafficItems(final List<ProdPackageGroupVo> groupVos) {
        Observable.from(groupVos)
                .subscribe(new Action1<ProdPackageGroupVo>() {
                    @Override
                    public void call(ProdPackageGroupVo vo) {
                        // A group without recommended traffic has no flights to show.
                        if (vo.recommendTrafficVo == null) {
                            return;
                        }
                        // Copies the group's category onto the recommendation so the flight card
                        // carries it without a reference back to the group.
                        vo.recommendTrafficVo.categoryId = vo.categoryId.toString();
                        HolidayFlightItem.FlightArgs flightArgs = new HolidayFlightItem.FlightArgs();
                        flightArgs.adultQuantity = adultNum;
                        flightArgs.childQuantity = childNum;
                        flightArgs.productId = productId;
                        flightArgs.productDestId = productDestId;
                        flightArgs.specDate = date;
                        // indexOf() returns the first element equal to vo. With distinct group
                        // objects this is the group's own position, which the card uses as its
                        // request base.
                        flightArgs.requestBase = groupVos.indexOf(vo);
                        getView().showFlight(vo.recommendTrafficVo, flightArgs);
                    }
                });
    }

    private void addHotelItems(final List<ProdPackageGroupVo> groupVos) {
        // One parameter object is shared by every hotel card in this batch. A card that changes it
        // would affect the others.
        HolidayGroupHotelItem2.HotelItemParams hotelItemParams = new HolidayGroupHotelItem2.HotelItemParams();
        hotelItemParams.dayKey = date;
        // The stay label is shown only when there are at least two hotel groups. With a single
        // hotel it is hidden.
        hotelItemParams.showStayLabel = groupVos.size() > 1;
        hotelItemParams.adultCount = adultNum;
        hotelItemParams.childCount = childNum;
        hotelItemParams.extraInfo = routeType;
        Observable.from(groupVos)
                .subscribe(new Action1<ProdPackageGroupVo>() {
                    @Override
                    public void call(ProdPackageGroupVo vo) {
                        getView().showHotelItems(vo, hotelItemParams, groupVos.indexOf(vo));
                    }
                });
    }

    private void addHotelComboItems(final List<ProdPackageGroupVo> groupVos) {
        HolidayGroupCombItem.CombItemParams combItemParams = new HolidayGroupCombItem.CombItemParams();
        combItemParams.dayKey = date;
        combItemParams.adultCount = adultNum;
        combItemParams.childCount = childNum;
        // The room count is the productNum launch argument. The other combo cards in this batch
        // read the same shared object.
        combItemParams.roomCount = productNum;
        combItemParams.extraInfo = routeType;
        Observable.from(groupVos)
                .subscribe(new Action1<ProdPackageGroupVo>() {
                    @Override
                    public void call(ProdPackageGroupVo vo) {
                        getView().showCombItems(vo, combItemParams, groupVos.indexOf(vo));
                    }
                });
    }

    private void addTicketItems(final List<ProdPackageGroupVo> groupVos) {
        // The same count object is passed to every ticket card, and each card also gets its own
        // group position.
        HolidayGroupTicketItem.PersonCount personCount = new HolidayGroupTicketItem.PersonCount();
        personCount.adultCount = adultNum;
        personCount.childCount = childNum;
        Observable.from(groupVos)
                .subscribe(new Action1<ProdPackageGroupVo>() {
                    @Override
                    public void call(ProdPackageGroupVo vo) {
                        int groupOffset = groupVos.indexOf(vo);
                        getView().showPersonItems(vo, personCount, groupOffset);
                    }
                });
    }

    private void addRouteGroupItems(final List<ProdPackageGroupVo> groupVos) {
        HolidayGroupRouteItem.TravelerCounts travelerCounts = new HolidayGroupRouteItem.TravelerCounts();
        travelerCounts.adultCount = adultNum;
        travelerCounts.childCount = childNum;
        travelerCounts.selectPriceKey = routeType;
        Observable.from(groupVos)
                .subscribe(new Action1<ProdPackageGroupVo>() {
                    @Override
                    public void call(ProdPackageGroupVo vo) {
                        // The header is numbered from 1 only when there are several route groups.
                        // For example, with three groups the second one is headed "行程2", while a
                        // lone group is headed "行程" with no number.
                        String header = groupVos.size() > 1 ? "行程" + (groupVos.indexOf(vo) + 1) : "行程";
                        getView().showRouteItems(vo, travelerCounts, header, groupVos.indexOf(vo));
                    }
                });
    }

    private void addUpdateItems(final List<ProdPackageGroupVo> groupVos) {
        // The options are built once and shared by every upgrade card in this batch.
        PackageUpdateItem.UpdateOptions options = new PackageUpdateItem.UpdateOptions();
        options.adultCount = adultNum;
        options.childCount = childNum;
        options.dayKey = date;
        Observable.from(groupVos)
                .subscribe(new Action1<ProdPackageGroupVo>() {
                    @Override
                    public void call(ProdPackageGroupVo vo) {
                        getView().showUpdateItems(vo, options, groupVos.indexOf(vo));
                    }
                });
    }

    private void addChangeItems(final List<ProdPackageGroupVo> groupVos) {
        HolidayGroupHotelItem.HotelOptions options = new HolidayGroupHotelItem.HotelOptions();
        options.arrivalDate = date;
        // Set when there are at least two change groups, in the same way as showStayLabel for
        // hotel groups.
        options.mergeStayDays = groupVos.size() > 1;
        options.adultCount = adultNum;
        options.childCount = childNum;
        options.hotelAddress = routeType;
        Observable.from(groupVos)
                .subscribe(new Action1<ProdPackageGroupVo>() {
                    @Override
                    public void call(ProdPackageGroupVo vo) {
                        getView().showHotelRooms(vo, options, groupVos.indexOf(vo));
                    }
                });
    }

    /**
     * Maps a package group to the item type that buildPackageGroups() switches on. An UPDATE or
     * CHANGE groupType decides first, whatever the category. For example, a hotel-category group
     * whose groupType is the UPDATE code becomes type 7, not 3.
     */
    private int resolveItemType(ProdPackageGroupVo vo) {
        long categoryId = vo.categoryId;
        final String groupType = vo.groupType;
        if (EnumCategoryCodeType.UPDATE.getCode().equals(groupType)) {
            return 7;
        }
        if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
            return 8;
        }
        // The category checks are tried in the order hotel, route, ticket, traffic and hotel
        // combo, and the first match decides the type.
        if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
            return 3;
        } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_route.getKey().equals(categoryId)) {
            return 6;
        } else if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            return 5;
        } else if (EnumCategoryCodeType.category_traffic.getKey().equals(categoryId)) {
            final RecommendFlightVo recommendFlight = vo.recommendTrafficVo;
            // A traffic group becomes a flight card (type 1) only when its recommendation has at
            // least one non-empty list of combo, outbound or return traffic. Every other traffic
            // group becomes type 2, including one with a null recommendation.
            if (recommendFlight == null
                    || recommendFlight.clientSimpleTrafficVo == null
                    || (!CollectionUtils.isNotEmpty(recommendFlight.clientSimpleTrafficVo.comboTraffics)
                    && !CollectionUtils.isNotEmpty(recommendFlight.clientSimpleTrafficVo.singleToTraffics)
                    && !CollectionUtils.isNotEmpty(recommendFlight.clientSimpleTrafficVo.singleBackTraffics))) {
                return 2;
            } else {
                return 1;
            }
        } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
            return 4;
        }
        // Unknown categories return -1, which buildPackageGroups() groups but never shows.
        return -1;
    }

    private void loadRelatedSales() {
        // emptyIfNull lets a missing relation list flow through as no items instead of passing
        // null to Observable.from.
        Observable.from(emptyIfNull(fillOrderData.clientRelationSales))
                .filter(new Func1<RelationSaleVo, Boolean>() {
                    @Override
                    public Boolean call(RelationSaleVo vo) {
                        // Only local-route relation sales are shown here. addOtherSales() and
                        // addInsuranceSales() take the other categories.
                        return EnumCategoryCodeType.category_route_local.getKey().equals(vo.categoryId);
                    }
                })
                .flatMap(new Func1<RelationSaleVo, Observable<SuppGoodsSaleReVo>>() {
                    @Override
                    public Observable<SuppGoodsSaleReVo> call(final RelationSaleVo vo) {
                        return Observable.from(emptyIfNull(vo.suppGoodsSaleReVos))
                                .map(new Func1<SuppGoodsSaleReVo, SuppGoodsSaleReVo>() {
                                    @Override
                                    public SuppGoodsSaleReVo call(SuppGoodsSaleReVo goodsSaleReVo) {
                                        // Stamps each goods entry with its parent's category
                                        // before the entries are flattened into one list, since
                                        // the flat list no longer links a goods entry to its
                                        // parent.
                                        goodsSaleReVo.categoryId = vo.categoryId;
                                        return goodsSaleReVo;
                                    }
                                });
                    }
                })
                .toList()
                .subscribe(new Action1<List<SuppGoodsSaleReVo>>() {
                    @Override
                    public void call(List<SuppGoodsSaleReVo> goodsList) {
                        // toList always emits one list, possibly empty. The card is added only
                        // when at least one goods entry remains.
                        if (CollectionUtils.isNotEmpty(goodsList)) {
                            getView().showSuppGoods(goodsList);
                        }
                    }
                });
    }

    private void addProductBranches() {
        HolidayGroupAdditionItem.TravelerCounts counts = new HolidayGroupAdditionItem.TravelerCounts();
        counts.adultCount = adultNum;
        counts.childCount = childNum;
        // The price key given to these cards is the visit date.
        counts.selectPriceKey = date;
        Observable.from(emptyIfNull(fillOrderData.productBranchVoList))
                .filter(new Func1<ProductBranchBaseVo, Boolean>() {
                    @Override
                    public Boolean call(ProductBranchBaseVo vo) {
                        // When combHotelFlag is set, every branch is rejected, so no addition card
                        // appears. Otherwise only branches flagged as attached are kept, and
                        // branches with a null branchVo are dropped.
                        return !fillOrderData.combHotelFlag && vo.branchVo != null && vo.branchVo.attachBranchFlag;
                    }
                })
                .toList()
                .subscribe(new Action1<List<ProductBranchBaseVo>>() {
                    @Override
                    public void call(List<ProductBranchBaseVo> productBranchBaseVoList) {
                        if (CollectionUtils.isNotEmpty(productBranchBaseVoList)) {
                            getView().showAdditionItems(productBranchBaseVoList, counts);
                        }
                    }
                });
    }

    /**
     * Both rewrites must run before showBranches(). applyVisitDates() dates the relations that
     * linkGoodsRelations() then copies onto the goods handed to the view.
     */
    private void addAttachBranches() {
        applyVisitDates();
        linkGoodsRelations();
        AdditionItem.ItemState itemState = new AdditionItem.ItemState();
        // The item state is built from the launch counts, the visit date and combHotelFlag, and
        // one instance is shared by all main branches.
        itemState.minQuantity = adultNum;
        itemState.maxQuantity = childNum;
        itemState.priceKey = date;
        itemState.fixed = fillOrderData.combHotelFlag;
        Observable.from(emptyIfNull(fillOrderData.productBranchVoList))
                .filter(new Func1<ProductBranchBaseVo, Boolean>() {
                    @Override
                    public Boolean call(ProductBranchBaseVo vo) {
                        // Keeps the main branches, meaning those not flagged as attached. Branches
                        // with a null branchVo are left out here as well.
                        return vo.branchVo != null && !vo.branchVo.attachBranchFlag;
                    }
                })
                .toList()
                .subscribe(new Action1<List<ProductBranchBaseVo>>() {
                    @Override
                    public void call(List<ProductBranchBaseVo> vos) {
                        if (CollectionUtils.isNotEmpty(vos)) {
                            getView().showBranches(vos, itemState);
                        }
                    }
                });
    }

    /**
     * For each route, local, free-travel or hotel-combo package group, every goods relation under
     * its details, branches and goods gets that group's start day. The start day comes from
     * getStartDay() applied to the selected date. Missing lists at any level are treated as empty.
     */
    private void applyVisitDates() {
        Observable.from(emptyIfNull(fillOrderData.prodPackageGroupVoList))
                .filter(new Func1<ProdPackageGroupVo, Boolean>() {
                    @Override
                    public Boolean call(ProdPackageGroupVo groupVo) {
                        long categoryId = groupVo.categoryId;
                        return EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)
                                || EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)
                                || EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)
                                || EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId);
                    }
                })
                .subscribe(new Action1<ProdPackageGroupVo>() {
                    @Override
                    public void call(final ProdPackageGroupVo groupVo) {
                        // Computed once per group, so all relations under one group share the same
                        // start day.
                        final String startDay = groupVo.getStartDay(date);
                        Observable.from(emptyIfNull(groupVo.prodPackageDetails))
                                .flatMap(new Func1<ProdPackageDetailVo, Observable<ProductBranchBaseVo>>() {
                                    @Override
                                    public Observable<ProductBranchBaseVo> call(ProdPackageDetailVo detailVo) {
                                        return Observable.from(emptyIfNull(detailVo.productBranchList));
                                    }
                                })
                                .flatMap(new Func1<ProductBranchBaseVo, Observable<GoodsBaseVo>>() {
                                    @Override
                                    public Observable<GoodsBaseVo> call(ProductBranchBaseVo branchBaseVo) {
                                        return Observable.from(emptyIfNull(branchBaseVo.goodsBaseVoList));
                                    }
                                })
                                .flatMap(new Func1<GoodsBaseVo, Observable<GoodsRelationVo>>() {
                                    @Override
                                    public Observable<GoodsRelationVo> call(GoodsBaseVo goodsBaseVo) {
                                        return Observable.from(emptyIfNull(goodsBaseVo.suppGoodsRelationVoList));
                                    }
                                })
                                .subscribe(new Action1<GoodsRelationVo>() {
                                    @Override
                                    public void call(GoodsRelationVo goodsRelationVo) {
                                        goodsRelationVo.visitDate = startDay;
                                    }
                                });
                    }
                });
    }

    private void linkGoodsRelations() {
        // A cold Observable of goods relations. It concatenates those under route-type package
        // groups (already dated by applyVisitDates()) with those under attached branches, and it
        // is traversed again for every goods entry that subscribes below.
        final Observable<GoodsRelationVo> requiredRelations = Observable
                .concat(Observable.from(emptyIfNull(fillOrderData.prodPackageGroupVoList))
                        .filter(new Func1<ProdPackageGroupVo, Boolean>() {
                            @Override
                            public Boolean call(ProdPackageGroupVo groupVo) {
                                long categoryId = groupVo.categoryId;
                                return EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)
                                        || EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)
                                        || EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)
                                        || EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId);
                            }
                        })
                        .flatMap(new Func1<ProdPackageGroupVo, Observable<ProdPackageDetailVo>>() {
                            @Override
                            public Observable<ProdPackageDetailVo> call(ProdPackageGroupVo groupVo) {
                                return Observable.from(emptyIfNull(groupVo.prodPackageDetails));
                            }
                        })
                        .flatMap(new Func1<ProdPackageDetailVo, Observable<ProductBranchBaseVo>>() {
                            @Override
                            public Observable<ProductBranchBaseVo> call(ProdPackageDetailVo detailVo) {
                                return Observable.from(emptyIfNull(detailVo.productBranchList));
                            }
                        })
                        .flatMap(new Func1<ProductBranchBaseVo, Observable<GoodsBaseVo>>() {
                            @Override
                            public Observable<GoodsBaseVo> call(ProductBranchBaseVo branchBaseVo) {
                                return Observable.from(emptyIfNull(branchBaseVo.goodsBaseVoList));
                            }
                        })
                        .flatMap(new Func1<GoodsBaseVo, Observable<GoodsRelationVo>>() {
                            @Override
                            public Observable<GoodsRelationVo> call(GoodsBaseVo goodsBaseVo) {
                                return Observable.from(emptyIfNull(goodsBaseVo.suppGoodsRelationVoList));
                            }
                        }),
                        Observable.from(emptyIfNull(fillOrderData.productBranchVoList))
                                .filter(new Func1<ProductBranchBaseVo, Boolean>() {
                                    @Override
                                    public Boolean call(ProductBranchBaseVo branchBaseVo) {
                                        return branchBaseVo.branchVo != null && branchBaseVo.branchVo.attachBranchFlag;
                                    }
                                })
                                .flatMap(new Func1<ProductBranchBaseVo, Observable<GoodsBaseVo>>() {
                                    @Override
                                    public Observable<GoodsBaseVo> call(ProductBranchBaseVo branchBaseVo) {
                                        return Observable.from(emptyIfNull(branchBaseVo.goodsBaseVoList));
                                    }
                                })
                                .flatMap(new Func1<GoodsBaseVo, Observable<GoodsRelationVo>>() {
                                    @Override
                                    public Observable<GoodsRelationVo> call(GoodsBaseVo goodsBaseVo) {
                                        return Observable.from(emptyIfNull(goodsBaseVo.suppGoodsRelationVoList));
                                    }
                                })
                );
        // Each goods entry of a main (non-attached) branch is matched against all relations, so
        // the work grows with the number of goods times the number of relations.
        Observable.from(emptyIfNull(fillOrderData.productBranchVoList))
                .filter(new Func1<ProductBranchBaseVo, Boolean>() {
                    @Override
                    public Boolean call(ProductBranchBaseVo productBranchBaseVo) {
                        return productBranchBaseVo.branchVo != null && !productBranchBaseVo.branchVo.attachBranchFlag;
                    }
                })
                .flatMap(new Func1<ProductBranchBaseVo, Observable<GoodsBaseVo>>() {
                    @Override
                    public Observable<GoodsBaseVo> call(ProductBranchBaseVo branchBaseVo) {
                        return Observable.from(emptyIfNull(branchBaseVo.goodsBaseVoList));
                    }
                })
                .subscribe(new Action1<GoodsBaseVo>() {
                    @Override
                    public void call(final GoodsBaseVo goodsBaseVo) {
                        if (goodsBaseVo == null) {
                            return;
                        }
                        final String suppGoodsId = goodsBaseVo.suppGoodsId;
                        requiredRelations
                                .filter(new Func1<GoodsRelationVo, Boolean>() {
                                    @Override
                                    public Boolean call(GoodsRelationVo relationVo) {
                                        final String relationSecGoodsId = relationVo.secGoodsId;
                                        // A goods entry with an empty supplier goods id matches no
                                        // relation, so it keeps its relation type and visit date.
                                        return !TextUtils.isEmpty(suppGoodsId)
                                                && suppGoodsId.equals(relationSecGoodsId);
                                    }
                                })
                                .subscribe(new Action1<GoodsRelationVo>() {
                                    @Override
                                    public void call(GoodsRelationVo relationVo) {
                                        // If several relations match, each one overwrites the
                                        // previous, so the last match in concat order wins.
                                        goodsBaseVo.relationType = relationVo.relationType;
                                        // A matched relation without a visit date falls back to
                                        // the selected date.
                                        goodsBaseVo.visitDate = relationVo.visitDate == null ? date : relationVo.visitDate;
                                    }
                                });
                        // Set for every main-branch goods entry whether or not a relation matched.
                        // For example, 2 adults and 1 child cap the quantity at 3.
                        goodsBaseVo.maxQuantity = adultNum + childNum;
                    }
                });
    }

    /**
     * The participant counts and label are built once and shared by all related goods shown in
     * this card.
     */
    private void addOtherSales() {
        HolidayGroupRelateItem.ParticipantCounts counts = new HolidayGroupRelateItem.ParticipantCounts();
        counts.adultNum = adultNum;
        counts.childNum = childNum;
        counts.label = routeType;
        Observable.from(emptyIfNull(fillOrderData.clientRelationSales))
                .filter(new Func1<RelationSaleVo, Boolean>() {
                    @Override
                    public Boolean call(RelationSaleVo vo) {
                        // Excludes insurance and local-route sales, which addInsuranceSales() and
                        // loadRelatedSales() show.
                        return !EnumCategoryCodeType.category_insurance.getKey().equals(vo.categoryId)
                                && !EnumCategoryCodeType.category_route_local.getKey().equals(vo.categoryId);
                    }
                })
                .flatMap(new Func1<RelationSaleVo, Observable<SuppGoodsSaleReVo>>() {
                    @Override
                    public Observable<SuppGoodsSaleReVo> call(final RelationSaleVo vo) {
                        return Observable.from(emptyIfNull(vo.suppGoodsSaleReVos))
                                .map(new Func1<SuppGoodsSaleReVo, SuppGoodsSaleReVo>() {
                                    @Override
                                    public SuppGoodsSaleReVo call(SuppGoodsSaleReVo goodsSaleReVo) {
                                        goodsSaleReVo.categoryId = vo.categoryId;
                                        return goodsSaleReVo;
                                    }
                                });
                    }
                })
                .toList()
                .subscribe(new Action1<List<SuppGoodsSaleReVo>>() {
                    @Override
                    public void call(final List<SuppGoodsSaleReVo> goodsList) {
                        if (CollectionUtils.isNotEmpty(goodsList)) {
                            getView().showRelateItems(goodsList, counts);
                        }
                    }
                });
    }

    private void addInsuranceSales() {
        // This first pass only stamps the category onto each insurance goods entry. The view below
        // receives the parent relation sales, whose goods now carry their category.
        Observable.from(emptyIfNull(fillOrderData.clientRelationSales))
                .filter(new Func1<RelationSaleVo, Boolean>() {
                    @Override
                    public Boolean call(RelationSaleVo relationSaleVo) {
                        return EnumCategoryCodeType.category_insurance.getKey().equals(relationSaleVo.categoryId);
                    }
                })
                .flatMap(new Func1<RelationSaleVo, Observable<SuppGoodsSaleReVo>>() {
                    @Override
                    public Observable<SuppGoodsSaleReVo> call(final RelationSaleVo vo) {
                        return Observable.from(emptyIfNull(vo.suppGoodsSaleReVos))
                                .map(new Func1<SuppGoodsSaleReVo, SuppGoodsSaleReVo>() {
                                    @Override
                                    public SuppGoodsSaleReVo call(SuppGoodsSaleReVo goodsSaleReVo) {
                                        goodsSaleReVo.categoryId = vo.categoryId;
                                        return goodsSaleReVo;
                                    }
                                });
                    }
                })
                .subscribe(new Action1<SuppGoodsSaleReVo>() {
                    @Override
                    public void call(SuppGoodsSaleReVo vo) {
                        //订阅只为触发上面的 categoryId 赋值
                    }
                });
        InsuranceItem.InsuranceParams insuranceParams = new InsuranceItem.InsuranceParams();
        insuranceParams.productId = date;
        insuranceParams.adultCount = adultNum;
        insuranceParams.childCount = childNum;
        insuranceParams.travelDate = routeType;
        // The same filter runs again, but this time the whole relation sales are kept and not
        // their goods.
        Observable.from(emptyIfNull(fillOrderData.clientRelationSales))
                .filter(new Func1<RelationSaleVo, Boolean>() {
                    @Override
                    public Boolean call(RelationSaleVo relationSaleVo) {
                        return EnumCategoryCodeType.category_insurance.getKey().equals(relationSaleVo.categoryId);
                    }
                })
                .toList()
                .filter(new Func1<List<RelationSaleVo>, Boolean>() {
                    @Override
                    public Boolean call(List<RelationSaleVo> relationSaleVos) {
                        return CollectionUtils.isNotEmpty(relationSaleVos);
                    }
                })
                .subscribe(new Action1<List<RelationSaleVo>>() {
                    @Override
                    public void call(List<RelationSaleVo> relationSaleVos) {
                        getView().showInsuranceItems(relationSaleVos, insuranceParams);
                    }
                });

    }

    private void addTravellerConfirms() {
        // Confirmations are passed as the response holds them, and only when at least one exists.
        if (CollectionUtils.isNotEmpty(fillOrderData.routeTravellerConfirms)) {
            getView().showTravellerConfirms(fillOrderData.routeTravellerConfirms);
        }
    }

    /**
     * Builds the hotel supplement card from the hotel extras in the parameter maps of selected
     * items that are BaseChooseResPresenter instances. The card is hidden when there are none.
     */
    private void addHotelSummary() {
        Observable.from(emptyIfNull(getView().getSelectedItems()))
                .filter(new Func1<LifecycleCallback, Boolean>() {
                    @Override
                    public Boolean call(LifecycleCallback callback) {
                        return callback instanceof BaseChooseResPresenter;
                    }
                })
                .map(new Func1<LifecycleCallback, Map<String, TicketItemParam>>() {
                    @Override
                    public Map<String, TicketItemParam> call(LifecycleCallback callback) {
                        return ((BaseChooseResPresenter) callback).getParamMap();
                    }
                })
                .filter(new Func1<Map<String, TicketItemParam>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, TicketItemParam> map) {
                        // Items with a null or empty parameter map add nothing.
                        return map != null && map.size() > 0;
                    }
                })
                .flatMap(new Func1<Map<String, TicketItemParam>, Observable<TicketItemParam>>() {
                    @Override
                    public Observable<TicketItemParam> call(Map<String, TicketItemParam> map) {
                        List<TicketItemParam> values = new ArrayList<>();
                        for (Map.Entry<String, TicketItemParam> entry : map.entrySet()) {
                            values.add(entry.getValue());
                        }
                        return Observable.from(values);
                    }
                })
                .filter(new Func1<TicketItemParam, Boolean>() {
                    @Override
                    public Boolean call(TicketItemParam itemParam) {
                        return itemParam != null && itemParam.hotelExtra != null;
                    }
                })
                .map(new Func1<TicketItemParam, HolidayGroupHotelExtraBean>() {
                    @Override
                    public HolidayGroupHotelExtraBean call(TicketItemParam itemParam) {
                        return itemParam.hotelExtra;
                    }
                })
                .toList()
                .subscribe(new Action1<List<HolidayGroupHotelExtraBean>>() {
                    @Override
                    public void call(List<HolidayGroupHotelExtraBean> beans) {
                        if (!CollectionUtils.isNotEmpty(beans)) {
                            getView().hideHotelExtra();
                            return;
                        }
                        // Takes the largest minimum, the largest maximum and the sum of prices.
                        // For example, extras (min 1, max 3, price 100) and (min 2, max 2, price
                        // 50) give min 2, max 3 and a total of 150.
                        int minQuantity = 0;
                        int maxQuantity = 0;
                        double totalPrice = 0;
                        for (HolidayGroupHotelExtraBean bean : beans) {
                            if (bean.min > minQuantity) {
                                minQuantity = bean.min;
                            }
                            if (bean.max > maxQuantity) {
                                maxQuantity = bean.max;
                            }
                            totalPrice += bean.price;
                        }
                        // The card is hidden when the combined minimum exceeds the maximum, when
                        // the maximum is zero or less, or when the total price is zero or less.
                        // For example, min 4 with max 3 hides it.
                        if (minQuantity > maxQuantity
                                || maxQuantity <= 0
                                || totalPrice <= 0) {
                            getView().hideHotelExtra();
                            return;
                        }
                        HotelExtraItem.HotelExtraData data = new HotelExtraItem.HotelExtraData();
                        data.minQuantity = minQuantity;
                        data.maxQuantity = maxQuantity;
                        data.price = totalPrice;
                        data.description = fillOrderData.gapDescription;
                        data.date = routeType;
                        getView().showHotelExtra(data);
                    }
                });
    }

    @Override
    void submitOrder() {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String ret) {
                HolidayOrderContractModel orderContract = JsonUtils.fromJson(ret, HolidayOrderContractModel.class);
                if (orderContract == null || orderContract.getData() == null) {
                    // With no contract data, the instructions or warning text decide between
                    // showFallbackContract() and a plain total refresh.
                    if (!TextUtils.isEmpty(fillOrderData.changeAndCancellationInstructions)
                            || !TextUtils.isEmpty(fillOrderData.travelWarning)) {
                        showFallbackContract();
                    } else {
                        // With no contract data and neither instructions nor warning text, the
                        // cost statement is hidden.
                        getView().hideCostStatement();
                    }
                    return;
                }
                //展示合同列表
                showContract(orderContract);
            }

            @Override
            public void onFailure(int errorCode, Throwable x) {
                // A failed contract request still shows whatever cost statement can be built from
                // fillOrderData.
                showFallbackContract();
            }
        };
        HolidayGroupParamBean bean = buildParamBean();
        ParamOptions options = new ParamOptions();
        options.includeInsurance = true;//合同参数
        HttpRequestParams params = buildHttpParams(bean, options);
        getModel().fetchContract(getView().getContext(), params, callback);
    }

    /**
     * The cost statement is rebuilt from fillOrderData on every call. The contract only adds the
     * default check state, the tip and the contract page URLs.
     */
    private void showContract(HolidayOrderContractModel orderContract) {
        if (orderContract == null || orderContract.getData() == null) {
            return;
        }
        ClientCostStatementInnerVo costStatement = buildCostStatement();
        getView().showCostStatement(
                orderContract.getData().defaultCheck,
                orderContract.getData().contractTip,
                orderContract.getData().getContractH5Urls(),
                costStatement
        );
    }

    /**
     * Shows the statement with no default check, an empty tip and no contract URLs. It hides it
     * when buildCostStatement() finds nothing to show.
     */
    private void showFallbackContract() {
        ClientCostStatementInnerVo costStatement = buildCostStatement();
        if (costStatement == null) {
            getView().hideCostStatement();
        } else {
            getView().showCostStatement(false, "", null, costStatement);
        }
    }

    /**
     * Returns fillOrderData's statement when it has an include or exclude structure, adding the
     * instructions and warning. Otherwise, if instructions, warning or cost explanation exist, it
     * returns the existing statement or a new one with those three texts. With neither, it returns
     * null. The statement is changed in place inside fillOrderData, so repeated calls write the
     * same values again.
     */
    private ClientCostStatementInnerVo buildCostStatement() {
        ClientCostStatementInnerVo costStatement = null;
        if (fillOrderData.costStatement != null
                && (fillOrderData.costStatement.costExcludeStruct != null || fillOrderData.costStatement.costIncludeStruct != null)) {
            costStatement = fillOrderData.costStatement;
            costStatement.changeAndCancellationInstructions = fillOrderData.changeAndCancellationInstructions;
            costStatement.travelWarning = fillOrderData.travelWarning;
        } else if (!TextUtils.isEmpty(fillOrderData.changeAndCancellationInstructions)
                || !TextUtils.isEmpty(fillOrderData.travelWarning)
                || !TextUtils.isEmpty(fillOrderData.costExplanation)) {
            if (fillOrderData.costStatement != null) {
                costStatement = fillOrderData.costStatement;
            } else {
                costStatement = new ClientCostStatementInnerVo();
            }
            costStatement.changeAndCancellationInstructions = fillOrderData.changeAndCancellationInstructions;
            costStatement.travelWarning = fillOrderData.travelWarning;
            costStatement.costExplanation = fillOrderData.costExplanation;
        }
        return costStatement;
    }

    @NonNull
    private HolidayGroupParamBean buildParamBean() {
        HolidayGroupParamBean bean = new HolidayGroupParamBean();
        bean.routeType = routeType;
        bean.lineRouteId = lineRouteId;
        bean.productId = productId;
        bean.productDestId = productDestId;
        bean.packageTypeFlag = fillOrderData.packageTypeFlag;
        bean.apiFlightFlag = apiFlightFlag;
        bean.adultCount = adultNum;
        bean.childCount = childNum;
        bean.baseAdultQuantity = fillOrderData.baseAdultQuantity;
        bean.baseChildQuantity = fillOrderData.baseChildQuantity;
        bean.visitDate = date;
        return bean;
    }

    /**
     * The builder reads the view's currently selected items, so each call reflects the selection
     * at that moment. Two calls with different options give parameter sets that differ only as
     * those options make them.
     */
    private HttpRequestParams buildHttpParams(HolidayGroupParamBean bean, ParamOptions options) {
        return HolidayGroupParamBuilder.getInstance()
                .buildParams(getView().getContext(), getView().getSelectedItems(),
                        bean, options);
    }

    @Override
    void refreshPrice() {
        addHotelSummary();
        submitOrder();
        getView().showLoadingState();
        requestToken = UUID.randomUUID().toString();
        final String token = requestToken;
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String ret) {
                // Drops a success response from an older request. For example, if refresh A is
                // still pending when refresh B starts, requestToken now holds B's token and A's
                // response is ignored when it arrives.
                if (!StringUtils.nullToEmpty(requestToken).equals(token)) {
                    return;
                }
                RopTicketCountPriceResponse chooseResInfo = JsonUtils.fromJson(ret, RopTicketCountPriceResponse.class);
                if (chooseResInfo == null || chooseResInfo.getData() == null) {
                    // Code -18 shows the server's message and redraws the totals from the
                    // priceInfo kept from earlier, when there is one, since the field is not
                    // updated on this path.
                    if (chooseResInfo != null && chooseResInfo.getCode() == -18) {
                        ToastUtils.showMessage(getView().getContext(), chooseResInfo.getErrorMessage(), false);
                        if (priceInfo != null) {
                            showDiscountTotal();
                        }
                        getView().refreshDiscount();
                        if (priceInfo != null) {
                            showPriceDetail();
                        }
                    } else {
                        // Any other data-less response clears the discount and fee sections and
                        // shows the refresh error, but leaves priceInfo in place.
                        getView().hideDiscount();
                        getView().hideFeeDetail();
                        getView().showRefreshError();
                    }
                    return;
                }
                // priceInfo is replaced only here, by a response that has data. The three display
                // steps then read the new value.
                priceInfo = chooseResInfo.getData();
                showDiscountTotal();
                showDiscounts();
                showPriceDetail();
            }


            @Override
            public void onFailure(int errorCode, Throwable x) {
                getView().hideDiscount();
                getView().hideFeeDetail();
                getView().showRefreshError();

            }
        };
        HolidayGroupParamBean bean = buildParamBean();
        ParamOptions options = new ParamOptions();
        options.includeTickets = true;//价格接口
        HttpRequestParams params = buildHttpParams(bean, options);
        getModel().computePrice(getView().getContext(), params, callback);
    }

    /**
     * Reads priceInfo without a null check, so callers must ensure it is set. The detail list is
     * shown only when the server enables it and there is at least one group.
     */
    private void showPriceDetail() {
        if (priceInfo.showPriceDetail && CollectionUtils.isNotEmpty(priceInfo.priceDetailGroups)) {
            getView().showRoutePrices(priceInfo.priceDetailGroups);
        } else {
            getView().hideFeeDetail();
        }
    }

    private void showDiscountTotal() {
        // Looks for groups coded "DISCOUNT" and formats their total. With no such group,
        // defaultIfEmpty sends an empty string, so showPrice runs once with no discount text. With
        // several such groups it runs once for each.
        Observable.from(emptyIfNull(priceInfo.priceDetailGroups))
                .filter(new Func1<ClientRoutePriceDetailGroupVo, Boolean>() {
                    @Override
                    public Boolean call(ClientRoutePriceDetailGroupVo vo) {
                        return "DISCOUNT".equals(vo.code);
                    }
                })
                .map(new Func1<ClientRoutePriceDetailGroupVo, String>() {
                    @Override
                    public String call(ClientRoutePriceDetailGroupVo vo) {
                        return StringUtils.formatAmount(vo.totalAmount);
                    }
                })
                .defaultIfEmpty("")
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String money) {
                        getView().showPrice(StringUtils.formatAmount(priceInfo.getOughtPayToYuan()), money);
                    }
                });
    }

    private void showDiscounts() {
        // Concatenates the discount rows in a fixed order: promotions, recommended cashbacks, one
        // coupon row and then the gift row if present. Null entries are dropped.
        final Observable<HolidayGroupDiscountBean> share = Observable.concat(
                Observable.from(emptyIfNull(priceInfo.getPromotionList()))
                        .filter(new Func1<RopTicketCountPriceResponse.ClientBasePromPromotionVo, Boolean>() {
                            @Override
                            public Boolean call(RopTicketCountPriceResponse.ClientBasePromPromotionVo clientBasePromPromotionVo) {
                                return clientBasePromPromotionVo != null;
                            }
                        })
                        .map(new Func1<RopTicketCountPriceResponse.ClientBasePromPromotionVo, HolidayGroupDiscountBean>() {
                            @Override
                            public HolidayGroupDiscountBean call(RopTicketCountPriceResponse.ClientBasePromPromotionVo vo) {
                                HolidayGroupDiscountBean bean = new HolidayGroupDiscountBean();
                                String promitionType = vo.getPromitionType();
                                if (StringUtils.isNotEmpty(promitionType)) {
                                    // The tag is the last character of the promotion type. For
                                    // example, a type "ABC" gives the tag "C", and an empty or
                                    // null type leaves the tag unset.
                                    bean.tag = promitionType.substring(promitionType.length() - 1, promitionType.length());
                                }
                                bean.name = vo.getTitle();
                                bean.promPromotionId = vo.getPromPromotionId();
                                bean.promotionIdkey = vo.getKey();
                                bean.promotionPrice = vo.getDiscount();
                                return bean;
                            }
                        }),
                Observable.from(emptyIfNull(priceInfo.cashBacks))
                        .filter(new Func1<CashBackItemModel, Boolean>() {
                            @Override
                            public Boolean call(CashBackItemModel itemModel) {
                                // Only cashbacks whose tag type is "RECOMMONDCASHBACK" become
                                // rows, each tagged "返" with its description as the name.
                                return itemModel != null && "RECOMMONDCASHBACK".equals(itemModel.tagType);
                            }
                        })
                        .map(new Func1<CashBackItemModel, HolidayGroupDiscountBean>() {
                            @Override
                            public HolidayGroupDiscountBean call(CashBackItemModel itemModel) {
                                HolidayGroupDiscountBean bean = new HolidayGroupDiscountBean();
                                bean.tag = "返";
                                bean.name = itemModel.desc;
                                return bean;
                            }
                        }),
                Observable.create(new Observable.OnSubscribe<HolidayGroupDiscountBean>() {
                    @Override
                    public void call(Subscriber<? super HolidayGroupDiscountBean> subs) {
                        HolidayGroupDiscountBean bean = new HolidayGroupDiscountBean();
                        bean.tag = "券";
                        bean.saveMoney = priceInfo.getCouponToYuan();
                        bean.couponCode = priceInfo.getCouponCode();
                        bean.hasDiscountCoupon = priceInfo.isHasDiscountCoupon();
                        bean.discountCouponDesc = priceInfo.discountCouponDesc;
                        subs.onNext(bean);
                        subs.onCompleted();
                    }
                }),
                Observable.just(fillOrderData.loadRoutePresentVo)
                        .filter(new Func1<RoutePresentVo, Boolean>() {
                            @Override
                            public Boolean call(RoutePresentVo vo) {
                                return vo != null;
                            }
                        })
                        .map(new Func1<RoutePresentVo, HolidayGroupDiscountBean>() {
                            @Override
                            public HolidayGroupDiscountBean call(RoutePresentVo routePresentVo) {
                                HolidayGroupDiscountBean bean = new HolidayGroupDiscountBean();
                                bean.tag = "赠";
                                bean.name = routePresentVo.presentName;
                                bean.routePresentVo = routePresentVo;
                                return bean;
                            }
                        })
        ).filter(new Func1<HolidayGroupDiscountBean, Boolean>() {
            @Override
            public Boolean call(HolidayGroupDiscountBean bean) {
                return bean != null;
            }
        });
        share.toList()
                .subscribe(new Action1<List<HolidayGroupDiscountBean>>() {
                    @Override
                    public void call(List<HolidayGroupDiscountBean> beans) {
                        if (CollectionUtils.isNotEmpty(beans)) {
                            HolidayDiscountPanel.DiscountParams params = new HolidayDiscountPanel.DiscountParams();
                            params.visitTime = date;
                            params.availableCouponCount = priceInfo.usableActivityCouponCount;
                            params.invincibleCount = priceInfo.usableInvincibleCount;
                            params.selectedCouponCode = priceInfo.getCouponCode();
                            params.invincibleCouponIds = priceInfo.voucherCouponCode;
                            // The coupon panel gets its own price parameters, built from the
                            // current selection, so coupon lookups price the same items as the
                            // total shown.
                            HolidayGroupParamBean bean = buildParamBean();
                            ParamOptions options = new ParamOptions();
                            options.includeTickets = true;//价格接口
                            HttpRequestParams couponParams = buildHttpParams(bean, options);
                            params.requestParams = couponParams;
                            params.selectedType = priceInfo.defaultSelect;
                            params.discountEnabled = priceInfo.couponExclusion;
                            params.totalPrice = priceInfo.voucherCoupon;
                            // Sent in hundredths of the formatted price. For example, a formatted
                            // amount of 99.5 is sent as 9950, rounded to the nearest whole
                            // hundredth.
                            couponParams.addLongParam("oughtPay", Math.round(Double.valueOf(StringUtils.formatAmount(priceInfo.getPrice())) * 100));
                            // The quantity sent is the adult count only, and the route type is the
                            // fixed value "ROUTE".
                            couponParams.addIntParam("quantity", adultNum);
                            couponParams.addParam("categoryId", fillOrderData.bizCategoryId);
                            couponParams.addParam("routeType", "ROUTE");
                            getView().showDiscount(beans, params);
                        } else {
                            getView().showRefreshError();
                        }
                    }
                });
    }


    @Override
    void submit() {
        if (priceInfo == null) {
            return;
        }
        // A pre-authorization price shows the server's audit tip in a dialog instead of checking
        // the order.
        if (priceInfo.isPreAuthorizationFlag()) {
            String msgDesc = priceInfo.getResourceAduitTips();
            RouteDialogs.showDialog(getView().getContext(), "提示", msgDesc);
            return;
        }
        if (!getView().isValid()) {
            return;
        }
        // The blocking dialog is dismissed in every callback below, including onIntercept, so no
        // path leaves it open.
        showLoading();
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String ret) {
                hideLoading();
                RopTicketCheckOrderResponse response = JsonUtils.fromJson(ret, RopTicketCheckOrderResponse.class);
                // A check response without data keeps the user on this page and shows nothing.
                if (response == null || response.getData() == null) {
                    return;
                }
                RopTicketCheckOrderResponse.RopTicketCheckOrderData data = response.getData();
                // The checked travellers, local relations and prompt are kept before the page is
                // opened, because openSignOrderPage() reads them from the fields.
                travellers = data.getTravellers();
                relationLocalList = data.getRelationLocalList();
                travellerPrompt = data.getTravellerPrompt();
                openSignOrderPage();
            }

            @Override
            public void onFailure(int errorCode, Throwable x) {
                hideLoading();
            }

            @Override
            public void onIntercept() {
                hideLoading();
            }
        };
        HolidayGroupParamBean bean = buildParamBean();
        ParamOptions options = new ParamOptions();
        options.includeActionName = true;//选人参数
        HttpRequestParams params = buildHttpParams(bean, options);
        getModel().checkOrder(getView().getContext(), params, callback);
    }

    private void openSignOrderPage() {
        // Opens the sign-order page for result code 543. The view's context must be a
        // HolidayChooseResActivity for the cast below to succeed.
        Intent intent = new Intent(getView().getContext(), HolidayGroupSignOrderActivity.class);
        intent.putExtra("routeType", routeType);
        intent.putExtra("productId", productId);
        intent.putExtra("date", date);
        intent.putExtra("name", fillOrderData.contactName);
        intent.putExtra("mobile", fillOrderData.contactMobile);
        intent.putExtra("email", fillOrderData.contactEmail);
        intent.putExtra("needMailFlag", fillOrderData.needMailFlag);
        intent.putExtra("showInvoice", fillOrderData.showInvoice);
        intent.putExtra("invoiceAddressVo", fillOrderData.invoiceAddressVo);
        // Concatenating with an empty string turns the category id into text, so a null id becomes
        // "null".
        intent.putExtra("bizCategoryId", fillOrderData.bizCategoryId + "");
        HolidayGroupParamBean bean = buildParamBean();
        ParamOptions options = new ParamOptions();
        options.includeTickets = true;
        options.useTemplateValidation = false;
        // The recalculation parameters include tickets and skip template validation. The submit
        // parameters below include the action name. Both come from the same bean and the current
        // selection.
        HttpRequestParams httpRequestParams = buildHttpParams(bean, options);
        intent.putExtra("calculate_price_params", httpRequestParams);
        ParamOptions submitOptions = new ParamOptions();
        submitOptions.includeActionName = true;
        HttpRequestParams submitRequestParams = buildHttpParams(bean, submitOptions);
        intent.putExtra("submit_order_params", submitRequestParams);
        intent.putExtra("travellers", (Serializable) travellers);
        intent.putExtra("relationLocalList", (Serializable) relationLocalList);
        intent.putExtra("travellerPrompt", travellerPrompt);
        intent.putExtra("isHasEntityTicket", hasEntityTicket());
        // Reads priceInfo without a check. submit(), the only caller shown, reaches this only
        // after its null check.
        intent.putExtra("priceDetail", (Serializable) priceInfo.priceDetailGroups);
        intent.putExtra("showPriceDetail", priceInfo.showPriceDetail);
        intent.putExtra("oughtPay", priceInfo.getOughtPay());
        intent.putExtra("playPeopleList", (Serializable) playPeople);
        intent.putExtra("isLosc", isLosc);
        intent.putExtra("from", from);

        ((HolidayChooseResActivity) getView().getContext()).startActivityForResult(intent, 543);
    }

    private boolean hasEntityTicket() {
        // Collects only the true answers, so the result is true when at least one selected ticket
        // or related item reports express goods or an express ticket.
        final List<Boolean> nonlocalTickets = new ArrayList<>();
        Observable.from(emptyIfNull(getView().getSelectedItems()))
                .filter(new Func1<LifecycleCallback, Boolean>() {
                    @Override
                    public Boolean call(LifecycleCallback callback) {
                        return callback != null &&
                                (callback instanceof HolidayGroupTicketItem
                                        || callback instanceof HolidayGroupRelateItem);
                    }
                })
                .map(new Func1<LifecycleCallback, Boolean>() {
                    @Override
                    public Boolean call(LifecycleCallback callback) {
                        // The filter above guarantees the item is one of the two types, so the
                        // else branch always sees a HolidayGroupRelateItem.
                        if (callback instanceof HolidayGroupTicketItem) {
                            return ((HolidayGroupTicketItem) callback).hasExpressGoods();
                        } else {
                            return ((HolidayGroupRelateItem) callback).hasExpressTicket();
                        }
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean positive) {
                        return positive;
                    }
                })
                .toList()
                .subscribe(new Action1<List<Boolean>>() {
                    @Override
                    public void call(List<Boolean> objects) {
                        nonlocalTickets.addAll(objects);
                    }
                });
        return CollectionUtils.isNotEmpty(nonlocalTickets);
    }

    @Override
    void setCheckAll(boolean apiFlightFlag) {
        this.apiFlightFlag = apiFlightFlag;
    }

    @Override
    void setTravellers(List<PersonItem> travellers) {
        playPeople = travellers;
    }

    /**
     * Returns the same collection when it is non-null and an immutable empty list otherwise. This
     * lets every chain iterate missing response lists as empty.
     */
    private static <T> Collection<T> emptyIfNull(Collection<T> collection) {
        return collection == null ? Collections.<T>emptyList() : collection;
    }

    /**
     * Requires the view's context to be an LvmmBaseActivity. hideLoading() dismisses the same
     * dialog.
     */
    private void showLoading() {
        ((LvmmBaseActivity) getView().getContext()).dialogShow(false);
    }

    private void hideLoading() {
        ((LvmmBaseActivity) getView().getContext()).dialogDismiss();
    }

}
