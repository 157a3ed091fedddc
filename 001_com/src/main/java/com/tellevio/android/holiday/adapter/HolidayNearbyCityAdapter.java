/*
 * Supplies up to nine popular nearby-travel cities to a list or grid. Each row is a single text
 * view showing the entry's title, or its keyword when the title is empty. The list comes from
 * setInfos and may be null, which shows no rows.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 周边游 热门城市
 */
public class HolidayNearbyCityAdapter extends BaseAdapter {

	private Context context;
	protected List<CrumbInfoModel.Info> infos;

	public HolidayNearbyCityAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		int count = 0;
		if (infos != null) {
			count = infos.size();
			// Entries past the ninth are never shown; for 12 infos, getCount returns 9.
			if (count > 9){
				count = 9;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position past the end instead of throwing.
		return (infos != null && position < infos.size()) ? infos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.holiday_adapter_nearby_city, parent, false);
		}
		TextView txName = (TextView)convertView.findViewById(R.id.tx_name);
		String title = infos.get(position).getTitle();
		// An empty title falls back to the keyword, so a row with title "" and keyword "X" shows
		// "X".
		txName.setText(StringUtils.isEmpty(title)?infos.get(position).getKeyword():title);
		return convertView;
	}
	
	public void setInfos(List<CrumbInfoModel.Info> infos) {
		this.infos = infos;
	}

}
