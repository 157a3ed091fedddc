/*
 * Grid adapter that shows one title string per cell from a list given at construction. Each cell
 * keeps a holder in its tag for reuse, and every bind attaches a new click listener carrying the
 * adapter and the current position, so a recycled cell reports its new position when tapped.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class HolidayHotGridviewAdapter extends BaseAdapter{

	Context context;
	List<String> items;
	int columnCount;  //不用
	
	public HolidayHotGridviewAdapter(Context context, List<String> items, int columnCount){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		// The list is stored as given, not copied, so the caller's later changes show up on the
		// next bind.
		this.items = items;
		this.columnCount = columnCount;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On first use the cell is inflated and its title view kept in a holder; later calls take
		// the holder back from the tag instead of calling findViewById again.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.holiday_place_choice_gridview, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setOnClickListener(new HolidayHotGridviewItemClickListener(this, position));

		holder.title.setText(items.get(position));
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView title;
	}

}
