/*
 * Hosts the ticket booking form. It finds each section view, has the presenter load the input
 * page, and then passes each presenter result to the sections that display it. The loaded order
 * arrives in showInputOrder, which stores it, hands it to the sections, requests time prices and
 * starts a chain in which need-option, insurance and price results trigger one another through the
 * inner callback. The sections share the stored order, the last price info, the play date and one
 * callback object, so their user actions come back here. Submitting validates every section, asks
 * the presenter to check the order, and can show an insurance confirmation page. It then either
 * opens traveller entry or submits parameters gathered from all sections.
 */
package com.alsaria.ticket.ticketBookMvp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.CpsIdStore;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.R;
import com.alsaria.ticket.TicketAppContext;
import com.alsaria.ticket.bean.ClientInsuranceGoodsVo;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.GoodsTravellersInfo;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.contract.TicketBookContract;
import com.alsaria.ticket.ticketBookMvp.presenter.TicketBookPresenter;
import com.alsaria.ticket.ticketBookMvp.support.TicketBookParams;
import com.alsaria.ticket.ticketBookMvp.view.AddMoreTicketView;
import com.alsaria.ticket.ticketBookMvp.view.AgreementView;
import com.alsaria.ticket.ticketBookMvp.view.BookToolbarController;
import com.alsaria.ticket.ticketBookMvp.view.CouponInfoView;
import com.alsaria.ticket.ticketBookMvp.view.EntityTicketView;
import com.alsaria.ticket.ticketBookMvp.view.FlightView;
import com.alsaria.ticket.ticketBookMvp.view.GoodsListLayout;
import com.alsaria.ticket.ticketBookMvp.view.HotelView;
import com.alsaria.ticket.ticketBookMvp.view.InsuranceView;
import com.alsaria.ticket.ticketBookMvp.view.InvoiceView;
import com.alsaria.ticket.ticketBookMvp.view.LinkManView;
import com.alsaria.ticket.ticketBookMvp.view.LvbangView;
import com.alsaria.ticket.ticketBookMvp.view.PromptInsuranceView;
import com.alsaria.ticket.ticketBookMvp.view.ScrollLoginHelper;
import com.alsaria.ticket.ticketBookMvp.view.SubmitOrderView;
import com.alsaria.ticket.ticketBookMvp.view.UnloginView;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.alsaria.ticket.ticketBookMvp.view.goods.TicketBookItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示数据，并监听用户输入
 */
public class TicketBookFragment extends BaseMvpFragment<TicketBookPresenter> implements TicketBookContract.TicketBookView {

    /**
     * Built in initToolBar as an anonymous subclass and also used by ScrollLoginHelper and by the
     * back-key handler.
     */
    private BookToolbarController toolBarHelper;
    private UnloginView unloginView;
    private GoodsListLayout goodsListLayout;
    private AddMoreTicketView moreTicketView;
    private LinkManView linkManView;
    private EntityTicketView entityTicketView;
    private CouponInfoView couponInfoView;
    private LvbangView lvbangView;
    private InsuranceView insuranceView;
    private InvoiceView invoiceView;
    private AgreementView agreementView;
    private SubmitOrderView submitOrderView;
    private FlightView flightView;
    private HotelView hotelShuttleView;
    private HotelView hotelDepartureView;
    private HotelView hotelBackView;
    private PromptInsuranceView promptInsuranceView;

    /**
     * Set only in showInputOrder and null until then, which isOrderInProgress and queryTimePrice
     * check before using it.
     */
    private TicketInputOrderVo ticketInputOrder;
    /**
     * Latest result from showPrice, passed to the insurance, invoice, coupon and cost builders;
     * before the first price response they are given null.
     */
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;
    /**
     * Last known play date, compared with AppState.pageTitle in checkDateChanged to detect a
     * change; aperiodic orders seed it from the first time price.
     */
    private String specDate;
    /**
     * The single BookCallbackImpl created in initView; it must exist before initListeners and
     * showInputOrder hand it to the sections.
     */
    private TicketBookCallback callback;

