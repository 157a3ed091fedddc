/*
 * Grid adapter for one page of hot recommendations, each cell showing an image, a title and an
 * optional content line. The constructor copies at most six entries into the adapter's own list,
 * so a page never shows more than six cells and later changes to the caller's list do not reach
 * it. getView reuses cells through a holder and binds a fresh click listener per position, while
 * the page index and channel name stay on the adapter.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayHotRecommendGridViewAdapter extends BaseAdapter {
	Context context;
	int pageIndex;
	String channelName;
	List<CrumbInfoModel.Info> items = new ArrayList<CrumbInfoModel.Info>();
	
	public HolidayHotRecommendGridViewAdapter(Context context, int pageIndex, String channelName, List<CrumbInfoModel.Info> items){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;

		// subList(0, 6) takes indexes 0 to 5, e.g. 10 entries leave 6 here while 4 entries are
		// copied whole; a null list throws at size().
		if (items.size() > 6) {
			this.items.addAll(items.subList(0, 6));
		}else {
			this.items.addAll(items);
		}
		this.channelName = channelName;
		this.pageIndex = pageIndex;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.holiday_hot_recommend_gridview, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setOnClickListener(new HolidayHotRecommendItemClickListener(this, position));

		// The stored image path goes through AppInfoUtil.getImageUrl, and the coverdefault_170
		// drawable id is passed to ImageLoader alongside it.
		ImageLoader.displayImage(AppInfoUtil.getImageUrl(items.get(position).getLarge_image()), holder.image, Integer.valueOf(R.drawable.coverdefault_170));
		holder.title.setText(items.get(position).getTitle());

		// An empty content hides the line with GONE and a non-empty one sets VISIBLE again, since
		// a recycled cell may have hidden it.
		if (!StringUtils.isEmpty(items.get(position).getContent())) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(items.get(position).getContent());
		}else {
			holder.content.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView image;
		TextView title;
		TextView content;
	}
}
