/*
 * Binds one ticket type to a booking row made of an info view, a quantity view and a date picker,
 * plus a circus view and refund tip where the layout has them. bindOrder stores the order and
 * ticket type that all later queries read, so it must run before them. When the order has
 * sub-goods, the date, id and quantity getters each return one entry per sub-goods in list order,
 * so the three lists line up; otherwise each holds a single entry. A quantity of zero makes those
 * getters return empty lists.
 */
package com.alsaria.ticket.ticketBookMvp.view.goods;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.R;
import com.alsaria.ticket.TicketAppContext;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.view.CircusInfoView;
import com.alsaria.ticket.ticketBookMvp.view.GoodsInfoView;
import com.alsaria.ticket.ticketBookMvp.view.GoodsQuantityView;
import com.alsaria.ticket.ticketBookMvp.view.SelectDateView;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SingleGoodsItem extends TicketBookItem {

    private boolean isFirst;
    private TicketInputOrderVo order;
    private TicketTypeVo ticketType;

    protected GoodsInfoView infoView;
    protected GoodsQuantityView quantityView;
    private SelectDateView dateView;
    private CircusInfoView circusView;
    private TextView refundTips;

    SingleGoodsItem(boolean isFirst, View convertView) {
        this.isFirst = isFirst;

        infoView = findView(convertView, R.id.info_view);

        quantityView = findView(convertView, R.id.count_view);
        dateView = findView(convertView, R.id.date_view);
        circusView = findView(convertView, R.id.circus_view);
        refundTips = findView(convertView, R.id.refound_tips);
    }

    @Override
    public void bindOrder(TicketInputOrderVo orderVo, TicketTypeVo goodsVo, TicketBookCallback callback) {
        this.order = orderVo;
        this.ticketType = goodsVo;
        // An empty quantity falls back to minQuantity, written into the passed ticket object, e.g.
        // "" with minQuantity 1 becomes "1".
        this.ticketType.quantity = TextUtils.isEmpty(goodsVo.quantity) ? String.valueOf(goodsVo.minQuantity) : goodsVo.quantity;
        infoView.bindData(orderVo, goodsVo, isFirst, callback);
        //票型信息
        if (circusView != null) {
            // circusView and dateView are null when the layout lacks them, so their setup is
            // skipped in that case.
            circusView.bindTicket(orderVo.circusActFlag, goodsVo, callback);
        }

        //份数
        quantityView.setData(goodsVo, isFirst, callback);
        if (dateView != null) {
            dateView.setup(orderVo, isFirst, callback);
        }
    }

    @Override
    public boolean hasSelectedDate() {
        return dateView.consumeDateChanged();
    }

    @Override
    public void bindPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        // Hidden first so a tip from an earlier price info does not remain when this one has none.
        refundTips.setVisibility(View.GONE);
        if (priceInfo == null) return;
        // When per-ticket tips exist, only the first whose goodsId equals this ticket's supGoodsId
        // and whose text is non-empty is shown; if none matches, the tip stays hidden and the
        // general refund tip is not used. The general tip is used only when the list is null or
        // empty, or no ticket is bound.
        if (ticketType != null && priceInfo.ticketsRefTips != null && !priceInfo.ticketsRefTips.isEmpty()) {
            for (RopTicketCountPriceResponse.TicketRefTip refundTip : priceInfo.ticketsRefTips) {
                if (ticketType.supGoodsId.equals(refundTip.goodsId)  && !TextUtils.isEmpty(refundTip.curDayRefTip)) {
                    refundTips.setVisibility(View.VISIBLE);
                    DisplayUtils.setHighlightText(refundTips, refundTip.curDayRefTip);
                    break;
                }
            }
        } else {
            if (!TextUtils.isEmpty(priceInfo.getRefoundTips())) {
                refundTips.setVisibility(View.VISIBLE);
                refundTips.setText(priceInfo.getRefoundTips());
            }
        }

    }

    @Override
    void bindTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices) {
        dateView.setTimePrices(timePrices);
    }

    @Override
    public double getTotalPrice() {
        // Unit price times quantity, e.g. "25.5" × 2 = 51.0; a price that does not parse throws
        // NumberFormatException.
        return Double.parseDouble(ticketType.sellPrice) * quantityView.getQuantity();
    }

    @Override
    public List<String> getDates() {
        // Zero quantity and then the aperiodic flag both give an empty list; only after these
        // checks does a missing date give null.
        if (getQuantity() == 0)
            return new ArrayList<>();//份数为0,则访问时间为空
        if(order.aperiodicFlag) return new ArrayList<>();

        if (TextUtils.isEmpty(dateView.getSelectedDate())) {
            return null;
        } else {
            // The same date is repeated once per sub-goods entry so the list has the same length
            // as getGoodsIds.
            return repeatForSubGoods(dateView.getSelectedDate());
        }
    }

    /**
     * 是否含有子商品
     */
    private boolean hasSubGoods() {
        // A null list counts the same as an empty one.
        return this.order.subGoodsList != null && !this.order.subGoodsList.isEmpty();
    }

    @Override
    public List<String> getGoodsIds() {
        if (getQuantity() == 0) return new ArrayList<>();

        // With sub-goods the ids come from them, and this ticket's own supGoodsId is left out.
        if (hasSubGoods()) {
            List<String> result = new ArrayList<>();
            for (TicketTypeVo subGoods : order.subGoodsList) {
                result.add(subGoods.subGoodsId);
            }
            return result;
        } else {
            return Collections.singletonList(ticketType.supGoodsId);
        }
    }

    @Override
    public List<String> getQuantities() {
        if (getQuantity() == 0) return new ArrayList<>();
        if (hasSubGoods()) {
            List<String> result = new ArrayList<>();
            for (TicketTypeVo subGoods : order.subGoodsList) {
                // Each entry is the chosen quantity times that sub-goods packageCount, e.g.
                // quantity 2 with packageCounts 1 and 3 gives "2" and "6".
                result.add(String.valueOf(quantityView.getQuantity() * subGoods.packageCount));
            }
            return result;
        } else {
            return repeatForSubGoods(String.valueOf(quantityView.getQuantity()));
        }
    }

    @Override
    public int getQuantity() {
        return quantityView.getQuantity();
    }

    /**
     * 重复，用于子商品循环
     */
    private List<String> repeatForSubGoods(String value) {
        // The length is the sub-goods count, or one when there are none, e.g. three sub-goods give
        // three copies of value.
        if (hasSubGoods()) {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < order.subGoodsList.size(); i++) {
                result.add(value);
            }
            return result;
        } else {
            return Collections.singletonList(value);
        }
    }

    @Override
    public boolean checkDates(boolean forCalendarEvent) {
        return dateView.validateDateSelected(forCalendarEvent);
    }

    @Override
    public boolean isValid() {
        // Short-circuits: the quantity and circus checks run only when the date check passes.
        return dateView.validateDateSelected(true) && quantityView.isValidQuantity() && circusView.validateCircus();
    }

    @Override
    public boolean canChangeQuantity() {
        //一表一场，此时份数框一直可点，出不同弹层
        if(circusView != null && circusView.isShown()) {
            // Only a visible circus view that is showing its info forces true; otherwise the
            // answer depends on quantity alone.
            if(circusView.isShowingCircusInfo()) return true;
        }
        
        // Quantity can change unless it equals the order minimum, e.g. minQuantity 1 with quantity
        // 1 gives false.
        return getQuantity() != order.minQuantity;
    }

    @Override
    public void bindRequest(HttpRequestParams requestParams) {
        circusView.fillCircusParams(requestParams);
    }

    @Override
    public List<TicketTypeVo> getTicketTypes() {
        return Collections.singletonList(ticketType);
    }

    @Override
    void updateGoods(TicketTypeVo goodsVo, int viewId) {
        // sessionTicketParam is copied into sellPrice only for a change coming from this row's
        // date view. If the text contains "¥", its first character is dropped, e.g. "¥88" becomes
        // "88"; an empty param leaves the price unchanged.
        if (viewId == dateView.getViewId()) {
            if (!TextUtils.isEmpty(TicketAppContext.sessionTicketParam)) {
                if (TicketAppContext.sessionTicketParam.contains("¥")) {
                    goodsVo.sellPrice = (TicketAppContext.sessionTicketParam.substring(1));
                } else {
                    goodsVo.sellPrice = TicketAppContext.sessionTicketParam;
                }
            }
        }

        // The circus view is reset before the date view sees the ticket, which by then carries any
        // new sellPrice.
        circusView.resetOnDateChange();
        dateView.onTicketChanged(goodsVo, viewId);
    }
}
