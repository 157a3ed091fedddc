/*
 * Shows hotel keyword entries as styled text rows, using each ClassDetail's locationName as the
 * row text. The list is set through setClassDetails and may be null, which gives zero rows and
 * null views. Recycled rows keep their holder in the tag.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelKeyWordModel;

import java.util.ArrayList;
import java.util.List;

public class HotelKeyWordListAdapter extends BaseAdapter {

	/**
	 * Starts empty; setClassDetails may replace it with null, which the accessors check for.
	 */
	List<HotelKeyWordModel.ClassesInfo.ClassDetail> classDetails = new ArrayList<HotelKeyWordModel.ClassesInfo.ClassDetail>();

	private LayoutInflater inflater;

	public HotelKeyWordListAdapter(Context context) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public final HotelKeyWordModel.ClassesInfo.ClassDetail getClassDetail(int position) {
		// Returns null only for a null list; an out-of-range position still throws.
		return classDetails == null ? null : classDetails.get(position);
	}

	public final void setClassDetails(List<HotelKeyWordModel.ClassesInfo.ClassDetail> classDetails) {
		this.classDetails = classDetails;
	}

	@Override
	public int getCount() {
		return classDetails == null ? 0 : classDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return getClassDetail(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (classDetails != null ) {
			HotelKeyWordModel.ClassesInfo.ClassDetail item = getClassDetail(position);
			HotelKeyWordViewHolder holder = null;
			if (convertView == null) {
				// Inflated without a parent, so layout params on the XML root are not applied.
				view = inflater.inflate(R.layout.client_hotel_city_listview_item,
						null);

				holder = new HotelKeyWordViewHolder();
				holder.textView = (TextView) view.findViewById(R.id.textview_city);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (HotelKeyWordViewHolder) view.getTag();
			}

			// Style is reset on every bind: 16sp black text, 100 pixels tall, 5 pixels of padding,
			// centred vertically.
			if (item != null) {
				holder.textView.setText(item.locationName);
				holder.textView.setTextSize(16);
				holder.textView.setTextColor(Color.BLACK);
				holder.textView.setHeight(100);
				holder.textView.setPadding(5, 5, 5, 5);
				holder.textView.setGravity(Gravity.CENTER_VERTICAL);
			}
		}

		return view;

	}

	static class HotelKeyWordViewHolder {
		TextView textView;
	}
}
