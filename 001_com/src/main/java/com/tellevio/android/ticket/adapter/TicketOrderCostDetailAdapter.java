/*
 * Lists the cost lines of a ticket order, one row per goods item, with its name, currency sign,
 * sell price and copy count. Each row keeps a view holder on its tag.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.ticket.bean.ClientTicketGoodsDetailVo;

public class TicketOrderCostDetailAdapter extends BasicAdapter<ClientTicketGoodsDetailVo> {


    public TicketOrderCostDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once, when a row is first inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ticket_order_cost_detail_item, null);
            CostDetailHolder costDetailHolder = new CostDetailHolder();
            costDetailHolder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            costDetailHolder.moneyView = (TextView) convertView.findViewById(R.id.money_view);
            costDetailHolder.sellPriceView = (TextView) convertView.findViewById(R.id.sell_price_view);
            costDetailHolder.countView = (TextView) convertView.findViewById(R.id.count_view);
            convertView.setTag(costDetailHolder);
        }
        CostDetailHolder holder = (CostDetailHolder) convertView.getTag();
        ClientTicketGoodsDetailVo vo = getItem(position);
        holder.titleView.setText(vo.getGoodsName());
        // Negative lines get a minus before the currency sign, so a discount of 10 reads "-￥" next
        // to "10" in the price view.
        if (vo.isPriceNegativeSign()) {
            holder.moneyView.setText("-￥");
        } else {
            holder.moneyView.setText("￥");
        }
        holder.sellPriceView.setText(vo.getSellPrice());
        // The count reads as a multiplier, so 3 copies show "× 3".
        holder.countView.setText("× " + vo.getItemCopies());

        return convertView;
    }


    private class CostDetailHolder {
        public TextView titleView;
        public TextView moneyView;
        public TextView sellPriceView;
        public TextView countView;
    }
}
