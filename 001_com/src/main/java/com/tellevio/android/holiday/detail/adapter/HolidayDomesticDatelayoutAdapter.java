/*
 * Binds a list of GroupDateVoInFive entries to departure-date cells. getView inflates a cell once,
 * caches its three text views and its container in a ViewHolder kept in the view tag, and reuses
 * them when the adapter view recycles the cell. Each position shows a short date and a starting
 * price, except position 7, which shows a fixed more-dates label instead.
 */
package com.tellevio.android.holiday.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.GroupDateVoInFive;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 
 国内游的日期选择View适配器
 */
public class HolidayDomesticDatelayoutAdapter extends BaseAdapter {

    private Context context;
    private List<GroupDateVoInFive> dates;
	public HolidayDomesticDatelayoutAdapter(Context context,List<GroupDateVoInFive> dates) {
		this.context = context;
		this.dates = dates;
	}

	@Override
	public int getCount() {
		// The count follows the list passed to the constructor, so a null list throws here.
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.holiday_domestic_date_item, null);
			holder = new ViewHolder();
			holder.container = (LinearLayout) view.findViewById(R.id.linear);
			holder.routeText = (TextView) view.findViewById(R.id.route);
			holder.dateText = (TextView) view.findViewById(R.id.date);
			holder.moreText = (TextView) view.findViewById(R.id.more);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		//第8项显示固定的"更多日期"
		if(position==7){
			holder.moreText.setVisibility(View.VISIBLE);
			holder.moreText.setText("更多日期");
			holder.routeText.setVisibility(View.INVISIBLE);
			holder.dateText.setVisibility(View.INVISIBLE);
		}else{
			// A recycled cell may come from position 7, so every visibility is reset before
			// binding.
			holder.moreText.setVisibility(View.GONE);
			holder.routeText.setVisibility(View.VISIBLE);
			holder.dateText.setVisibility(View.VISIBLE);
			//设置日期
			String replaceDate=dates.get(position).departureDate.replaceAll("-", "/");
			holder.routeText.setText(replaceDate.substring(replaceDate.length()-5, replaceDate.length()));
			if(!StringUtils.isEmpty(dates.get(position).lowestSaledPrice)) {
				//设置最低价
				int price=Integer.parseInt(dates.get(position).lowestSaledPrice)/100;
				holder.dateText.setText("¥"+price+"起");
			} else {
				// Clears any price left over from a recycled cell.
				holder.dateText.setText("");
			}
		}
		holder.container.setBackgroundResource(R.drawable.border_aaaaaa_corner);
		return view;
	}

	private class ViewHolder {
		TextView routeText, dateText, moreText;
		LinearLayout container;
	}

}
