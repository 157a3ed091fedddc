/*
 * Lists order items in a ListView, one row each, showing the product name and the price and
 * quantity joined by an x. getView inflates pay_additional_list only when there is no recycled
 * row, and caches its two TextViews in a view holder kept as the row's tag. Reused rows therefore
 * only get their text replaced.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付附加项内容
 */
@Deprecated
public class PayAdditionalAdapter extends BaseAdapter {

    private List<OrderItem> items = new ArrayList<OrderItem>();
    private Context context;

    public PayAdditionalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    public OrderItem getOrderItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its item if the list
        // changes.
        return position;
    }

    private class PayAdditionalViewHolder {
        TextView detailText, numberText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PayAdditionalViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PayAdditionalViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_additional_list, null);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.orderDatail);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.orderNumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PayAdditionalViewHolder) convertView.getTag();
        }

        viewHolder.detailText.setText(items.get(position).getProductName());
        // The text is built by string concatenation, so an integer price 99 and quantity 2 show as
        // 99x2.
        viewHolder.numberText.setText(items.get(position).getPrice()+"x"+items.get(position).getQuantity());

        return convertView;
    }

}
