/*
 * Pages through a list of map positions in a ViewPager, inflating each page fresh with the
 * destination name and address. instantiateItem adds the page to the container and returns the
 * view itself as the page key. That is why isViewFromObject compares by identity and destroyItem
 * casts the key back to a View to remove it.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.PositionVo;

import java.util.List;

public class HolidayNearbyMapAdapter extends PagerAdapter {
	private Context context;
	private List<PositionVo> positions;

	public HolidayNearbyMapAdapter(Context context,List<PositionVo> positions) {
		this.context = context;
		this.positions = positions;
	}

	@Override
	public int getCount() {
		// A null list yields no pages.
		return positions == null?0:positions.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public View addPageView(ViewGroup container, int position){
		View pageView = LayoutInflater.from(context).inflate(R.layout.holiday_nearby_map_item,null);
		TextView destName = (TextView)pageView.findViewById(R.id.dest_name);
		TextView address = (TextView)pageView.findViewById(R.id.address);
		destName.setText(positions.get(position).destName);
		address.setText(positions.get(position).address);
		// Pages are not recycled: each call inflates and adds a new view that fills the container
		// in both directions.
		container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return pageView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		 return addPageView(container,position);
	}

}
