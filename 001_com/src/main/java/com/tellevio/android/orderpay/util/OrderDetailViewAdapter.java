/*
 * Adapts order detail models to list rows showing a goods name and a price text. For non-null
 * items, the money and count views of each row are always hidden. Rows are recycled through a
 * holder kept in the view tag.
 */
package com.tellevio.android.orderpay.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.model.OrderDetailViewModel;
import com.alsaria.base.adapter.abslistview.BasicAdapter;

public class OrderDetailViewAdapter extends BasicAdapter<OrderDetailViewModel> {


	/**
	 * Package-private, so only classes in this package can create it.
	 */
	OrderDetailViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailViewHolder holder;
		// A new row is inflated and its four text views are cached in the tag, and recycled rows
		// reuse the cached holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ticket_order_cost_detail_item, null);
			holder = new OrderDetailViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			holder.sellPriceView = (TextView) convertView.findViewById(R.id.sell_price_view);
			holder.moneyView = (TextView) convertView.findViewById(R.id.money_view);
			holder.countView = (TextView) convertView.findViewById(R.id.count_view);
			convertView.setTag(holder);
		} else {
			holder = (OrderDetailViewHolder) convertView.getTag();
		}
		OrderDetailViewModel detail = getItem(position);
		// A null item blanks the title and price and returns before the visibility changes below.
		if (detail == null) {
			holder.titleView.setText("");
			holder.sellPriceView.setText("");
			return convertView;
		}
		// 控制订单金额信息
		holder.moneyView.setVisibility(View.GONE);
		holder.countView.setVisibility(View.GONE);

		holder.titleView.setText(detail.goodsNames);
		holder.sellPriceView.setText(detail.priceNums);
		return convertView;
	}

	private class OrderDetailViewHolder {
		TextView titleView;
		TextView sellPriceView;
		TextView moneyView;
		TextView countView;
	}
}
