/*
 * Shows five category pages in a ViewPager. Each page is a TravelDestinationTypeView built up
 * front from the matching list in the data object. instantiateItem adds the prebuilt view for that
 * position, and destroyItem only detaches it. The same view object is therefore added again when
 * the pager returns to that page.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.travelnote.fuck.bean.RelevanceTravelDestinationMode;
import com.alsaria.travelnote.fuck.view.TravelDestinationTypeView;

/**
 * @ClassName: DestinationPagerAdapter
 * @Description: 目的地分类 ViewPager 项适配器
 */
public class DestinationPagerAdapter extends PagerAdapter {


	// 0 景点 ,1 玩乐,2 美食,3 住宿, 4购物 
	public static String [] TYPES = {"VIEWSPOT","PLAY","RESTAURANT","HOTEL","SHOP" };
	/**
	 * Sized from TYPES and filled in the same order by the constructor, so views[i] is built with
	 * TYPES[i].
	 */
	private View [] views = new View[TYPES.length];

	public DestinationPagerAdapter(RelevanceTravelDestinationMode.Data data,Activity activity ) {
		this.views[0] =  new TravelDestinationTypeView(activity, data.viewspot,TYPES[0]);
		this.views[1] =  new TravelDestinationTypeView(activity, data.play,TYPES[1]);
		this.views[2] =  new TravelDestinationTypeView(activity, data.restaurant,TYPES[2]);
		this.views[3] =  new TravelDestinationTypeView(activity, data.hotel,TYPES[3]);
		this.views[4] =  new TravelDestinationTypeView(activity, data.shop,TYPES[4]);
	}

	@Override
	public int getCount() {
		return TYPES.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, which createPage returns.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}


	public View createPage(ViewGroup container, int position){
		View view = views[position];
		container.addView(view);
		return view;
	}

}
