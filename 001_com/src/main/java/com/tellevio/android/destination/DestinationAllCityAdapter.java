/*
 * Feeds the full city list with two row kinds. A row whose label contains "当前" inflates a header
 * layout with a grid of gridCities shown through GridAdapter. Every other row shows a city name,
 * with a section header that appears only when its label differs from the previous row's.
 * setGridCities must run before setCurrentCity or before a header row is bound, because both use
 * gridAdapter and gridCities. getPositionForSection lets a side index jump to the first row whose
 * label starts with a given letter.
 */
package com.tellevio.android.destination;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.DestinationsMoreSelectData;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.util.LogUtil;

import java.util.List;

public class DestinationAllCityAdapter extends BaseAdapter implements SectionIndexer{
	/**
	 * Used for inflating rows and building dialogs; GridAdapter casts it to Activity, so it must
	 * be one.
	 */
	Context context;

	private List<DestinationsMoreSelectData> cities;
	final boolean needResult;	//是否需要返回选中的结果

	private GridAdapter gridAdapter;
	/**
	 * The same list reference given to GridAdapter, so clearing it and adding to it in
	 * setCurrentCity changes what the grid shows.
	 */
	private List<DestinationsMoreSelectData> gridCities;


	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	public DestinationAllCityAdapter(Context c, List<DestinationsMoreSelectData> cities, boolean needResult) {
		this.cities = cities;
		context = c;
		this.needResult = needResult;
	}

	public void setGridCities(List<DestinationsMoreSelectData> gridCities) {
		this.gridCities = gridCities;
		// GridAdapter receives the caller's list itself, so later changes made to that list by the
		// caller also reach the grid.
		gridAdapter = new GridAdapter(context, this.gridCities);
	}

	/**
	 * Replaces the grid contents with the one given city; null leaves the grid unchanged.
	 */
	public void setCurrentCity(DestinationsMoreSelectData currentCity) {
		if (currentCity != null) {
			gridCities.clear();
			gridCities.add(currentCity);
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 因为在第一个GridView布局不同，因此需要区分。
	 */
	@Override
	public int getItemViewType(int position) {
		// Row type 0 is the located-city header, type 1 is an ordinary city; getViewTypeCount
		// returns 2 so the ListView only recycles a view into a row of the same type, which keeps
		// the ViewHolder2 fields valid.
		String label = getCity(position).getLabel();
		if (label.contains("当前")) {
			return 0;
		}

		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return cities != null ? cities.size() : 0;
	}

	public DestinationsMoreSelectData getCity(int position) {

		// With a null list this returns null; otherwise an out-of-range position throws
		// IndexOutOfBoundsException.
		return cities != null ? cities.get(position) : null;	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		/**
		 * 列表，如果当前FirstItem，和上一个Item的 首字符不同，那么需要显示首字符
		 * 如果当前列表是北京，首字符B 需要显示。
		 * 上一个列表是 曼谷 首字符M，也需要显示字符，表明下面列表是北京。
		 * 如果当前列表是北京，首字符B 需要显示。
		 * 上一列表也是北京，首字符B，那么当前列表就不需要显示，表明是北京是之前列表
		 */

		int type = getItemViewType(position);
		ViewHolder2 viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder2();
			switch (type) {
				// 当前GPS定位是北京，那么在第一个Item列表显示
			case 0:
				convertView = LayoutInflater.from(context).inflate(R.layout.destination_search_city_item_gps, null);
				viewHolder.gridCityNames = (WrapHeightGridView) convertView.findViewById(R.id.grid_city_names);
				viewHolder.pinyin = (TextView) convertView.findViewById(R.id.pinyin);
				viewHolder.separatorLine = (TextView) convertView.findViewById(R.id.separator_line);
				viewHolder.section = (LinearLayout)convertView.findViewById(R.id.section);
				convertView.setTag(viewHolder);
				break;
				// 之后位置 是除GPS定位之外的其他
			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.destination_outset_city_row, null);
				viewHolder.section = (LinearLayout)convertView.findViewById(R.id.section);
				viewHolder.separatorLine = (TextView) convertView.findViewById(R.id.separator_line);
				viewHolder.pinyin = (TextView) convertView.findViewById(R.id.pinyin);
				viewHolder.holidayCityName = (TextView) convertView.findViewById(R.id.holiday_city_name);
				convertView.setTag(viewHolder);
				break;
			default:
				break;
			}
		} else {
			// Because recycling stays within one view type, the tag here always holds the fields
			// this row type needs.
			viewHolder = (ViewHolder2) convertView.getTag();
		}

		switch (type) {
		case 0:
			// The header row shows its label in the pinyin slot.
			String currentPinyin = cities.get(position).getLabel();
			viewHolder.pinyin.setText(currentPinyin);

			viewHolder.gridCityNames.setAdapter(gridAdapter);
			// A new listener is attached on every bind. A grid click only shows a notice dialog
			// when the city has no destination URL; clicks on cities with a URL do nothing here.
			viewHolder.gridCityNames.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					DestinationsMoreSelectData detail = gridCities.get(position);

					if (TextUtils.isEmpty(detail.getDestUrl())) {
						Dialog builder = new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage("非常抱歉，当前城市暂无出境游!")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create();
						builder.show();

					}

				}
			});

			break;

		case 1:
			String label = cities.get(position).getLabel();
			String holidayCityName = cities.get(position).getName();
			// Example with labels B, B, M: row 0 shows its header; row 1 matches the previous
			// label and hides it; row 2 differs and shows M.
			if (position == 0) { // 直接添加。
				viewHolder.pinyin.setText(label);
				viewHolder.section.setVisibility(View.VISIBLE);
				viewHolder.separatorLine.setVisibility(View.VISIBLE);
			} else {
				String preLabel = cities.get(position - 1).getLabel();
				LogUtil.log("label is:" + label + "  preLabel is:" + preLabel);
				if (!label.equals(preLabel)) {
					
					viewHolder.pinyin.setText(label);
					viewHolder.section.setVisibility(View.VISIBLE);
					viewHolder.separatorLine.setVisibility(View.VISIBLE);
					
				} else {
					// Both branches set visibility explicitly because a recycled row keeps
					// whatever visibility it last had.
					viewHolder.section.setVisibility(View.GONE);
					viewHolder.separatorLine.setVisibility(View.GONE);
				}
			}
			viewHolder.holidayCityName.setText(holidayCityName);
			break;
		default:
			break;
		}
		return convertView;
	}


	/**
	 * Which fields are filled depends on the row type: gridCityNames stays null for ordinary rows
	 * and holidayCityName stays null for header rows.
	 */
	static class ViewHolder2 {
		LinearLayout section;//显示第一个字的容器
		TextView pinyin;	//显示第一个字
		WrapHeightGridView gridCityNames;
		TextView separatorLine;

		TextView holidayCityName;
		
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		int position = 0;
		if(sectionIndex == '#'){
			return position;
		}
		if(cities != null && cities.size() > 0){
			for (int i = 0; i < cities.size(); i++) {
				char firstChar = cities.get(i).getLabel().toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					position = i;
					return position;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Only the section-to-position direction is implemented: every position maps to section 0
		// and no section array is supplied.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public List<DestinationsMoreSelectData> getCities() {
		return cities;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setCities(List<DestinationsMoreSelectData> cities) {
		this.cities = cities;
	}
}
