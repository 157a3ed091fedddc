/*
 * Renders each cost line of an order as a list row showing the goods name, a currency sign, the
 * sell price and the copy count, reusing inflated rows through a holder stored in the view tag.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.resource.ticket.ClientTicketGoodsDetailVo;
import com.alsaria.ticket.R;

/**
 * 订单费用明细适配器
 * 
 */
public class TicketOrderCostDetailAdapter extends BasicAdapter<ClientTicketGoodsDetailVo> {
	public TicketOrderCostDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.ticket_order_cost_detail_item, null);
            CostDetailHolder holder = new CostDetailHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title_view);
            holder.moneyView = (TextView) view.findViewById(R.id.money_view);
            holder.sellPriceView = (TextView) view.findViewById(R.id.sell_price_view);
            holder.countView = (TextView) view.findViewById(R.id.count_view);
            view.setTag(holder);
        }

        // Recycled rows already carry the holder set when they were first inflated, so the four
        // text views are looked up once per row, not once per bind.
        CostDetailHolder holder = (CostDetailHolder) view.getTag();
        ClientTicketGoodsDetailVo mOrderInfo = getItem(position);

        //名称
 		holder.titleView.setText(mOrderInfo.getGoodsName());
 		//钱数及正负号
 		if( mOrderInfo.isPriceNegativeSign() ){
 			holder.moneyView.setText("-¥");
 		} else {
 			holder.moneyView.setText("¥");
 		}
 		holder.sellPriceView.setText(mOrderInfo.getSellPrice());
 		// The count is prefixed with "x ", so three copies show as "x 3".
 		holder.countView.setText("x "+mOrderInfo.getItemCopies());
        return view;
    }

    private class CostDetailHolder {
        TextView titleView;
        TextView moneyView;
        TextView sellPriceView;
        TextView countView;
    }
}
