/*
 * Builds the resource-selection screen of a holiday order: the presenter, made from a model and
 * the launching intent, calls the show methods, and each one appends a section to one of the
 * stacked containers. Most sections come from a builder whose presenter is then registered with
 * the lifecycle dispatcher, so they receive pause, destroy and activity results and appear in the
 * selection the presenter later submits. The bottom bar cycles through a loading state, a
 * formatted price with an optional saving, or a tappable retry text, and the next button is only
 * clickable after a price arrives. The next button submits only after the traveller-confirm check
 * passes, and a fee-detail popup and the back key share the popup state.
 */
package com.alsaria.route.order.group.chooseres.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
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
import com.alsaria.route.common.util.ScreenUtil;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.base.lifecycle.LifecycleDispatcher;
import com.alsaria.route.order.group.chooseres.activity.ChooseResContract.ChooseResView;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.dialog.FeeDetailPopup;
import com.alsaria.route.order.group.chooseres.base.view.DivideLayout;
import com.alsaria.route.order.group.chooseres.items.AdditionItem;
import com.alsaria.route.order.group.chooseres.items.AgreementItem;
import com.alsaria.route.order.group.chooseres.items.BusStopItem;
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
import com.alsaria.route.order.group.chooseres.items.LocalRelateItem;
import com.alsaria.route.order.group.chooseres.items.LoginItem;
import com.alsaria.route.order.group.chooseres.items.PackageUpdateItem;
import com.alsaria.route.order.group.chooseres.items.PeopleLimitItem;
import com.alsaria.route.order.group.chooseres.items.TrainTrafficItem;
import com.alsaria.route.order.view.VerticalScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Serves both as the MVP view driven by the presenter and as the host view that section builders
 * receive through their constructor.
 */
