/*
 * Declares what every booking row implements. Each row binds an order, ticket, time prices, price
 * info and request parameters, and answers validity, date, price and quantity questions for the
 * order screen. The package-private binding methods can only be implemented inside this package,
 * while the public queries can be called from other packages.
 */
package com.alsaria.ticket.ticketBookMvp.view.goods;

import android.view.View;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;

import java.util.List;

public abstract class TicketBookItem {

    /**
     * The return type is inferred at the call site, so callers get the widget type they assign to
     * without a cast; a mismatched type fails with ClassCastException at that assignment.
     */
    protected <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    abstract void bindOrder(TicketInputOrderVo orderVo, TicketTypeVo goodsVo, TicketBookCallback callback);

    abstract void updateGoods(TicketTypeVo goodsVo, int viewId);

    abstract void bindTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices);

    public abstract void bindRequest(HttpRequestParams requestParams);

    public abstract boolean hasSelectedDate();

    public abstract void bindPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo);

    public abstract boolean checkDates(boolean forCalendarEvent);

    public abstract List<String> getDates();

    public abstract double getTotalPrice();

    public abstract boolean canChangeQuantity();

    public abstract boolean isValid();

    public abstract List<TicketTypeVo> getTicketTypes();// 下单页门票信息

    public abstract List<String> getGoodsIds();//门票ID

    public abstract List<String> getQuantities();//门票份数

    /**
     * 门票份数
     */
    public abstract int getQuantity();
}
