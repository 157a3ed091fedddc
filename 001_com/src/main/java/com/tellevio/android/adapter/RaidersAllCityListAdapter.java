/*
 * Lists cities in rows, with an alphabet header on the first row of each letter group, and answers
 * SectionIndexer lookups from a letter to its first row. A row starts a group when the uppercased
 * first character of its letter differs from the previous row's. The cities must therefore be
 * sorted by letter for each letter to get a single header. getView inflates a new row on every
 * call and casts the context to Activity to get its inflater.
 */
package com.tellevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.RaidersChinaCityInfo;

import java.util.List;

public class RaidersAllCityListAdapter extends BaseAdapter implements SectionIndexer {
	
	private Context context;
	List<RaidersChinaCityInfo> cities;

	public List<RaidersChinaCityInfo> getCities() {
		return cities;
	}

	public void setCities(List<RaidersChinaCityInfo> cities) {
		this.cities = cities;
	}

	public RaidersAllCityListAdapter(Context context, List<RaidersChinaCityInfo> cities) {
		this.context = context;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.raiders_allforeign_city_row, null);
		LinearLayout section = (LinearLayout) convertView.findViewById(R.id.raiders_section_foreign);
		TextView separator_line = (TextView) convertView.findViewById(R.id.raiders_separator_line_foreign);
		TextView cityName = (TextView) convertView.findViewById(R.id.raiders_city_name_foreign);
		String place = cities.get(position).getName();
		String catelog = cities.get(position).getLetter();
		char firstChar = catelog.toUpperCase().charAt(0);
		// A freshly inflated row shows its header by its layout default, so only the non-header
		// branch has to hide the section and the separator.
		if (position == 0) {
			showSectionLetter(section, catelog);
		} else if (firstChar != cities.get(position - 1).getLetter().toUpperCase().charAt(0)) {
			showSectionLetter(section, catelog);
		} else {
			section.setVisibility(View.GONE);
			separator_line.setVisibility(View.GONE);
		}
		cityName.setText(place);
		return convertView;
	}

	private void showSectionLetter(LinearLayout section, String pinyin) {
		TextView Catalog = (TextView) section.findViewById(R.id.raiders_pinyin_foreign);
		Catalog.setText(pinyin.substring(0, 1).toUpperCase());
	}

	@Override
	public int getPositionForSection(int section) {
		// The section number is compared as a character code, so 66 matches the first city whose
		// letter starts with b or B. The result is -1 when no city has that letter or the list is
		// null.
		if (cities != null) {
			for (int i = 0; i < cities.size(); i++) {
				if (cities.get(i).getLetter().toUpperCase().charAt(0) == section) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
