/*
 * Supplies image cells for a two-column grid of activity entries. It keeps its own list, which the
 * constructor copies in and callers refill through getItems. getCount caps the count at 10 when
 * limited. getView sets divider lines from each cell's position, then binds the image and a click
 * listener.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐活动适配器
 * 
 */
public class TjhdAdapter extends BaseAdapter{

	/**
	 * Never reassigned; getItems returns this same list, so callers refill it in place before
	 * calling notifyDataSetChanged.
	 */
	private List<CrumbInfoModel.Info> items = new ArrayList<CrumbInfoModel.Info>();
	private String tag;
	Context context;
	private boolean showBottomLine=true;
	private boolean limited;
	
	public String getTag() {
		return tag;
	}

	public List<CrumbInfoModel.Info> getItems() {
		return items;
	}
	public TjhdAdapter(Context context, List<CrumbInfoModel.Info> items){
		if(ClassVerifier.ENABLED);
		this.context = context;
		// The 10-item cap is on by default; the three-argument constructor overrides it afterward.
		limited = true;
		// The entries are copied, so later changes to the caller's list do not reach the adapter.
		if(items != null && items.size() > 0){
			this.items.clear();
			this.items.addAll(items);
		}
	}
	public TjhdAdapter(Context context, List<CrumbInfoModel.Info> items, boolean limited) {
		this(context, items);
		this.limited = limited;
	}
	public void setShowBottomLine(boolean showBottomLine){
		this.showBottomLine=showBottomLine;
	}
	@Override
	public int getCount() {
		if(null == items) {
			return 0;
		} else if(limited && items.size() > 10){
			return 10;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	/**
	 * position goes straight to List.get, so an out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public CrumbInfoModel.Info getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId( int position) {
		return position;
	}

	class ViewHolder{
		ImageView titleImage;
		View topLine;
		View rightLine;
		View bottomLine;
	}
	
	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		// Positions outside the list return null instead of a view.
		if(items.size() > 0 && items.size() - 1>= position && position >=0){
			ViewHolder holder;
			if(null == convertView){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.tjhd_item_layout, null);
				holder.titleImage = (ImageView) convertView.findViewById(R.id.title);
				holder.topLine = convertView.findViewById(R.id.top_line);
				holder.rightLine = convertView.findViewById(R.id.right_line);
				holder.bottomLine = convertView.findViewById(R.id.bottom_line);
				// Image height is screen width * 122 / 621, which is 212 px on a 1080 px screen.
				// It is set only when a cell is first inflated.
				holder.titleImage.getLayoutParams().height =(int)(DisplayUtils.getDisplayMetrics(context).widthPixels * 122/ 621.0);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final CrumbInfoModel.Info item = items.get(position);
			// Only the first row, positions 0 and 1, gets a top line.
			if(position < 2){
				holder.topLine.setVisibility(View.VISIBLE);
			}else {
				holder.topLine.setVisibility(View.GONE);
			}
			if (showBottomLine == true) {
				holder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				holder.bottomLine.setVisibility(View.GONE);
			}
			// Odd positions form the right column and get no right line; entries with an empty
			// title get none either.
			if((position+1)%2 == 0 || StringUtils.isEmpty(item.getTitle()) ){
				holder.rightLine.setVisibility(View.GONE);
			}else{
				holder.rightLine.setVisibility(View.VISIBLE);
			}
			if(StringUtils.isEmpty(item.getLarge_image())){
				DisplayUtils.setDefaultImage(holder.titleImage, R.drawable.coverdefault_170);
			}else{
				holder.titleImage.setVisibility(View.VISIBLE);
				ImageLoader2.displayImage(item.getLarge_image(), holder.titleImage, R.drawable.coverdefault_170);
			}
			// A new listener is bound on every call with the current position, so a recycled cell
			// clicks through to its new entry.
			holder.titleImage.setOnClickListener(new ItemClickListener(this, position));

		}else{
			convertView = null;
		}
		return convertView;
	}

}
