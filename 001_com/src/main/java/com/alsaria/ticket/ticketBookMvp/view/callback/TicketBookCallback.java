/*
 * Declares the actions that the booking screen's section views are given so they can trigger
 * need-option, order-price, time-price and city loads, submit the order, build price-query
 * parameters and read the cost breakdown. The fragment's inner implementation forwards most of
 * these to its presenter.
 */
package com.alsaria.ticket.ticketBookMvp.view.callback;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.TicketTypeVo;

import java.util.List;

public interface TicketBookCallback {

    void requestPrice(boolean showCouponDialog);

    /**
     * 提交订单
     */
    void submitOrder();

    void checkInsurance(boolean showInsurance);

    void reloadPrice();

    void handleActivityResult(int requestCode);

    HttpRequestParams buildOrderParams();

    void selectTicketType(TicketTypeVo vo);

    void queryTimePrice(boolean showCouponDialog);

    void setNotice(String notice);

    boolean isSelectionValid();

    void refreshTravellers();

    List<CostDetailVo> getCostDetails();
}
