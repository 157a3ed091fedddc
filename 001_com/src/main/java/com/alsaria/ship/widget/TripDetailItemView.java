/*
 * Holds the title and content views of one trip-route row. createView inflates the row and tags it
 * with this holder. bindData, which needs createView to have run first, sets the title and the
 * trimmed content from a LineRouteDescs entry.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;

public class TripDetailItemView {
	private Context context;
	private TextView titleView, contentView;

	public TripDetailItemView(int i) {
	}

	public View createView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.ship_detail_trip_detail_item, null);
		titleView = (TextView) view.findViewById(R.id.trip_detail_item_title);
		contentView = (TextView) view.findViewById(R.id.trip_detail_item_content);
		view.setTag(this);
		return view;
	}

	public void bindData(Context context, RopShipProductResponse.LineRouteDescs itemData, int position) {
		titleView.setText(itemData.title);
		contentView.setText(itemData.content.trim());
	}
}
