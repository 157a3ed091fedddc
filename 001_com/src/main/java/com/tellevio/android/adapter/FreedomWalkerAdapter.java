/*
 * Supplies rows for a city list using the view-holder pattern. getView reuses convertView when one
 * is given. Otherwise it inflates a row, looks up its layout, name, city, price and icon views,
 * and stores them in a holder as the tag.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.model.FreedomWalkerCityInfo;

import java.util.ArrayList;

public class FreedomWalkerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty rather than null, so getCount needs no null check.
	 */
	private ArrayList<FreedomWalkerCityInfo> cities = new ArrayList<FreedomWalkerCityInfo>();

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for positions outside the list, as ArrayList.get does.
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		S.p("FreedomWalkerAdapter getView");
		View view = convertView;
		FreedomWalkerViewHolder holder = null;
		// Views are looked up only for a freshly inflated row; a recycled row already carries its
		// holder as its tag.
		if (view == null) {
			holder = new FreedomWalkerViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.client_freedom_walker_list_item, null);
			holder.rootLayout = (LinearLayout) view.findViewById(R.id.layout);
			holder.nameText = (TextView) view.findViewById(R.id.name);
			holder.cityText = (TextView) view.findViewById(R.id.city);
			holder.priceText = (TextView) view.findViewById(R.id.price);
			holder.iconImage = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);

		} else {
			holder = (FreedomWalkerViewHolder) view.getTag();
		}

		return view;
	}

	static class FreedomWalkerViewHolder {
		LinearLayout rootLayout;
		TextView nameText;
		TextView cityText;
		TextView priceText;
		ImageView iconImage;

		FreedomWalkerViewHolder(FreedomWalkerAdapter adapter) {
		}
	}
}
