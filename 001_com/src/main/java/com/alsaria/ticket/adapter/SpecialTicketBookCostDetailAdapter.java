/*
 * Binds each goods detail item of a ticket cost list to a row showing its name, a signed currency
 * symbol, the sell price and the copy count, reusing rows through a view holder kept in the row's
 * tag.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketCombGoodsVo;
import com.alsaria.ticket.bean.ClientTicketGoodsDetailVo;

public class SpecialTicketBookCostDetailAdapter extends TicketBasicAdapter<ClientTicketGoodsDetailVo> {

    public SpecialTicketBookCostDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the list has none to recycle; the holder saves the four
        // lookups for later reuse.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.special_ticket_cost_detail_item,null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title_view);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money_view);
            holder.sellPriceText = (TextView) convertView.findViewById(R.id.sell_price_view);
            holder.countText = (TextView) convertView.findViewById(R.id.count_view);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ClientTicketGoodsDetailVo data = getItem(position);
        // A combined goods item shows its product name only when it has a non-empty goods list and
        // a non-empty product name. Anything else, including a combined item with an empty list,
        // falls back to getGoodsName.
        if(data instanceof ClientTicketCombGoodsVo
                && (((ClientTicketCombGoodsVo) data).clientTicketGoodsVos != null
                && !((ClientTicketCombGoodsVo) data).clientTicketGoodsVos.isEmpty()
                && !TextUtils.isEmpty(((ClientTicketCombGoodsVo) data).productName))){
            ClientTicketCombGoodsVo goods = (ClientTicketCombGoodsVo) data;
            holder.titleText.setText(goods.productName);
        }else {
            holder.titleText.setText(data.getGoodsName());
        }

        // The sign sits in a separate view from the price, so a negative item shows "-¥" beside
        // the price text exactly as given.
        if(data.isPriceNegativeSign()){
            holder.moneyText.setText("-¥");
        }else{
            holder.moneyText.setText("¥");
        }
        holder.sellPriceText.setText(data.getSellPrice());
        // For example, two copies show "x 2".
        holder.countText.setText("x " + data.getItemCopies());

        return convertView;
    }

    private class ViewHolder{
        TextView titleText;
        TextView moneyText;
        TextView sellPriceText;
        TextView countText;
    }
}
