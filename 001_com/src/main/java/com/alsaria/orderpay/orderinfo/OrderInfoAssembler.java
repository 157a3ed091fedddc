/*
 * Builds the order summary on the payment page inside a caller-supplied LinearLayout, using one
 * order response. addAmountTimeView appends an amount-and-time view filled from the payable
 * amounts. addInfoView picks an OrderInfoView subclass from the order's category codes, binds the
 * order to it, hides it, and appends it followed by a DetailsOrRetractView built around it. Views
 * land in the container in the order these methods are called. clear only drops the held
 * references.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;

public class OrderInfoAssembler {

    private Context context;
    private LinearLayout container;

    /**
     * Both add methods read this order with no null check, so it must be non-null before either is
     * called.
     */
    private RopBaseOrderResponse response;

    private AmountTimeInfoView amountTimeView;

    private OrderInfoView infoView = null;

    private DetailsOrRetractView detailsView;

    public OrderInfoAssembler(Context context, LinearLayout containerLayout,
                    RopBaseOrderResponse order) {
        super();
        this.context = context;
        this.container = containerLayout;
        this.response = order;
    }

    /**
     * Returns null until addAmountTimeView has run, and again after clear.
     */
    public AmountTimeInfoView getAmountTimeView() {
        return amountTimeView;
    }

    public void addAmountTimeView() {
        amountTimeView = new AmountTimeInfoView(context);
        amountTimeView.setAmount(response.getOughtAmountYuan());
        // The payable amount goes in twice: once as the shown amount, and again paired with
        // backstagePayMoneyYuan.
        amountTimeView.setPayAmounts(response.getOughtAmountYuan(), response.backstagePayMoneyYuan);
        container.addView(amountTimeView);
    }

    /**
     * The checks run top to bottom and the first match wins. For example, isIntlAeroplane is
     * tested before isFlight, so a code that satisfies both gets the international view.
     */
    public void addInfoView() {
        // Most checks use only this parent code; the combined checks also take the category code
        // below.
        String categoryId = response.getFatherCategoryCode();
        String category = response.getCategoryCode();

        if (OrderTypeChecks.isTicket(categoryId)) {
            infoView = new PayTicketInfoView(context);
        } else if (OrderTypeChecks.isRoute(categoryId)
                || OrderTypeChecks.isNs(categoryId)
                || OrderTypeChecks.isRouteAeroHotel(categoryId, category)) {
            infoView = new PayRouteInfoView(context);
        } else if (OrderTypeChecks.isHotel(categoryId)) {
            infoView = new PayHotelInfoView(context);
        } else if (OrderTypeChecks.isVisa(categoryId)
                || OrderTypeChecks.isNsAndVisa(categoryId, category)) {
            infoView = new PayVisaInfoView(context);
        } else if (OrderTypeChecks.isCruise(categoryId)
                || OrderTypeChecks.isNsAndCruise(categoryId, category)) {
            infoView = new PayCruiseInfoView(context);
        }else if(OrderTypeChecks.isIntlAeroplane(categoryId)){// 国际机票
            infoView = new PayInterPlaneInfoView(context);
        }else if (OrderTypeChecks.isFlight(categoryId)) {// 国内机票
            infoView = new PayPlaneInfoView(context);
        } else if (OrderTypeChecks.isTrainTraffic(categoryId)
                || OrderTypeChecks.isBus(categoryId)) {
            infoView = new PayTrainBusInfoView(context);
        } else if (OrderTypeChecks.isCar(categoryId)) {
            infoView = new PayTrafficCarInfoView(context);
        } else if (OrderTypeChecks.isWifi(categoryId)) {
            infoView = new PayPhoneWifiInfoView(context);

        } else if (OrderTypeChecks.isVip(categoryId)) {
            infoView = new PayTrafficVipInfoView(context);
        } else if (OrderTypeChecks.isLocalPlayConnects(categoryId, category)) {
            infoView = new PayTrafficInfoView(context);
        } else if (OrderTypeChecks.isSupercustom(categoryId)
                || OrderTypeChecks.isPintuan(categoryId)
                || OrderTypeChecks.isInsuranceOrder(categoryId, category)
                || OrderTypeChecks.isFinance(categoryId)) {
            infoView = new PayCategoryInfoView(context);
        } else if (OrderTypeChecks.isLocalPlayShowTicket(categoryId,category)) {
            infoView = new PayShowTicketInfoView(context);
        } else if (OrderTypeChecks.isLocalPlaySport(categoryId,category)) {
            infoView = new PayEntertainmentInfoView(context);
        } else if (OrderTypeChecks.isDrive(categoryId)){
            infoView = new PayRentCarInfoView(context);
        }else if(OrderTypeChecks.isInvoiceFee(categoryId)){//开具发票
            infoView = new PayInvoiceFeeInfoView(context);
        }else if(OrderTypeChecks.isNewRetail(categoryId)) {//新零售
            infoView = new PayNewRetailInfoView(context);
        }

        // If no check matched and infoView is still null, nothing is added and detailsView is not
        // created.
        if (null == infoView)
            return;

        infoView.bindOrder(response);
        // The info view starts hidden, and it is handed to the DetailsOrRetractView created below.
        infoView.setVisibility(View.GONE);

        container.addView(infoView);
        detailsView = new DetailsOrRetractView(context, infoView);
        // The "showwhat" flag read from shared preferences sets whether the details view starts
        // expanded.
        boolean isShowAll = SharedPrefsUtil.getBoolean2(context, "showwhat");
        detailsView.setExpanded(isShowAll);
        container.addView(detailsView);
    }

    /**
     * Only nulls the three references. Views already added stay in the container, and
     * getAmountTimeView returns null afterwards.
     */
    public void clear() {
        if (amountTimeView != null){
            amountTimeView = null;
        }
        if (infoView != null){
            infoView = null;
        }
        if (detailsView != null){
            detailsView = null;
        }
    }
}
