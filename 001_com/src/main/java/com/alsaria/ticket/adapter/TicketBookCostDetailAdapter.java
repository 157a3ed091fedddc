/*
 * Shows the fee breakdown by category. Each row holds the category name, an optional new-user tag,
 * the total price and a nested list of goods lines built into listLayout. Rows are recycled
 * through a holder, so every bind resets the fields it uses.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.TicketTypeVo;

/**
 * 费用明细
 */
public class TicketBookCostDetailAdapter extends TicketBasicAdapter<CostDetailVo> {


    public TicketBookCostDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ticket_book_cost_detail_item, null);
            CostDetailHolder holder = new CostDetailHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.newUserView = (TextView) convertView.findViewById(R.id.new_user_view);
            holder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_view);
            holder.listLayout = (ViewGroup) convertView.findViewById(R.id.list_layout);
            convertView.setTag(holder);
        }
        CostDetailHolder holder = (CostDetailHolder) convertView.getTag();
        CostDetailVo vo = getItem(position);
        holder.titleView.setText(vo.categoryName);
        // The text is cleared when the tag does not apply, so a recycled row keeps no old text.
        holder.newUserView.setText(vo.newUserFlag && !TextUtils.isEmpty(vo.promotionTagList) ? vo.promotionTagList : "");
        String price = (vo.isDiscount ? "-¥" : "¥") + vo.totalPrice;
        holder.totalPriceView.setText(price);
        // Without this, goods lines from the category the row showed before would pile up under
        // the new one.
        holder.listLayout.removeAllViews();
        // Rows in the 快递 category show only their total, with no goods lines.
        if("快递".equals(vo.categoryName)){
            return  convertView;
        }
        if (vo.goodsList == null || vo.goodsList.size() < 1) {
            return convertView;
        }
        for (TicketTypeVo vo1 : vo.goodsList) {
            // Inflating into listLayout appends the line as its last child, which is then fetched
            // to fill it in.
            View.inflate(context, R.layout.cost_item, holder.listLayout);
            ViewGroup layout = (ViewGroup) holder.listLayout.getChildAt(holder.listLayout.getChildCount() - 1);
            TextView nameView = (TextView) layout.findViewById(R.id.name_view);
            TextView priceView = (TextView) layout.findViewById(R.id.sell_price_view);
            TextView countView = (TextView) layout.findViewById(R.id.count_view);
            nameView.setText(vo1.supGoodsName);
            // Example: sellPrice "50" with quantity 2 and no discount gives "¥50/人" and "x 2", or
            // "¥50/份" when isRetirement is true. A discount gives "-¥50" and hides the count.
            String priceStr = (vo1.isDiscount ? "-¥" : "¥") + vo1.sellPrice;
            if (!vo1.isDiscount) {
                priceStr = priceStr + (vo1.isRetirement ? "/份" : "/人");
                countView.setVisibility(View.VISIBLE);
                DisplayUtils.setText(countView, "x " + vo1.quantity);
            } else {
                countView.setVisibility(View.GONE);
            }
            priceView.setText(priceStr);
        }

        return convertView;
    }

    private class CostDetailHolder {
        TextView titleView, totalPriceView, newUserView;
        ViewGroup listLayout;
    }

}
