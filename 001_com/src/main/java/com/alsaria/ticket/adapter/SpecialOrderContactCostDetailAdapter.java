/*
 * Shows cost detail lines for TicketBookGoodsVo items held by TicketBasicAdapter. Each line has a
 * name, a currency sign, the sell price and "x quantity". Views are reused through a holder stored
 * as the row's tag.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketBookGoodsVo;

public class SpecialOrderContactCostDetailAdapter extends TicketBasicAdapter<TicketBookGoodsVo> {


    public SpecialOrderContactCostDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.special_ticket_cost_detail_item, null);
            CostItemHolder holder = new CostItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.moneyView = (TextView) convertView.findViewById(R.id.money_view);
            holder.sellPriceView = (TextView) convertView.findViewById(R.id.sell_price_view);
            holder.countView = (TextView) convertView.findViewById(R.id.count_view);
            convertView.setTag(holder);
        }
        CostItemHolder holder = (CostItemHolder) convertView.getTag();
        
        TicketBookGoodsVo vo = getItem(position);
        holder.titleView.setText(vo.supGoodsName);
        // A discount line gets "-¥" in front of its price, so the price itself is shown unsigned,
        // for example "-¥" then "20".
        if(vo.isDiscount){
        	 holder.moneyView.setText("-¥");
        }else{
        	 holder.moneyView.setText("¥");
        }
        holder.sellPriceView.setText(vo.sellPrice);
        holder.countView.setText("x " + vo.quantity);
        
        return convertView;
    }

    /**
     * Caches the four TextViews so a reused row skips findViewById.
     */
    private class CostItemHolder {
        TextView titleView, moneyView, sellPriceView, countView;
    }

}