    public ComponentHost createComponent() {
        return createPresenter();
    }

    /**
     * Loads the fragment arguments into the shared TicketBookParams singleton before the presenter
     * is constructed, so the parameters are in place by the time the presenter exists.
     */
    public TicketBookPresenter createPresenter() {
        TicketBookParams.getInstance().loadFromBundle(getArguments());
        return new TicketBookPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ticket_book_layout;
    }

    @Override
    protected void initView(@NonNull View view) {
        // The toolbar is created first because ScrollLoginHelper below takes its controller.
        initToolBar(view);
        unloginView = findView(view, R.id.unlogin_view);
        goodsListLayout = findView(view, R.id.goods_list_layout);
        moreTicketView = findView(view, R.id.more_ticket_view);
        linkManView = findView(view, R.id.link_view);
        flightView = findView(view, R.id.flight_view);
        hotelShuttleView = findView(view, R.id.hotel_shuttle_view);
        hotelDepartureView = findView(view, R.id.hotel_departure_view);
        hotelBackView = findView(view, R.id.hotel_back_view);
        entityTicketView = findView(view, R.id.entity_view);
        couponInfoView = findView(view, R.id.coupon_view);
        lvbangView = findView(view, R.id.lvbang_view);
        insuranceView = findView(view, R.id.insurance_view);
        invoiceView = findView(view, R.id.invoice_view);
        agreementView = findView(view, R.id.agree_view);
        promptInsuranceView = findView(view, R.id.prompt_insurance);
        submitOrderView = findView(view, R.id.submit_view);
        // Constructed only for its effect on the toolbar and root view; no reference to it is
        // kept.
        new ScrollLoginHelper(toolBarHelper, view);
        // Created before loading starts, because showInputOrder hands this callback to the
        // sections.
        callback = new BookCallbackImpl();
        // Loading the input page is the last step, after every view field above has been assigned.
        LoadingLayout1 layout = findView(view, R.id.loadingLayout);
        ((TicketBookPresenter) presenter).loadInputPage(layout);
    }

    private void initToolBar(View rootView) {
        toolBarHelper = new BookToolbarController((LvmmToolBarView) findView(rootView, R.id.toolBar), this) {
            @Override
            public boolean isOrderInProgress() {
                // With no order loaded there is nothing in progress.
                if (ticketInputOrder == null) return false;
                // A true result from checkAllItems(false) counts as in progress without looking
                // any further.
                if (goodsListLayout.checkAllItems(false)) {
                    return true;
                }
                // Otherwise progress means the first goods item's quantity can change, the entity
                // ticket view has input, or the contact view has unsaved changes. The first
                // child's tag must be a TicketBookItem.
                return ((TicketBookItem) goodsListLayout.getChildAt(0).getTag()).canChangeQuantity()
                        || entityTicketView.hasInput() || linkManView.hasUnsavedChanges();
            }
        };
    }

    @Override
    public void initListeners() {
        // Only the submit view gets the callback here; the other sections receive it when data
        // arrives.
        submitOrderView.setCallback(callback);
    }

    @Override
    public void showInputOrder(TicketInputOrderVo vo) {
        ticketInputOrder = vo;
        // Also stored in the TicketBookParams singleton, which buildOrderParams later reads
        // through fillSubmitParams.
        TicketBookParams.getInstance().setOrderVo(vo);
        goodsListLayout.setData(vo, callback);
        linkManView.setOrderInfo(vo);
        entityTicketView.setData(vo, callback);
        invoiceView.bind(vo, callback);
        agreementView.bindOrder(vo);
        ((TicketBookPresenter) presenter).loadTimePrices();
        // Starts the price chain without a coupon dialog, right after the time-price load is
        // requested.
        callback.requestPrice(false);
    }

