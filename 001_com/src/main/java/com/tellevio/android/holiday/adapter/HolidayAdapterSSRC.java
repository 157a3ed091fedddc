/*
 * Grid adapter for name strings that always fills whole rows of three and shows at most nine
 * cells. getCount pads the real count, getView draws padding cells with no text, and each cell's
 * divider and button line are hidden by position. The context must be an Activity because getView
 * casts it to take its layout inflater.
 */
package com.tellevio.android.holiday.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;

import java.util.List;

public class HolidayAdapterSSRC extends BaseAdapter{

	private Context context;
	private List<String> items;

	public HolidayAdapterSSRC(Context context) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives 0, more than 9 names give 9, otherwise the count rises to the next
		// multiple of 3, e.g. 4 names give 6 cells and 6 names stay 6.
		int count = 0;
		if (items != null) {
			count = items.size();

			if (count > 9) {
				count = 9;
			} else {
				if (count % 3 != 0) {
					count += 3 - count % 3;
				}
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return (items != null && position < items.size()) ? items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.debug("getView.....");
		// A new view is inflated on every call and convertView is not reused.
		convertView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.holiday_adapter_nearby_city, null);
		TextView tx_name = (TextView) convertView.findViewById(R.id.tx_name);
		View line = convertView.findViewById(R.id.line);
		View line_btn = convertView.findViewById(R.id.line_btn);
		if (items != null && position < items.size()) {
			tx_name.setText(items.get(position));
		} else {
			line.setVisibility(View.GONE);
		}

		// Hides the divider at the end of each row of three, positions 2, 5 and 8, and after the
		// last real name.
		if ((position + 1) % 3 == 0 || (position + 1) == items.size()) {
			line.setVisibility(View.GONE);
		}

		// Positions 6 to 8 form the third row, whose cells lose the button line.
		if (position > 5) {
			line_btn.setVisibility(View.GONE);
		}
		return convertView;
	}

}
