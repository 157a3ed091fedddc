package com.alsaria.ticket.specialTicketBookMvp.view.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.CpsHelper;
import com.alsaria.android.foundation.business.PageContext;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.R;
import com.alsaria.ticket.TicketGlobals;
import com.alsaria.ticket.bean.ChanglongInfos;
import com.alsaria.ticket.bean.ClientInsuranceGoodsVo;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.ticket.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.specialTicketBookMvp.contract.SpecialTicketBookContract;
import com.alsaria.ticket.specialTicketBookMvp.presenter.TicketBookPresenter;
import com.alsaria.ticket.specialTicketBookMvp.session.TicketBookSession;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialAgreementView;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialCouponView;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialEntityView;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialGoodsView;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialInsuranceView;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialInvoiceView;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialLinkManView;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialSubmitView;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialUnloginView;
import com.alsaria.ticket.specialTicketBookMvp.view.ToolBarController;
import com.alsaria.ticket.specialTicketBookMvp.view.SpecialBookLayoutHelper;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialTicketBookFragment extends BaseMvpFragment implements SpecialTicketBookContract.View2 {
    private ToolBarController toolBarController;
    private SpecialUnloginView unloginView;
    private SpecialGoodsView goodsView;
    private SpecialLinkManView linkManView;
    private SpecialEntityView entityView;
    private SpecialCouponView couponView;
    private SpecialInsuranceView insuranceView;
    private SpecialInvoiceView invoiceView;
    private SpecialAgreementView agreementView;
    private SpecialSubmitView submitView;
    private RopTicketInputOrderResponse.RopTicketInputOrderData inputOrderData;
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;

    private BookingActions bookingActions;

    @Override
    @Nullable
    public ComponentHost createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.special_ticket_book_layout;
    }

    @Nullable
    public TicketBookPresenter buildPresenter() {
        // The session singleton is filled from the fragment arguments before the presenter is
        // constructed.
        TicketBookSession.getInstance().parseBundle(activity, getArguments());
        return new TicketBookPresenter();
    }

    @Override
    protected void initView(@NonNull View rootView) {
        initToolBar(rootView);
        unloginView = (SpecialUnloginView) findView(rootView, R.id.unlogin_view);
        goodsView = (SpecialGoodsView) findView(rootView, R.id.goods_view);
        linkManView = (SpecialLinkManView) findView(rootView, R.id.link_man_view);
        entityView = (SpecialEntityView) findView(rootView, R.id.entity_view);
        couponView = (SpecialCouponView) findView(rootView, R.id.coupon_view);
        insuranceView = (SpecialInsuranceView) findView(rootView, R.id.insurance_view);
        invoiceView = (SpecialInvoiceView) findView(rootView, R.id.invoice_view);
        agreementView = (SpecialAgreementView) findView(rootView, R.id.agree_view);
        submitView = (SpecialSubmitView) findView(rootView, R.id.submit_view);

        // The helper is created only for its constructor's work; no reference to it is kept.
        new SpecialBookLayoutHelper(toolBarController, rootView);

        bookingActions = new ActionHandler();

        LoadingLayout1 loadingLayout = (LoadingLayout1) findView(rootView, R.id.loadingLayout);
        ((TicketBookPresenter) presenter).loadInputOrder(loadingLayout);
    }

    private void initToolBar(View rootView) {
        toolBarController = new ToolBarController((LvmmToolBarView) findView(rootView, R.id.toolBar)) {
            @Override
            public boolean isOrderEdited() {
                // Back handling treats the order as edited as soon as input order data has
                // arrived, whatever the user has changed.
                return inputOrderData != null;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state and link man are refreshed on every resume, including a return from another
        // screen.
        unloginView.updateLoginState(bookingActions, goodsView.areDatesValid(false));
        linkManView.refresh();
    }

    @Override
    public void onViewInit() {
        submitView.setCallback(bookingActions);
    }

    @Override
    public void showInputOrder(RopTicketInputOrderResponse.RopTicketInputOrderData data) {
        inputOrderData = data;
        TicketBookSession.getInstance().saveInputOrder(getContext(), data);
        goodsView.setData(data, bookingActions);
        linkManView.setData(data);
        entityView.setEntityData(data, bookingActions);
        invoiceView.bindOrder(data, bookingActions);
        agreementView.setAgreementData(data);

        ((TicketBookPresenter) presenter).loadTimePrices();
        // Once the input order has arrived, this loads the need options (submitOrder only requests
        // them and places no order), with the option flag false.
        bookingActions.submitOrder(false);
    }

    @Override
    public void showTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> priceList) {
        goodsView.setTimePrices(priceList);
    }

    @Override
    public void setLoadingVisible(boolean show) {
        submitView.showPriceState(show, goodsView.areDatesValid(false));
    }

    @Override
    public void showCountPrice(RopTicketCountPriceResponse.ClientPriceInfoVo data) {
        priceInfo = data;
        entityView.setExpressTips(data);
        goodsView.showRefundTips(data);
        couponView.setPromotions(data);
        submitView.setPriceInfo(data);
    }

    @Override
    public void showNeedOption(NeedOptionVo.NeedOption option, boolean showInsurance) {
        if (option != null) {
            linkManView.setNeedOption(option);
            linkManView.bindViews(goodsView, submitView);
        }
        if (showInsurance) {
            insuranceView.reset(true);
            // Insurance is reset before the check chain runs again, so the new request starts from
            // a cleared insurance state.
            bookingActions.checkAndSubmit(false);
        }
    }

    @Override
    public void showInsurance(ClientInsuranceGoodsVo data, boolean submit) {
        insuranceView.bindData(data, bookingActions);
        // When consumeChanged() returns true, the method stops here: there is no price recount and
        // no need-options reload for this response.
        if (insuranceView.consumeChanged()) return;

        bookingActions.submitChecked(false);
        if (!submit) return;
        bookingActions.submitOrder(false);
    }

    @Override
    public void showChanglongInfos(ChanglongInfos data) {
        goodsView.setChanglongInfos(data);
    }

    @Override
    public void showCities(List<ProvinceCityModel.CityItem> cities) {
        entityView.setCityData(cities);
    }

    @Override
    public void showCheckOrder(RopTicketCheckOrderResponse.RopTicketCheckOrderData data) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("current_page", "特卖门票填单页");
        params.put("product_first_category", "门票");
        params.put("product_second_category", inputOrderData.cmCategoryName);
        params.put("is_need_invocie", invoiceView.hasInvoice());
        params.put("order_price", submitView.getTotalAmount());
        // priceInfo stays null until the first count-price response, so both coupon and insurance
        // fields fall back to 0.0.
        params.put("coupon_total_price", priceInfo == null ? 0.0: ArithmeticUtils.formatPrice(priceInfo.getCouponToYuan()));
        params.put("is_use_insurance", priceInfo != null && insuranceView.hasCostDetails(priceInfo));
        // The insurance total is only reported when the insurance section is visible.
        if (insuranceView.getVisibility() == View.VISIBLE) {
            params.put("insurance_total_price", priceInfo == null ? 0.0: insuranceView.getTotalPrice(priceInfo));
        }
        // Orders that need traveller info save the link man and go through the contact screen
        // first. Other orders are submitted directly with the same check parameters.
        if (data.isNeedTravellerFlag()) {
            linkManView.saveLinkMan();
            submitView.startContactActivity(data, params, buildCheckParams(data));
        } else {
            ((TicketBookPresenter) presenter).submitOrder(params, buildCheckParams(data), data);
        }
    }

    @Override
    public void showOrderBase(ClientOrderBaseVo data) {
        linkManView.onUserRegistered(data.getUserRegisterResponse());
        submitView.gotoPay(data);
    }

    private HttpRequestParams buildCheckParams(RopTicketCheckOrderResponse.RopTicketCheckOrderData checkData) {
        HttpRequestParams params = new HttpRequestParams();
        TicketBookSession.getInstance().buildOrderParams(activity, checkData, params);
        goodsView.putGoodsParams(params);
        goodsView.putVisitDates(params);
        entityView.fillAddressParams(params);
        linkManView.fillParams(params);
        insuranceView.fillPriceParams(params, priceInfo);
        invoiceView.fillOrderParams(priceInfo, params);
        // travellerNum is only sent for a non-empty traveller list, so it is absent rather than
        // zero.
        if (checkData.getTravellers() != null && !checkData.getTravellers().isEmpty()) {
            params.addIntParam("travellerNum", checkData.getTravellers().size());
        }
        params.put("distributorCode", CpsHelper.getCpsId(activity));
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; any returning activity refreshes the circus data.
        goodsView.refreshCircus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is sent to the toolbar's back handling and consumed;
        // everything else goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            toolBarController.performBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Static page title and session ticket parameter are cleared so they do not carry over
        // past this page.
        PageContext.pageTitle = null;
        TicketGlobals.sessionTicketParam = null;
        super.onDestroy();
    }

    /**
     * Bridges child-view callbacks to the presenter, building request parameters from the current
     * view state.
     */
    private class ActionHandler implements BookingActions {
        @Override
        public void submitOrder(boolean withOption) {
            HttpRequestParams params = new HttpRequestParams();
            params.addListParam("goodsIds", goodsView.getGoodsIds());
            insuranceView.fillRequestParams(params);
            ((TicketBookPresenter) presenter).loadNeedOptions(params, withOption);
        }

        @Override
        public void submitChecked(boolean withInsurance) {
            // With zero quantity the shown amount is blanked and no count-price request is sent.
            if (goodsView.getQuantity() == 0) {
                submitView.showAmount("");
                return;
            }

            HttpRequestParams params = new HttpRequestParams();
            goodsView.putGoodsParams(params);
            goodsView.putVisitDates(params);
            insuranceView.fillRequestParams(params);
            entityView.fillCityParams(params);
            invoiceView.fillInvoiceParam(params);
            ((TicketBookPresenter) presenter).loadCountPrice(params, withInsurance);
        }

        @Override
        public void refreshPrice() {
            ((TicketBookPresenter) presenter).loadChanglongInfos(goodsView.buildGoodsParams());
        }

        @Override
        public void clearSelection() {
            ((TicketBookPresenter) presenter).loadProvinceCities();
        }

        @Override
        public void checkAndSubmit(boolean showInsurance) {
            // Both guards make this a no-op until the input order has loaded and the goods view
            // returns visit dates.
            if (inputOrderData == null) return;
            if (goodsView.getVisitDates(true) == null) return;
            // Combination products, isAperiodic2 goods or a false payTarget skip the insurance
            // request. The price is recounted and the need options reloaded straight away instead.
            if (hasCombProductDetail() || goodsView.isAperiodic2() || !TicketBookSession.getInstance().payTarget) {
                submitChecked(false);
                submitOrder(false);
                return;
            }

            ((TicketBookPresenter) presenter).loadInsurance(showInsurance);
        }

        private boolean hasCombProductDetail() {
            return inputOrderData.getCombProductDetailVo() != null;
        }

        @Override
        public void validateAndBook() {
            // Checks run in page order and stop at the first view that fails, so later views are
            // not validated.
            if (!goodsView.isValid()) return;
            if (!linkManView.validate()) return;
            if (!entityView.validateInput()) return;
            if (!agreementView.checkAgreement()) {
                return;
            }
            HttpRequestParams params = new HttpRequestParams();
            goodsView.putGoodsParams(params);
            params.addListParam("goodsIds", goodsView.getGoodsIds());
            params.addListParam("quantities", goodsView.getQuantities());
            insuranceView.fillPriceParams(params, priceInfo);
            ((TicketBookPresenter) presenter).checkOrder(params);
        }

        @Override
        public boolean hasSelectedGoods() {
            // A selection counts as present when the goods view returns non-null visit dates.
            return goodsView.getVisitDates(true) != null;
        }

        @Override
        public void onInsuranceToggled(boolean checked) {
            // Unchecking has no effect here; only checking resets insurance and re-runs the check
            // chain with insurance shown.
            if (checked) {
                insuranceView.reset(true);
                checkAndSubmit(true);
            }
        }

        @Override
        public void refreshLinkManView() {
            linkManView.bindBottomLine(goodsView, submitView.getSubmitBottomLine());
        }

        @Override
        public List<CostDetailVo> collectCostDetails() {
            // Entries are added in a fixed order: goods, express, discount, then insurance.
            // Express, discount and insurance also receive priceInfo, which may be null before a
            // price count.
            ArrayList<CostDetailVo> costDetails = new ArrayList<>();
            goodsView.addCostDetails(costDetails);
            entityView.addExpressCost(costDetails, priceInfo);
            couponView.addDiscountCost(costDetails, priceInfo);
            insuranceView.collectCostDetails(costDetails, priceInfo);
            return costDetails;
        }
    }

}