    @Override
    public void showTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> timePriceList) {
        // For aperiodic orders the first time price's date becomes the initial play date. This
        // requires a non-empty list and an order already shown.
        if (ticketInputOrder.aperiodicFlag) {
            specDate = timePriceList.get(0).getSpecDate();
        }
        goodsListLayout.setTimePrices(timePriceList);
    }

    @Override
    public void setLoading(boolean loading) {
        // The second argument tells the submit view whether every goods item is currently valid.
        submitOrderView.setLoadingState(loading, goodsListLayout.checkAllItemsValid());
    }

    @Override
    public void showPrice(RopTicketCountPriceResponse.ClientPriceInfoVo priceVo) {
        this.priceInfo = priceVo;
        // The combined price replaces the order's sell price only when both the response's
        // combined price and the stored combined product id are non-empty.
        if (!TextUtils.isEmpty(priceVo.alsariaCombPrice) && !TextUtils.isEmpty(TicketBookParams.getInstance().combProductId)) {
            ticketInputOrder.sellPrice = priceVo.alsariaCombPrice;
        }
        entityTicketView.showExpressTips(priceVo);
        goodsListLayout.setPriceInfo(priceVo);
        couponInfoView.bind(priceVo, callback);
        lvbangView.update(priceVo, callback);
        submitOrderView.updatePrice(priceVo);
    }

    @Override
    public void onSessionInvalid() {
        couponInfoView.restoreSelection();
    }

    @Override
    public void showMoreTickets(List<TicketTypeVo> discountInfoList) {
        moreTicketView.bindTickets(discountInfoList);
        goodsListLayout.applyAddMoreSelection(moreTicketView);
    }

    @Override
    public void showNeedOptions(NeedOptionVo.NeedOption needOptionData, boolean load) {
        // Null options skip the section bindings, but the load step below still runs.
        if (needOptionData != null) {
            linkManView.setNeedOption(needOptionData);
            linkManView.bindTravelers(goodsListLayout, submitOrderView.getBottomLine());
            flightView.bindNeedOption(needOptionData, null);
            hotelShuttleView.bindOption(needOptionData, null);
            hotelDepartureView.bindOption(needOptionData, null);
            hotelBackView.bindOption(needOptionData, null);
        }
        // When load is false, only the bindings happen. When true, insurance is reset and the
        // chain continues with a time-price query.
        if (!load) return;
        insuranceView.reset(true);
        callback.queryTimePrice(false);
    }

    @Override
    public void showCities(List<ProvinceCityModel.CityItem> cityItemList) {
        entityTicketView.setCityList(cityItemList);
    }

    @Override
    public void showInsurance(ClientInsuranceGoodsVo insuranceGoodsVo, boolean update) {
        insuranceView.bindData(insuranceGoodsVo, callback);
        if (insuranceGoodsVo != null && !TextUtils.isEmpty(insuranceGoodsVo.specialInsuranceDesc)) {
            promptInsuranceView.setSpecialInsuranceDesc(insuranceGoodsVo.specialInsuranceDesc);
        }
        // If the insurance view reports a consumed selection change, nothing more is requested.
        // Otherwise the order price is rechecked and, when update is true, the price is requested
        // again.
        if (insuranceView.consumeSelectionChanged()) return;
        callback.checkInsurance(false);
        if (!update) return;
        callback.requestPrice(false);
    }

    @Override
    public void showCheckOrder(RopTicketCheckOrderResponse.RopTicketCheckOrderData data, boolean showInsuranceDialog) {
        // Submits at once when no insurance dialog is wanted or when travellers still need entry;
        // only the remaining case opens the confirmation page.
        if (!showInsuranceDialog || data.isNeedTravellerFlag()) {
            doSubmitOrder(data);
            return;
        }
        Intent intent = new Intent();
        List<String> ids = insuranceView.getSelectedIds();
        // The selected ids and contact names must be ArrayList instances for these casts and
        // extras.
        intent.putStringArrayListExtra("goodsIds", ((ArrayList<String>) ids));
        List<String> names = linkManView.getNames();
        intent.putStringArrayListExtra("names", ((ArrayList<String>) names));
        // Request code 110 ties this launch to the check in onResult.
        new ActivityResultRequester(activity).startForResultBySchema(intent, "hybrid/InsuranceDialogWebViewActivity", 110, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, @Nullable Intent result) {
                // Submits only on RESULT_OK with a non-null result whose toPay extra is true.
                // Cancelling, another code or a missing result leaves the order unsubmitted.
                if (requestCode == 110 && resultCode == Activity.RESULT_OK && result != null
                        && result.getBooleanExtra("toPay", false)) {
                    doSubmitOrder(data);
                }
            }
        });
    }

    private void doSubmitOrder(RopTicketCheckOrderResponse.RopTicketCheckOrderData data) {
        // Gathers tracking values from the sections before the order is sent. Both branches below
        // receive the map or use it.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("current_page", "门票填单页");
        eventMap.put("product_first_category", "门票");
        eventMap.put("product_second_category", ticketInputOrder.bizCategoryName);
        eventMap.put("coupon_total_price", ArithmeticUtils.formatPrice(couponInfoView.getTotalDiscount()));
        eventMap.put("is_need_invocie", invoiceView.hasInvoice());
        eventMap.put("order_price", submitOrderView.getTotalAmount());
        // Insurance cost is judged against the last price info, which may still be null if no
        // price has arrived.
        boolean hasCost = insuranceView.hasCost(priceInfo);
        eventMap.put("is_use_insurance", hasCost);
        Bundle bundle = getArguments();
        // The product name is added only when the fragment has arguments.
        if (bundle != null) {
            eventMap.put("product_name", bundle.getString("productName"));
        }
        // The insurance total is recorded only while the insurance section is visible.
        if (insuranceView.getVisibility() == View.VISIBLE) {
            eventMap.put("insurance_total_price", insuranceView.getTotalCost(priceInfo));
        }
        // When travellers must still be entered, the full parameters and tracking map go to the
        // traveller page instead of the presenter.
        if (data.isNeedTravellerFlag()) {
            submitOrderView.goToPlayerInfo(
                    data, linkManView.getSessionId(), linkManView.buildContactModel(), eventMap, buildOrderParams(data));
        } else {
            HttpRequestParams orderParams = buildOrderParams(data);
            ((TicketBookPresenter) presenter).submitOrder(eventMap, orderParams, data);
        }
    }

    @Override
    public void showOrderResult(ClientOrderBaseVo orderBase) {
        linkManView.saveLoginData(orderBase.userInfo);
        submitOrderView.goToPay(orderBase);
    }

    /**
     * This private overload builds the full submit parameters. It is distinct from the callback's
     * buildOrderParams, which builds the lighter order-price query. TicketBookParams fills its
     * part first, then each section adds its own fields.
     */
    private HttpRequestParams buildOrderParams(RopTicketCheckOrderResponse.RopTicketCheckOrderData data) {
        HttpRequestParams params = new HttpRequestParams();
        TicketBookParams bookParams = TicketBookParams.getInstance();
        bookParams.fillSubmitParams(params, data);
        goodsListLayout.fillRequestParams(params);
        entityTicketView.addAddressParams(params);
        linkManView.fillRequestParams(params);

        couponInfoView.fillOrderParams(params);
        lvbangView.addDeductParams(params);
        insuranceView.fillParamsWithQuantity(params, priceInfo);
        invoiceView.addInvoiceParams(priceInfo, params);
        flightView.addFlightParams(params);
        hotelShuttleView.fillParams(params);
        hotelBackView.fillParams(params);
        hotelDepartureView.fillParams(params);
        // Sums travellers across all goods and skips entries with empty lists. For example, goods
        // with 2, none and 3 travellers give travellerNum 5. An empty goods-traveller list adds no
        // travellerNum at all.
        if (!CollectionUtils.isEmpty(data.getGoodsTravellersInfo())) {
            int num = 0;
            for (GoodsTravellersInfo info : data.getGoodsTravellersInfo()) {
                if (CollectionUtils.isEmpty(info.travellers)) {
                    continue;
                }
                num += info.travellers.size();
            }
            params.addIntParam("travellerNum", num);
        }
        params.addParam("distributorCode", CpsIdStore.getCpsId(activity));
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the login-dependent view every time the page resumes, passing the current
        // checkAllItems(false) result.
        unloginView.onUserChanged(callback, goodsListLayout.checkAllItems(false));
        linkManView.refreshView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The date check runs before the goods list and the more-tickets view handle the result.
        checkDateChanged();
        goodsListLayout.onActivityResult(requestCode, data);
        moreTicketView.handleResult(requestCode, data);
    }

    /**
     * 游玩日期变化时重新加载更多门票并重置保险
     */
    private void checkDateChanged() {
        // A change means there was no date and pageTitle now has one, or there was a date and
        // pageTitle differs. For example, both empty is no change, while an empty specDate with
        // pageTitle set reloads more tickets and resets insurance.
        if ((TextUtils.isEmpty(specDate) && !TextUtils.isEmpty(AppState.pageTitle)) |
                (!TextUtils.isEmpty(specDate) && !specDate.equals(AppState.pageTitle))) {
            ((TicketBookPresenter) presenter).loadMoreTickets(ticketInputOrder);
            insuranceView.reset(true);
        }
        // An empty pageTitle leaves specDate as it was.
        if (TextUtils.isEmpty(AppState.pageTitle)) return;
        specDate = AppState.pageTitle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the toolbar's navigation click, so back and the toolbar button
        // share one exit path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            toolBarHelper.triggerNavigationClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Clears the static page title and session ticket parameter that this page used.
        AppState.pageTitle = null;
        TicketAppContext.sessionTicketParam = null;
        super.onDestroy();
    }

    /**
     * 数据交互处理
     */
    private class BookCallbackImpl implements TicketBookCallback {

        @Override
        public void requestPrice(boolean showCouponDialog) {
            // Sends the goods ids plus insurance parameters to the presenter's need-option load,
            // carrying the coupon-dialog flag through.
            HttpRequestParams params = new HttpRequestParams();
            params.addListParam("goodsIds", goodsListLayout.getGoodsIds());
            insuranceView.fillParams(params);
            ((TicketBookPresenter) presenter).loadNeedOptions(params, showCouponDialog);
        }

        @Override
        public void checkInsurance(boolean showInsurance) {
            ((TicketBookPresenter) presenter).loadOrderPrice(buildOrderParams(), showInsurance);
        }

        @Override
        public void reloadPrice() {
            ((TicketBookPresenter) presenter).loadCities();
        }

        @Override
        public void queryTimePrice(boolean showCouponDialog) {
            // Does nothing until an order is shown and the goods list reports visit dates.
            if (ticketInputOrder == null) return;
            List<String> visitDates = goodsListLayout.getVisitDates();
            if (visitDates == null) return;
            // Aperiodic orders, or a false payTarget, skip the insurance query and go straight to
            // the order-price and price requests.
            if (ticketInputOrder.aperiodicFlag || !TicketBookParams.getInstance().payTarget) {
                checkInsurance(false);
                requestPrice(false);
                return;
            }

            HttpRequestParams params = new HttpRequestParams();
            // The visit date sent is the shared AppState.pageTitle, not specDate.
            params.addParam("visitDate", AppState.pageTitle);
            params.addParam("orignalPr", goodsListLayout.getTotalPrice());
            params.addListParam("goodsIds", goodsListLayout.getGoodsIds());
            ((TicketBookPresenter) presenter).loadInsurance(params, showCouponDialog);
        }

        @Override
        public void submitOrder() {
            // Checks run in section order, and submission stops at the first failure.
            if (!goodsListLayout.checkChildLimit()) return;
            if (!goodsListLayout.isAllItemsComplete()) return;
            if (!linkManView.validateForm()) {
                // When the contact form fails, the entity ticket view's checkInput(false) still
                // runs before returning.
                entityTicketView.checkInput(false);
                return;
            }
            if (!flightView.checkInput()) return;
            if (!hotelShuttleView.validate()) return;
            if (!hotelDepartureView.validate()) return;
            if (!hotelBackView.validate()) return;
            if (!entityTicketView.checkInput(true)) return;
            if (!agreementView.checkAgreed()) return;

            // Only goods, quantities and insurance go to the order check; the full parameters are
            // built later in doSubmitOrder.
            HttpRequestParams params = new HttpRequestParams();
            params.addListParam("goodsIds", goodsListLayout.getGoodsIds());
            params.addListParam("quantities", goodsListLayout.getQuantities());
            // Uses the last price info, as doSubmitOrder does, so the check and the submission
            // read the same insurance quantities.
            insuranceView.fillParamsWithQuantity(params, priceInfo);
            ((TicketBookPresenter) presenter).checkOrder(params, insuranceView.hasCost(priceInfo));
        }

        @Override
        public HttpRequestParams buildOrderParams() {
            // Also updates visibility: the entity section shows only when the goods include an
            // entity ticket, and the remark shows only for at most one goods id.
            entityTicketView.setVisibility(goodsListLayout.hasEntityTicket() ? View.VISIBLE : View.GONE);
            linkManView.setRemarkVisible(goodsListLayout.getGoodsIds().size() <= 1);

            HttpRequestParams params = new HttpRequestParams();
            goodsListLayout.fillRequestParams(params);
            insuranceView.fillParams(params);
            // The coupon parameters depend on whether the first goods item is valid.
            couponInfoView.fillRequestParams(params, goodsListLayout.isFirstItemValid());
            lvbangView.addUseFlagParam(params);
            entityTicketView.addCityParams(params);
            invoiceView.addExpressGoodsParam(params);
            return params;
        }

        @Override
        public boolean isSelectionValid() {
            boolean valid = goodsListLayout.checkAllItemsValid();
            if (!valid) {
                // An invalid selection puts the submit view into loading state and marks it not
                // valid.
                submitOrderView.setLoadingState(true, false);
            }
            return valid;
        }

        @Override
        public void handleActivityResult(int requestCode) {
            // Replays onActivityResult with RESULT_OK and no intent, so the date check runs and
            // the goods and more-ticket views receive null data.
            TicketBookFragment.this.onActivityResult(requestCode, Activity.RESULT_OK, null);
        }

        @Override
        public void selectTicketType(TicketTypeVo vo) {
            goodsListLayout.selectTicketType(vo);
            entityTicketView.updateVisibilityByTickets(goodsListLayout.getSelectedTypes());
        }

        @Override
        public void setNotice(String notice) {
            submitOrderView.setAmount(notice);
        }

        @Override
        public void refreshTravellers() {
            // Rebinds travellers against the current goods list and bottom line, as
            // showNeedOptions does.
            linkManView.bindTravelers(goodsListLayout, submitOrderView.getBottomLine());
        }

        @Override
        public List<CostDetailVo> getCostDetails() {
            // Goods come first, then express, coupon, the Lvbang discount and insurance, each
            // section appending its entries using the last price info.
            List<CostDetailVo> costs = new ArrayList<>();
            costs.add(goodsListLayout.buildCostDetail());
            entityTicketView.addExpressCost(costs, priceInfo);
            couponInfoView.addCouponCost(costs, priceInfo);
            lvbangView.addDiscountCost(costs, priceInfo);
            insuranceView.collectCosts(costs, priceInfo);
            return costs;
        }
    }
}
