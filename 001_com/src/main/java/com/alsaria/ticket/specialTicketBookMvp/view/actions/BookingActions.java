/*
 * Declares the callbacks that the booking screen's section views use to trigger need-option,
 * price, insurance, city and order-check requests, plus queries for selected goods and cost
 * details.
 */
package com.alsaria.ticket.specialTicketBookMvp.view.actions;

import com.alsaria.ticket.bean.CostDetailVo;

import java.util.List;

public interface BookingActions {
    void submitOrder(boolean withCheck);

    void submitChecked(boolean withOption);

    void refreshPrice();

    void clearSelection();

    void checkAndSubmit(boolean withOption);

    void validateAndBook();

    boolean hasSelectedGoods();

    void onInsuranceToggled(boolean checked);

    void refreshLinkManView();

    List<CostDetailVo> collectCostDetails();
}
