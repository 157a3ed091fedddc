/*
 * Shows up to nine CrumbInfoModel.Info entries as cells in rows of three. The count is rounded up
 * to a full row, so the last row is padded with empty cells. Every cell is inflated fresh from the
 * Activity's inflater. Real cells get a title and large image, while padding cells keep the bare
 * layout with their divider hidden. Dividers are also hidden after every third cell and after the
 * last real item, and the line is hidden on the third row.
 */
package com.tellevio.android.ship.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.List;

public class ShipIndexCompanyAdapter extends BaseAdapter {
	private Context context;
	private List<CrumbInfoModel.Info> items;
	public ShipIndexCompanyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Examples: 0 items give 0, 4 give 4 + 3 - 1 = 6, 6 stay 6, 8 give 9, and 12 are capped at
		// 9.
		int count = 0;
		if(items != null){
			count = items.size();
			if(count > 9)
				count = 9;
			else if(count % 3 != 0)
				count = count + 3 - count % 3;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Padding cells past the real items return null.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.log("getView.....");
		// The context is cast to Activity to use its inflater; convertView is not reused.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.ship_indexcompani_listitems, null);
		TextView title = (TextView) view.findViewById(R.id.shipcompany_name);
		ImageView icon = (ImageView) view.findViewById(R.id.ship_company_logo);
		View divider = view.findViewById(R.id.cruise_co_items_divider);
		View line = view.findViewById(R.id.line);
		if(items != null && position < items.size()){
			title.setText(items.get(position).getTitle());
			String src = items.get(position).getLarge_image();
			// An empty image URL skips loading, so the logo view keeps its layout default.
			if(!StringUtils.isEmpty(src))
				ImageCache.loadImage(src,icon, R.drawable.country_def);
			
		}else 
			divider.setVisibility(View.GONE);
		
		// (position + 1) % 3 == 0 marks row ends at positions 2, 5 and 8, where no divider
		// follows.
		if( ((position+1) % 3 == 0) || ( position + 1 == items.size())) 
			divider.setVisibility(View.GONE);
		// Positions 6 to 8 form the third row, the last one within the nine-cell cap.
		if(position > 5)
			line.setVisibility(View.GONE);
		return view;
	}

	public List<CrumbInfoModel.Info> getItems() {
		return items;
	}

	public void setItems(List<CrumbInfoModel.Info> items) {
		// Replaces the list reference; getCount and getView read it on their next call.
		this.items = items;
	}

}
