/*
 * Feeds a ViewPager banner from a list of items. instantiateItem inflates a fresh page, sizes its
 * image with layout params computed once in the constructor, hands the item and holder to the
 * subclass's bindViewHolder, and attaches the page to the container. destroyItem detaches the same
 * view object that instantiateItem returned, which is why isViewFromObject compares by identity.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTravelBannerPagerAdapter<T> extends PagerAdapter {

	private Activity activity = null;
	private List<T> items = null;
	
	private LayoutInflater inflater = null;
	/**
	 * One instance is shared by every page, so all banner images get the same size.
	 */
	private RelativeLayout.LayoutParams itemLayoutParams = null;
	
	public BaseTravelBannerPagerAdapter(Activity activity) {
		super();
		this.activity = activity;
		items = new ArrayList<T>();
		inflater = LayoutInflater.from(this.activity);
		// Must run after activity is assigned, because it reads the activity window's display
		// metrics.
		initLayoutParams();
	}
	
	public boolean addItems(List<T> list){
		
		if(null!=list && list.size()>0){
			
			items.addAll(list);
			notifyDataSetChanged();
			return true;
		}
		
		return false;
	}
	
	public List<T> getItems(){
		
		return items;
		
	}
	
	@Override
	public int getCount() {
		
		return items.size();
	}
	
	public T getItem(int position){
		
		return items.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		return createView(container, position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View)object);
	}
	
	
	/**
	 * 按屏幕宽度计算图片尺寸，高度为宽度的一半减去 15
	 */
	private void initLayoutParams() {
			if (itemLayoutParams == null) {
				
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
				// For example, a width of 1080 with dpToPx(15) returning 45 gives params of 1080
				// by (540 - 45) = 495 pixels.
				itemLayoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels / 2 - DisplayUtils.dpToPx(15));
			}
	}
	
	public View createView(ViewGroup container, int position ) {
		// A new page is inflated on every call and nothing is recycled.
		View view = inflater.inflate(R.layout.travel_banner_layout, null);

		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.imageView1);
		holder.image.setLayoutParams(itemLayoutParams);
		holder.label = (TextView) view.findViewById(R.id.lable);
		holder.bottomLine = (View) view.findViewById(R.id.bottom_bold_line);
		
		// Binding errors are printed and swallowed, so the page is still added and the pager keeps
		// a view for this position.
		try {
			bindViewHolder(getItem(position), holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The page must be added to the container here, because the pager only receives the
		// returned object.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return view;
	}
	
	public static class ViewHolder {
		public ImageView image = null;
		public TextView label = null;
		public View bottomLine = null;
	}
	
	public abstract void bindViewHolder(T t, ViewHolder holder);
}