public class HolidayChooseResActivity extends BaseMvpActivity
        implements ChooseResView, ChooseResHostView {

    private LoadingLayout loadingLayout;
    private LvmmToolBarView toolBar;
    private VerticalScrollView scrollView;
    /**
     * llContainer holds login, product info and the main resource sections, and llRelateContainer
     * holds related goods and insurance. On screen, sections appear in the order the presenter
     * calls the show methods, because every one of them appends.
     */
    private DivideLayout llContainer, llRelateContainer;
    /**
     * These four hosts are shown and hidden in place. The hotel-extra and discount hosts also drop
     * their child views when hidden, so the next show builds a fresh item.
     */
    private DivideLayout llHotelExtra, llDiscount,//酒店套餐福利;优惠
            llAgreement, llConfirm;
    private ConstraintLayout priceLayout;
    private TextView tvPrice, tvSaveMoney, tvNext;
    private ImageView ivFeeDetail;
    /**
     * Created on the first tap of the fee icon and reused afterwards. The back key closes it
     * before it closes the screen.
     */
    private FeeDetailPopup feeDetailPopup;//费用明细弹窗
    /**
     * Stays null until showTravellerConfirms runs. The next button and the scroll listener both
     * test for null before using it.
     */
    private PeopleLimitItem peopleLimitItem;
    /**
     * Stays null until initLoginItem runs. Scroll handling, the toolbar action and
     * onActivityResult all test for null first.
     */
    private LoginItem loginItem;
    /**
     * Created once by showCostStatement and never cleared: hideCostStatement only hides its host,
     * so isValid keeps consulting it after a hide.
     */
    private AgreementItem agreementItem;//协议
    /**
     * Created by the first showHotelExtra, reused by later calls, and set back to null by
     * hideHotelExtra.
     */
    private HotelExtraItem hotelExtraItem;//酒店套餐福利
    /**
     * Follows the same create, reuse and clear cycle as hotelExtraItem, through showDiscount and
     * hideDiscount.
     */
    private HolidayDiscountPanel discountPanel;
    /**
     * Every item presenter registered here gets onPause, onDestroy and onActivityResult
     * forwarded. The same list is what getSelectedItems returns, so registering or unregistering
     * an item also adds it to or drops it from the submitted selection.
     */
    private LifecycleDispatcher dispatcher = new LifecycleDispatcher();

    /**
     * Builds the presenter through buildPresenter, which needs getIntent, so it has to run after
     * the activity has its launching intent.
     */
    @Nullable
    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove the window background
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The super call runs before the sections are notified. The same order applies
        // in onDestroy.
        dispatcher.dispatchPause();
    }

    /**
     * Only calls super. Stop is not forwarded to the registered sections; they get pause and
     * destroy only.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatcher.dispatchDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_choose_res_activity;
    }

    /**
     * Wires the two buttons that talk to the presenter. Their views must already be bound by
     * initViews.
     */
    @Override
    public void bindListeners() {
        // The refresh button belongs to the error state that showError puts on the loading layout.
        // It retries the full load, not just the price.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((ChooseResPresenter) presenter).load();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // tvNext is made non-clickable by showLoadingState and clickable again by showPrice, so
        // this listener only fires once a price is displayed.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //提交信息,进行下一步
                if (peopleLimitItem != null && !peopleLimitItem.validateConfirmed()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ((ChooseResPresenter) presenter).submit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Pairs a fresh model with the launching intent. The inherited presenter field is only a
     * BasePresenter, so every call site casts it back to ChooseResPresenter; an override returning
     * another type would fail with ClassCastException at those casts.
     */
    @Nullable
    public ChooseResPresenter buildPresenter() {
        return new ChooseResPresenter(new ChooseResModelImpl(), getIntent());
    }

    /**
     * Binds every view field used later. It must run before any show method or listener touches
     * them, or those calls would hit null fields.
     */
    @Override
    protected void initViews() {
        loadingLayout = (LoadingLayout) findView(R.id.load_view);
        toolBar = (LvmmToolBarView) findView(R.id.toolBar);
        toolBar.setTitle("选择资源");
        scrollView = (VerticalScrollView) findView(R.id.scroll);
        llContainer = (DivideLayout) findView(R.id.ll_container);
        llRelateContainer = (DivideLayout) findView(R.id.ll_relate_container);
        llHotelExtra = (DivideLayout) findView(R.id.ll_hotel_extra);
        llDiscount = (DivideLayout) findView(R.id.ll_discount);
        llAgreement = (DivideLayout) findView(R.id.ll_agreement);
        llConfirm = (DivideLayout) findView(R.id.ll_confirm);
        priceLayout = (ConstraintLayout) findView(R.id.price_layout);
        tvPrice = (TextView) findView(R.id.tv_price);
        tvSaveMoney = (TextView) findView(R.id.tv_save_money);
        ivFeeDetail = (ImageView) findView(R.id.iv_fee_detail);
        tvNext = (TextView) findView(R.id.tv_next);

        // Giving the scroll view focus ahead of its children stops an input field inside a section
        // from taking focus and scrolling the page on its own when content is added.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        // Runs on every scroll change. It recomputes whether the toolbar login action should show
        // and repositions the traveller popup. Before initLoginItem or showTravellerConfirms run,
        // the matching block is skipped.
        scrollView.setScrollListener(new VerticalScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //toolbar 自动展示隐藏
                if (loginItem != null) {
                    if (loginItem.shouldShowLogin()) {
                        toolBar.setRightVisibility(View.VISIBLE);
                    } else {
                        toolBar.setRightVisibility(View.GONE);
                    }
                }
                if (peopleLimitItem != null) {
                    peopleLimitItem.updatePopupVisibility();
                }
            }
        });

        // Builds a two-line label where only the second line is shrunk. "下一步" has length 3 and the
        // full text has length 3 + 1 + 4 = 8, so the 12dp span covers indices 3 to 8: the line
        // break plus "填写信息".
        String renqi = "下一步";
        String explain = "填写信息";
        SpannableStringBuilder builder = new SpannableStringBuilder(renqi + "\n" + explain);
        builder.setSpan(new AbsoluteSizeSpan(12, true), renqi.length(), (renqi + "\n" + explain).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNext.setText(builder);
    }

    /**
     * Appends the login view to llContainer and sets up the toolbar action that opens the same
     * login flow.
     */
    @Override
    public void initLoginItem() {
        //登录
        loginItem = new LoginItem(this);
        // After a successful login the prompt is hidden and only the price is refreshed, not the
        // whole page.
        loginItem.setListener(new LoginItem.LoginListener() {
            @Override
            public void onLoggedIn() {
                loginItem.hideLogin();
                refresh();
            }
        });
        View loginView = loginItem.createView();
        llContainer.addView(loginView);
        toolBar.setRightText("立即登录");
        toolBar.setRightTextAppearance(R.style.style_12_333333);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (loginItem != null) {
                    loginItem.openLogin();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Starts INVISIBLE. The toolbar action only turns VISIBLE or GONE once the scroll listener
        // first runs and asks shouldShowLogin.
        toolBar.setRightVisibility(View.INVISIBLE);
    }

    @Override
    public void showProductInfo(HolidayProductInfoItem.ProductInfoData data) {
        // Product info is not registered with the dispatcher, so it gets no lifecycle events and
        // never appears in getSelectedItems.
        View productInfo = new HolidayProductInfoItem.ProductInfoBuilder(this).setData(data).getView();
        llContainer.addView(productInfo);
    }

    /**
     * Sets the pattern used by most show methods below: configure a builder, append its view, then
     * register the builder's presenter so it gets lifecycle calls and joins the submitted
     * selection.
     */
    @Override
    public void showTrafficBus(List<ClientProdTrafficBusVo> tos, List<ClientProdTrafficBusVo> backs) {
        BusStopItem.BusStopBuilder busStopBuilder = new BusStopItem.BusStopBuilder(this);
        View busStopView = busStopBuilder
                .setGoBusStops(tos)
                .setBackBusStops(backs)
                .getView();
        llContainer.addView(busStopView);
        // Registration happens after the view is appended. A section built but not registered
        // would render yet be left out of getSelectedItems.
        dispatcher.addListener(busStopBuilder.getPresenter());
    }

    @Override
    public void showTrain(ClientTrainVo2 train, TrainTrafficItem.PassengerCounts counts) {
        // 火车
        TrainTrafficItem.TrainTrafficItemBuilder trainItemBuilder = new TrainTrafficItem.TrainTrafficItemBuilder(this);
        View trainView = trainItemBuilder
                .withTrainData(train)
                .withCounts(counts)
                .getView();
        llContainer.addView(trainView);
        dispatcher.addListener(trainItemBuilder.getPresenter());
    }

    @Override
    public void showFlight(RecommendFlightVo flight, HolidayFlightItem.FlightArgs flightArgs) {
        HolidayFlightItem.FlightItemBuilder flightItemBuilder = new HolidayFlightItem.FlightItemBuilder(this);
        View flightView = flightItemBuilder
                .setFlightVo(flight)
                .setArgs(flightArgs)
                .getView();
        llContainer.addView(flightView);
        dispatcher.addListener(flightItemBuilder.getPresenter());
    }

    @Override
    public void showHotelItems(ProdPackageGroupVo hotelGroup, HolidayGroupHotelItem2.HotelItemParams hotelParams, int hotelRequestBase) {
        HolidayGroupHotelItem2.HotelItemBuilder hotelBuilder = new HolidayGroupHotelItem2.HotelItemBuilder(this);
        View hotelView = hotelBuilder
                .setPackageGroup(hotelGroup)
                .setParams(hotelParams)
                .setRequestBase(hotelRequestBase)
                .getView();
        llContainer.addView(hotelView);
        dispatcher.addListener(hotelBuilder.getPresenter());
    }

    @Override
    public void showCombItems(ProdPackageGroupVo combGroup, HolidayGroupCombItem.CombItemParams combParams, int combRequestBase) {
        HolidayGroupCombItem.CombItemBuilder combBuilder = new HolidayGroupCombItem.CombItemBuilder(this);
        View combView = combBuilder
                .setPackageGroup(combGroup)
                .setParams(combParams)
                .setRequestBase(combRequestBase)
                .getView();
        llContainer.addView(combView);
        dispatcher.addListener(combBuilder.getPresenter());
    }

    @Override
    public void showPersonItems(ProdPackageGroupVo ticketGroup, HolidayGroupTicketItem.PersonCount personCount, int ticketRequestBase) {
        HolidayGroupTicketItem.TicketItemBuilder ticketBuilder = new HolidayGroupTicketItem.TicketItemBuilder(this);
        View ticketView = ticketBuilder
                .setPackageGroup(ticketGroup)
                .setPersonCount(personCount)
                .setRequestBase(ticketRequestBase)
                .getView();
        llContainer.addView(ticketView);
        dispatcher.addListener(ticketBuilder.getPresenter());
    }

    @Override
    public void showRouteItems(ProdPackageGroupVo routesGroup, HolidayGroupRouteItem.TravelerCounts counts, String date, int routesRequestCode) {
        // Unlike the other package groups, the route section also receives the selected date
        // alongside the traveler counts and request-code base.
        HolidayGroupRouteItem.Builder routesBuilder = new HolidayGroupRouteItem.Builder(this);
        View routesView = routesBuilder
                .setPackageGroup(routesGroup)
                .setTravelerCounts(counts)
                .setSelectedDate(date)
                .setRequestCodeBase(routesRequestCode)
                .getView();
        llContainer.addView(routesView);
        dispatcher.addListener(routesBuilder.getPresenter());
    }

    @Override
    public void showUpdateItems(ProdPackageGroupVo packageGroupVo, PackageUpdateItem.UpdateOptions options, int requestCode) {
        PackageUpdateItem.PackageUpdateItemBuilder updateBuilder = new PackageUpdateItem.PackageUpdateItemBuilder(this);
        View updateView = updateBuilder
                .withPackageGroup(packageGroupVo)
                .withOptions(options)
                .withRequestCode(requestCode)
                .getView();
        llContainer.addView(updateView);
        dispatcher.addListener(updateBuilder.getPresenter());
    }

    @Override
    public void showHotelRooms(ProdPackageGroupVo group, HolidayGroupHotelItem.HotelOptions options, int requestCode) {
        HolidayGroupHotelItem.Builder hotelRoomsBuilder = new HolidayGroupHotelItem.Builder(this);
        View hotelRoomsView = hotelRoomsBuilder
                .setPackageGroup(group)
                .setOptions(options)
                .setRequestCode(requestCode)
                .getView();
        llContainer.addView(hotelRoomsView);
        dispatcher.addListener(hotelRoomsBuilder.getPresenter());
    }

    @Override
    public void showAdditionItems(List<ProductBranchBaseVo> branches, HolidayGroupAdditionItem.TravelerCounts travelerCount) {
        HolidayGroupAdditionItem.Builder additionBuilder = new HolidayGroupAdditionItem.Builder(this);
        View additionView = additionBuilder
                .setBranches(branches)
                .setTravelerCounts(travelerCount)
                .getView();
        // The addition section is appended hidden, but its presenter is still registered. It
        // therefore still receives lifecycle events and activity results and is still counted in
        // getSelectedItems.
        if (additionView != null) {
            additionView.setVisibility(View.GONE);
        }
        llContainer.addView(additionView);
        dispatcher.addListener(additionBuilder.getPresenter());
    }

    @Override
    public void showBranches(List<ProductBranchBaseVo> branches, AdditionItem.ItemState state) {
        AdditionItem.AdditionBuilder additionBuilder = new AdditionItem.AdditionBuilder(this);
        View additionView = additionBuilder
                .setBranches(branches)
                .setState(state)
                .getView();
        llContainer.addView(additionView);
        dispatcher.addListener(additionBuilder.getPresenter());
    }

    @Override
    public void showSuppGoods(List<SuppGoodsSaleReVo> good) {
        LocalRelateItem.Builder localRelateBuilder = new LocalRelateItem.Builder(this);
        View localRelateView = localRelateBuilder
                .withSaleList(good)
                .getView();
        // Related goods go into llRelateContainer, so they stack separately from the main sections
        // in llContainer.
        llRelateContainer.addView(localRelateView);
        dispatcher.addListener(localRelateBuilder.getPresenter());
    }

    @Override
    public void showRelateItems(List<SuppGoodsSaleReVo> goods, HolidayGroupRelateItem.ParticipantCounts counts) {
        HolidayGroupRelateItem.RelateItemBuilder relateBuilder = new HolidayGroupRelateItem.RelateItemBuilder(this);
        View relateView = relateBuilder
                .setGoods(goods)
                .setCounts(counts)
                .getView();
        llRelateContainer.addView(relateView);
        dispatcher.addListener(relateBuilder.getPresenter());
    }

    @Override
    public void showInsuranceItems(List<RelationSaleVo> relations, InsuranceItem.InsuranceParams insuranceParams) {
        InsuranceItem.InsuranceItemBuilder insuranceBuilder = new InsuranceItem.InsuranceItemBuilder(this);
        View insuranceView = insuranceBuilder
                .setRelations(relations)
                .setParams(insuranceParams)
                .getView();

        // Insurance also goes into llRelateContainer and is appended after any related-goods views
        // added before it.
        llRelateContainer.addView(insuranceView);
        dispatcher.addListener(insuranceBuilder.getPresenter());
    }

    /**
     * The first call creates the item and registers the item itself as the listener. Later calls
     * keep the same item, swap in the new data and rerun initViews to redraw without re-adding the
     * view.
     */
    @Override
    public void showHotelExtra(HotelExtraItem.HotelExtraData data) {
        llHotelExtra.setVisibility(View.VISIBLE);
        if (hotelExtraItem == null) {
            hotelExtraItem = new HotelExtraItem(this);
            hotelExtraItem.setData(data);
            View itemView = hotelExtraItem.getRootView();
            llHotelExtra.addView(itemView);
            dispatcher.addListener(hotelExtraItem);
        } else {
            hotelExtraItem.setData(data);
            hotelExtraItem.initViews();
        }
    }

    @Override
    public void hideHotelExtra() {
        llHotelExtra.setVisibility(View.GONE);
        // Unregisters while the field still holds the reference, then clears it. Doing it the
        // other way round would leave the old item registered and still part of the submission.
        dispatcher.removeListener(hotelExtraItem);
        llHotelExtra.removeAllViews();
        hotelExtraItem = null;
    }

    /**
     * Works like showHotelExtra, except the registered listener is the builder's presenter, cast
     * to HolidayDiscountPanel so later calls can push new discounts and params into it.
     */
    @Override
    public void showDiscount(List<HolidayGroupDiscountBean> discounts, HolidayDiscountPanel.DiscountParams params) {
        llDiscount.setVisibility(View.VISIBLE);
        if (discountPanel == null) {
            HolidayDiscountPanel.Builder discountBuilder = new HolidayDiscountPanel.Builder(this);
            View discountView = discountBuilder
                    .setDiscountList(discounts)
                    .setParams(params)
                    .getView();
            llDiscount.addView(discountView);
            discountPanel = (HolidayDiscountPanel) discountBuilder.getPresenter();
            dispatcher.addListener(discountPanel);
        } else {
            discountPanel.setDiscountList(discounts);
            discountPanel.setDiscountParams(params);
            discountPanel.initViews();
        }

        // The traveller popup position is recomputed after the discount section is built or
        // redrawn.
        if (peopleLimitItem != null) {
            peopleLimitItem.updatePopupVisibility();
        }
    }

    /**
     * Does nothing when the discount section is not on screen. Otherwise it only resets the
     * vouchers and leaves the discount list as it is.
     */
    @Override
    public void refreshDiscount() {
        if (discountPanel != null) {
            discountPanel.resetVouchers();
        }
    }

    @Override
    public void hideDiscount() {
        llDiscount.setVisibility(View.GONE);
        // Unregisters before clearing the field, for the same reason as hideHotelExtra.
        dispatcher.removeListener(discountPanel);
        llDiscount.removeAllViews();
        discountPanel = null;
    }

    @Override
    //协议
    public void showCostStatement(boolean checked, String agreementDesc, List<RopTicketCountPriceResponse.Xieyi> agreements, ClientCostStatementInnerVo costStatement) {
        llAgreement.setVisibility(View.VISIBLE);
        if (agreementItem == null) {// show full
            agreementItem = new AgreementItem(this);
            agreementItem.setChecked(checked);
            agreementItem.setAgreementDesc(agreementDesc);
            agreementItem.setAgreements(agreements);
            agreementItem.setCostStatement(costStatement);
            llAgreement.addView(agreementItem.getRootView());
        } else {// update
            agreementItem.setChecked(checked);
            agreementItem.setAgreementDesc(agreementDesc);
            agreementItem.setAgreements(agreements);
            agreementItem.setCostStatement(costStatement);
            agreementItem.initViews();
        }
    }

    @Override
    public void hideCostStatement() {
        // Hides the host but keeps agreementItem, so an unchecked agreement still fails isValid
        // after this call.
        llAgreement.setVisibility(View.GONE);
    }

    @Override
    //游玩人申请条数限制
    public void showTravellerConfirms(List<RouteTravellerConfirmModel> travellerConfirms) {
        peopleLimitItem = new PeopleLimitItem(this);
        // 先设置旅客信息,再添加到坑位中
        peopleLimitItem.setTravellers(travellerConfirms);
        llConfirm.addView(peopleLimitItem.getRootView());
    }

    /**
     * Puts the bottom bar into its waiting state: the fee icon is hidden, the price area shows
     * gray loading text and is not clickable, the saving text is cleared, and the next button is
     * grayed and disabled.
     */
    @Override
    public void showLoadingState() {
        ivFeeDetail.setVisibility(View.GONE);

        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvPrice.setTextColor(getResources().getColor(R.color.color_666666));
        tvPrice.setClickable(false);
        tvPrice.setText("加载中...");

        tvSaveMoney.setText("");

        tvNext.setBackgroundResource(R.color.color_aaaaaa);
        tvNext.setClickable(false);
    }

    /**
     * Formats the payable amount with three spans. For price "1280" the text is "应付: ¥1280" of
     * length 9. The prefix "应付: " has length 4, so indices 0 to 4 are gray 14dp, the "¥" at 4 to 5
     * is 12dp, and the digits at 5 to 9 are 18dp.
     */
    @Override
    public void showPrice(String price, String save) {
        String payMoney = "应付: ¥" + price;
        ForegroundColorSpan grayColor = new ForegroundColorSpan(Color.parseColor("#666666"));
        AbsoluteSizeSpan pay = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan money = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan priceSize = new AbsoluteSizeSpan(18, true);
        SpannableStringBuilder spannablePrice = new SpannableStringBuilder(payMoney);
        spannablePrice.setSpan(grayColor, 0, "应付: ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(pay, 0, "应付: ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(money, "应付: ".length(), "应付: ".length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(priceSize, "应付: ".length() + 1, payMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setTextColor(getResources().getColor(R.color.color_ff6600));
        tvPrice.setClickable(false);
        tvPrice.setText(spannablePrice);

        // An empty saving leaves tvSaveMoney unchanged rather than clearing it. showLoadingState
        // and showRefreshError are the calls that reset it to empty.
        if (StringUtils.isNotEmpty(save)) {
            tvSaveMoney.setText("已省¥" + save);
        }

        // This is the only place the next button is re-enabled after showLoadingState.
        tvNext.setBackground(getResources().getDrawable(R.drawable.holiday_bg_next));
        tvNext.setClickable(true);
    }

    /**
     * "网络异常,刷新" has length 7, so the orange 14dp span from 5 to 7 covers the trailing "刷新". A tap
     * on the price then re-requests the price only. The next button is left untouched, so it stays
     * disabled if showLoadingState ran before this.
     */
    @Override
    public void showRefreshError() {
        String price = "网络异常,刷新";
        SpannableStringBuilder builder = new SpanStyleBuilder()
                .setText(price).setColor("#ff6600").setStart(5).setEnd(7).setTextSize(14).build();
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvPrice.setTextColor(getResources().getColor(R.color.color_666666));
        tvPrice.setText(builder);
        tvPrice.setClickable(true);
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ((ChooseResPresenter) presenter).refreshPrice();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvSaveMoney.setText("");
    }

    @Override
    public void hideFeeDetail() {
        ivFeeDetail.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the icon's click listener, so a tap always uses the groups from the
     * latest call.
     */
    @Override
    //费用详情
    public void showRoutePrices(List<ClientRoutePriceDetailGroupVo> groups) {
        ivFeeDetail.setVisibility(View.VISIBLE);
        ivFeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DisplayUtils.hideSoftInput(HolidayChooseResActivity.this);
                // The popup fills the space below the visible frame's top minus a bottom reserve.
                // For a 2000px screen at density 3 with top 72: 2000 − 144 − 72 = 1784px. In full
                // screen the reserve is 96dp, giving 2000 − 288 − 72 = 1640px.
                int popupHeight = DisplayUtils.getScreenHeight(HolidayChooseResActivity.this)
                        - DisplayUtils.dp2px(HolidayChooseResActivity.this, 48)
                        - DisplayUtils.getVisibleFrame(HolidayChooseResActivity.this).top;
                if (ScreenUtil.isFullScreen()) {
                    popupHeight = DisplayUtils.getScreenHeight(HolidayChooseResActivity.this)
                            - DisplayUtils.dp2px(HolidayChooseResActivity.this, 96);
                    popupHeight = popupHeight - DisplayUtils.getVisibleFrame(HolidayChooseResActivity.this).top;
                }
                // The first tap creates and shows the popup without changing the icon image. Later
                // taps toggle it: dismissing sets the open icon, and showing again refreshes the
                // groups and height and sets the close icon.
                if (feeDetailPopup == null) {
                    feeDetailPopup = new FeeDetailPopup(HolidayChooseResActivity.this, groups);
                    feeDetailPopup.setHeight(popupHeight);
                    feeDetailPopup.setArrowIcon(ivFeeDetail);
                    feeDetailPopup.showAsDropDown(priceLayout);
                } else {
                    if (feeDetailPopup.isShowing()) {
                        feeDetailPopup.dismiss();
                        ivFeeDetail.setImageResource(R.drawable.holiday_fee_detail_open);
                    } else {
                        feeDetailPopup.setGroups(groups);
                        feeDetailPopup.setHeight(popupHeight);
                        feeDetailPopup.setArrowIcon(ivFeeDetail);
                        feeDetailPopup.showAsDropDown(priceLayout);
                        ivFeeDetail.setImageResource(R.drawable.holiday_fee_detail_close);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns true when no agreement section was ever shown. Otherwise the result is whatever
     * checkAgreed reports.
     */
    @Override
    public boolean isValid() {
        // 检测：获取协议是否已经勾选（若有需要）
        if (agreementItem != null) {
            return agreementItem.checkAgreed();
        }
        return true;
    }

    /**
     * Sections that were never registered, such as product info, login, agreement and traveller
     * confirm, are absent from this list.
     */
    @Override
    public List<LifecycleCallback> getSelectedItems() {
        return dispatcher.getListeners();
    }

    @Override
    public void showLoadingText(String text) {
        loadingLayout.showLoadingText(text);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
    }

    /**
     * Puts the loading layout into its network-error state, whose refresh button was wired in
     * bindListeners.
     */
    @Override
    public void showError(Throwable e) {
        loadingLayout.showNetworkError(e);
    }

    /**
     * Returns the main container, the same one that receives login, product info and the resource
     * sections.
     */
    @Override
    public ViewGroup getContainerView() {
        return llContainer;
    }

    /**
     * Passes its flag unchanged to the presenter's setCheckAll.
     */
    @Override
    public void setLoading(boolean b) {
        ((ChooseResPresenter) presenter).setCheckAll(b);
    }

    /**
     * Refreshes only the price. The login callback and the traveller result both use it after
     * hiding the login prompt.
     */
    @Override
    public void refresh() {
        ((ChooseResPresenter) presenter).refreshPrice();
    }

    /**
     * Results go to the registered sections first, then to the login item, and only then is the
     * traveller-list result handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分发结果到子资源中
        dispatcher.dispatchActivityResult(requestCode, resultCode, data);

        if (loginItem != null) {
            loginItem.onActivityResult(requestCode, resultCode, data);
        }
        // Only an OK result with request code 543 is handled here, and a null intent skips it
        // entirely.
        if (resultCode == RESULT_OK && requestCode == 543) {
            if (data != null) {
                boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
                if (isNeedRefresh && loginItem != null) {
                    loginItem.hideLogin();
                    refresh();
                }
                // Unchecked cast of the serializable extra. If "peopleList" is missing, null is
                // passed on to the presenter.
                List<PersonItem> travellerConfirms =
                        (List<PersonItem>) data.getSerializableExtra("peopleList");
                ((ChooseResPresenter) presenter).setTravellers(travellerConfirms);
            }
        }
    }

    /**
     * Back first closes an open fee popup and consumes the key. Otherwise, and for every other
     * key, the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (feeDetailPopup != null && feeDetailPopup.isShowing()) {
                feeDetailPopup.dismiss();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both context getters return the activity itself, so sections receive an Activity-backed
     * context either way.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Context getContext2() {
        return this;
    }
}
