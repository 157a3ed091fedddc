/*
 * Follows the same order-row pattern as the plain order list adapter, but the backing list cannot
 * be replaced. It can only be read or changed in place through getItems, so callers change its
 * contents and then notify the adapter.
 */
package com.tellevio.android.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.OnItemClickListener;
import com.tellevio.android.holdView.MineOrderListHoldView;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;

import java.util.ArrayList;
import java.util.List;

public class MineOrderStateListAdapter extends BaseAdapter {

	List<RopBaseOrderResponse> items = new ArrayList<RopBaseOrderResponse>();

	private Context context;

	private OnItemClickListener itemClickListener;

	public MineOrderStateListAdapter(Context context,
			OnItemClickListener itemClickListener) {
		super();
		this.context = context;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// Both branches give the list size, so an empty list gives zero.
		return items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	public RopBaseOrderResponse getOrder(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MineOrderListHoldView holdView;
		// A recycled view is reused only when its tag really holds an order holder. Any other view
		// is dropped and a fresh row is created, so a foreign tag never reaches the cast.
		if (convertView != null && convertView.getTag() instanceof MineOrderListHoldView) {
			holdView = (MineOrderListHoldView) convertView.getTag();
		} else {
			holdView = new MineOrderListHoldView(itemClickListener);
			convertView = holdView.createView(context);
			convertView.setTag(holdView);
		}
		RopBaseOrderResponse order = getOrder(position);
		holdView.bindData(context, order, position);
		return convertView;
	}

	public List<RopBaseOrderResponse> getItems() {
		return items;
	}

}
