/*
 * Feeds order records to an Android list view, each row built and filled by a
 * MineOrderListHoldView that is created once per row view and kept in the view's tag for reuse.
 * Callers replace the backing list with setItems, and every holder gets the same click listener.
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

public class MineOrderListAdapter extends BaseAdapter {
	List<RopBaseOrderResponse> items = new ArrayList<RopBaseOrderResponse>();

	private Context context;

	private OnItemClickListener itemClickListener;

	public MineOrderListAdapter(Context context,
			OnItemClickListener itemClickListener) {
		super();
		this.context = context;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// A null list passed to setItems gives zero rows instead of failing.
		return items == null ? 0 : items.size();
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
		// The first use of a row view creates its holder, and a recycled view brings its holder
		// back through the tag.
		if (convertView == null) {
			holdView = new MineOrderListHoldView(itemClickListener);
			convertView = holdView.createView(context);
			convertView.setTag(holdView);
		} else {
			holdView = (MineOrderListHoldView) convertView.getTag();
		}
		RopBaseOrderResponse order = getOrder(position);
		holdView.bindData(context, order, position);
		return convertView;
	}

	public void setItems(List<RopBaseOrderResponse> items) {
		this.items = items;
	}

	public List<RopBaseOrderResponse> getItems() {
		return items;
	}
}
