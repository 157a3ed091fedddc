/*
 * Shows a combined ticket as one booking row. A wrapped SingleGoodsItem binds the shared info and
 * quantity widgets on the same view, and this class adds one name label and one date picker per
 * sub-goods entry into countGroup. bindOrder must run first, because it stores the order and
 * builds the rows that every later method walks by index. The rows are read back as pairs, name at
 * an even index and date view at the next odd one, so countGroup must hold only these pairs.
 * Quantity answers come from the wrapped item; dates, prices and goods ids come from the sub-goods
 * list.
 */
package com.alsaria.ticket.ticketBookMvp.view.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.view.SelectDateView;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;

import java.util.ArrayList;
import java.util.List;

class CombGoodsItem extends TicketBookItem {

    private Context context;
    private TicketInputOrderVo order;
    private SingleGoodsItem goodsItem;
    private ViewGroup countGroup;
    private TextView refundTips;//提示框

    CombGoodsItem(boolean isFirst, View convertView) {
        context = convertView.getContext();

        // The wrapped item finds its info, quantity and other widgets in the same convertView, so
        // both items drive one layout.
        goodsItem = new SingleGoodsItem(isFirst, convertView);

        countGroup = findView(convertView, R.id.count_group);
        refundTips = findView(convertView, R.id.ticket_refound_tips);
    }

    @Override
    void bindOrder(TicketInputOrderVo orderVo, TicketTypeVo goodsVo, TicketBookCallback callback) {
        this.order = orderVo;
        this.goodsItem.bindOrder(orderVo, goodsVo, callback);

        for (int i = 0, sz = orderVo.subGoodsList.size(); i < sz; i++) {
            TicketTypeVo subTicket = orderVo.subGoodsList.get(i);
            // Each inflate attaches to countGroup and must add exactly two children, label then
            // date view, which is why row i sits at indexes i*2 and i*2+1.
            View.inflate(context, R.layout.ticket_book_comb_dateview, countGroup);

            TextView ticketName = (TextView) countGroup.getChildAt(i * 2);
            // A package count above one is shown as a multiplier after the name, e.g. name "A"
            // with packageCount 3 becomes "Ax3".
            if (subTicket.packageCount > 1) {
                ticketName.setText(subTicket.getGoodsName() + "x" + subTicket.packageCount);
            } else {
                ticketName.setText(subTicket.getGoodsName());
            }

            SelectDateView dateView = (SelectDateView) countGroup.getChildAt(i * 2 + 1);
            dateView.setup(orderVo, true, callback);
        }
    }

    @Override
    public boolean hasSelectedDate() {
        // Stops at the first date view that reports a change, so the views after it are not asked
        // in that call.
        for (int i = 0, sz = order.subGoodsList.size(); i < sz; i++) {
            SelectDateView datePick = (SelectDateView) countGroup.getChildAt(i * 2 + 1);
            if (datePick.consumeDateChanged()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        // The tip is only ever shown here, never hidden, so once visible it stays visible when a
        // later price info has no tip text.
        if (priceInfo == null) return;
        if (!StringUtils.isEmpty(priceInfo.getRefoundTips())) {
            refundTips.setText(priceInfo.getRefoundTips());
            refundTips.setVisibility(View.VISIBLE);
        }

    }

    @Override
    void bindTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices) {
        // i steps over pairs, so i/2 is the sub-goods row. For aperiodic orders row n takes only
        // the price at index n: with three rows and two prices, rows 0 and 1 get one price each
        // and the loop stops before row 2. Otherwise every row gets the whole list.
        for (int i = 0, size = countGroup.getChildCount(); i < size; i += 2) {
            SelectDateView dateView = (SelectDateView) countGroup.getChildAt(i + 1);

            if (order.aperiodicFlag) {
                if (timePrices.size() > i / 2) {
                    dateView.setTimePrices(timePrices.subList(i / 2, i / 2 + 1));
                } else {
                    break;
                }
            } else {
                dateView.setTimePrices(timePrices);
            }
        }
    }

    @Override
    public double getTotalPrice() {
        int quantity = goodsItem.quantityView.getQuantity();
        double totalSum = 0;

        for (TicketTypeVo subGood : order.subGoodsList) {
            // Adds quantity × packageCount × sellPrice for each sub-goods, e.g. quantity 2 with
            // subs (1, "30") and (3, "10") gives 60 + 60 = 120. A sellPrice that does not parse
            // throws NumberFormatException.
            totalSum += quantity * subGood.packageCount * Double.parseDouble(subGood.sellPrice);
        }
        return totalSum;
    }

    @Override
    public boolean checkDates(boolean forCalendarEvent) {
        for (int i = 0, size = countGroup.getChildCount(); i < size; i += 2) {
            SelectDateView dateView = (SelectDateView) countGroup.getChildAt(i + 1);
            if (!dateView.validateDateSelected(forCalendarEvent)) return false;
        }
        return true;
    }

    @Override
    public boolean isValid() {
        // The quantity check runs once per row, so with no rows neither check runs and true is
        // returned.
        for (int i = 0, size = countGroup.getChildCount(); i < size; i += 2) {
            SelectDateView dateView = (SelectDateView) countGroup.getChildAt(i + 1);
            if (!dateView.validateDateSelected(true)) return false;
            if(!goodsItem.quantityView.isValidQuantity()) return false;
        }
        return true;
    }

    @Override
    public List<String> getDates() {
        List<String> result = new ArrayList<>();
        // Aperiodic orders carry no visit date, so an empty list is returned rather than null.
        if(order.aperiodicFlag) return result;

        for (int i = 0, size = countGroup.getChildCount(); i < size; i += 2) {
            SelectDateView dateView = (SelectDateView) countGroup.getChildAt(i + 1);

            // One row without a date makes the whole answer null, which callers can tell apart
            // from the empty list of the aperiodic case.
            if (TextUtils.isEmpty(dateView.getSelectedDate())) {
                return null;
            } else {
                result.add(dateView.getSelectedDate());
            }
        }
        return result;
    }

    @Override
    public List<String> getGoodsIds() {
        List<String> result = new ArrayList<>();
        // One id per sub-goods entry in list order, whatever the chosen quantity.
        for(TicketTypeVo subGoods : order.subGoodsList) {
            result.add(subGoods.subGoodsId);
        }
        return result;
    }

    @Override
    public List<String> getQuantities() {
        return goodsItem.getQuantities();
    }

    @Override
    public int getQuantity() {
        return goodsItem.getQuantity();
    }

    @Override
    public boolean canChangeQuantity() {
        return goodsItem.canChangeQuantity();
    }

    @Override
    public List<TicketTypeVo> getTicketTypes() {
        return goodsItem.getTicketTypes();
    }

    @Override
    void updateGoods(TicketTypeVo goodsVo, int viewId) {
        // Each row's date view gets the same changed ticket and source view id.
        for (int i = 0, size = countGroup.getChildCount(); i < size; i += 2) {
            SelectDateView dateView = (SelectDateView) countGroup.getChildAt(i + 1);
            dateView.onTicketChanged(goodsVo, viewId);
        }
    }

    @Override
    public void bindRequest(HttpRequestParams requestParams) {

    }
}
