/*
 * Adapts a string array into a single-choice list whose rows each show a title and a radio button.
 * getView recycles rows through a holder stored in the view tag. It marks the row at the selected
 * index with a checked radio and a distinct text colour and leaves every other row unchecked. The
 * selection is held as an index, -1 for none, and is set with setSelectedPosition.
 */
package com.alsaria.mine.order.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.mine.R;

public class VisaFilterAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private String[] mData = null;
	private int mSeclectPosition = -1;

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	public VisaFilterAdapter(Context pContext, String[] pStr) {
		mInflater = LayoutInflater.from(pContext);
		mContext = pContext;
		mData = pStr;
	}

	@Override
	public int getCount() {
		// A null array yields an empty list, but getItemAt indexes mData directly and needs a
		// non-null array and an index in range.
		if (mData == null) {
			return 0;
		} else {
			return mData.length;
		}
	}

	public String getItemAt(int i) {
		return mData[i];
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, since rows have no other key.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder2 viewholder2;
		View cview;
		// A new row is inflated only when there is nothing to recycle; otherwise the holder saved
		// in the tag avoids repeated lookups.
		if (convertView == null) {
			viewholder2 = new ViewHolder2();
			cview = mInflater.inflate(R.layout.mine_visa_list_filter_item, null);
			viewholder2.tv = (TextView) cview.findViewById(R.id.visa_list_filter_title);
			viewholder2.iv = (RadioButton) cview.findViewById(R.id.visa_list_filter_radiobutton);
			cview.setTag(viewholder2);
		} else {
			cview = convertView;
			viewholder2 = (ViewHolder2) convertView.getTag();
		}
		viewholder2.tv.setText(mData[position]);
		// Both branches are needed because a recycled row may carry the previous row's checked
		// state; only text colour and radio state differ between them, since the background is the
		// same.
		if (mSeclectPosition == position) {
			viewholder2.tv.setTextColor(Color.parseColor("#f3007a"));
			cview.setBackgroundColor(Color.parseColor("#ffffff"));
			viewholder2.iv.setChecked(true);
		} else {
			viewholder2.tv.setTextColor(Color.parseColor("#666666"));
			cview.setBackgroundColor(Color.parseColor("#ffffff"));
			viewholder2.iv.setChecked(false);
		}
		return cview;
	}

	private class ViewHolder2 {
		TextView tv;
		RadioButton iv;
	}

	public String[] getItems() {
		return mData;
	}

	/**
	 * This only stores the index; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setSelectedPosition(int position) {
		mSeclectPosition = position;
	}
}
