/*
 * Lists departure cities grouped by the first letter of their pinyin. A letter header appears only
 * on the first row of each group, and SectionIndexer supports jumping to a letter. Headers are
 * decided by comparing each row with the row above, so the list must already be ordered with equal
 * first letters adjacent. getPositionForSection scans for the first city whose uppercased first
 * pinyin character equals the section value.
 */
package com.tellevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.model.HolidayCityItem;

import java.util.List;

/**
 * 节假日产品出发城市适配器
 * 
 */
public class HolidayOutsetCityAdapter extends BaseAdapter implements
		SectionIndexer {
	private Context context;
	private List<HolidayCityItem> cities;

	public HolidayOutsetCityAdapter(Context context, List<HolidayCityItem> citys) {
		super();
		this.cities = citys;
		this.context = context;
	}

	public final List<HolidayCityItem> getCities() {
		return cities;
	}

	public final void setCities(List<HolidayCityItem> cities) {
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities != null ? cities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cities != null ? cities.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so item ids do not identify cities.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity because of this cast; a new row is inflated on every
		// call.
		LayoutInflater inflater = ((Activity) (context)).getLayoutInflater();
		View view = inflater.inflate(R.layout.client_city_list_item, null);

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.header_layout);
		TextView dmzDivider = (TextView) view.findViewById(R.id.dmz_divider);

		HolidayCityItem city = cities.get(position);
		String pinyin = city.getPinyin();

		if (pinyin.equals(context.getString(R.string.holiday_city_hot))) {
			S.p(pinyin + ":" + String.valueOf(position) + ":"
					+ cities.get(position).getName());
		}

		String cityName = city.getName();
		// Throws if the pinyin is empty, since charAt(0) needs at least one character.
		char firstChar = pinyin.toUpperCase().charAt(0);

		// Row 0 always shows a header. The selected-city marker text is shown as it is, and any
		// other pinyin goes through bindSectionHeader.
		if (position == 0) {
			if (pinyin.equals(context.getString(R.string.holiday_city_selected))) {
				TextView headerLetterTextView = (TextView) layout
						.findViewById(R.id.header_letter);
				headerLetterTextView.setText(pinyin);
			} else {
				bindSectionHeader(layout, pinyin);
			}
		} else {
			// A header appears only when the first letter differs from the previous row's. With
			// beijing then baoding both start with B, so the second row hides its header and
			// divider.
			if (firstChar != cities.get(position - 1).getPinyin().toUpperCase()
					.charAt(0)) {
				bindSectionHeader(layout, pinyin);
			} else {
				layout.setVisibility(View.GONE);
				dmzDivider.setVisibility(View.GONE);
			}
		}

		TextView cityTextView = (TextView) view
				.findViewById(R.id.textview_city);
		cityTextView.setText(cityName);

		return view;
	}

	private void bindSectionHeader(LinearLayout layout, String pinyin) {
		TextView headerLetterTextView = (TextView) layout
				.findViewById(R.id.header_letter);
		// Hot-city group names are shown whole; any other pinyin shows only its first letter
		// uppercased, so shanghai gives "S".
		if (pinyin.contains("热门") || pinyin.equals(context.getString(R.string.holiday_city_hot))) {
			headerLetterTextView.setText(pinyin);
		} else {
			headerLetterTextView.setText(pinyin.substring(0, 1)
					.toUpperCase());
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// '#' section maps to the top of the list
		if (section == 35) {
			return 0;
		} else {
			if (cities != null) {
				// Returns the first matching index, or -1 when cities is null or no city starts
				// with that letter.
				for (int i = 0; i < cities.size(); i++) {
					char firstChar = cities.get(i).getPinyin().toUpperCase()
							.charAt(0);
					// The int section is compared with the char code, so callers pass a character
					// value such as 'B'.
					if (firstChar == section)
						return i;
				}
			}

			return -1;
		}

	}

	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
