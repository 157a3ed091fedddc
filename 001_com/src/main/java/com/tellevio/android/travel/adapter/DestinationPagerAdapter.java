/*
 * Pages through five fixed destination categories, one TravelDestinationTypeView per category. All
 * five are built in the constructor from the matching field of the data object. instantiateItem
 * attaches the prebuilt view for a position and destroyItem detaches it, so the same five view
 * objects are reused for the adapter's lifetime.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.travel.bean.RelevanceTravelDestinationMode;
import com.tellevio.android.travel.view.TravelDestinationTypeView;

public class DestinationPagerAdapter extends PagerAdapter {

	public static String[] types = {
		"VIEWSPOT",
		"PLAY",
		"RESTAURANT",
		"HOTEL",
		"SHOP"
	};
	/**
	 * Indexed in step with types, so views[i] shows the category named types[i]; its length
	 * follows types.length.
	 */
	private View[] views = new View[types.length];
	
	public DestinationPagerAdapter(RelevanceTravelDestinationMode.Data data,Activity activity) {
		super();
		
		views[0] = new TravelDestinationTypeView(activity, data.viewspot, types[0]);
		views[1] = new TravelDestinationTypeView(activity,data.play, types[1]);
		views[2] = new TravelDestinationTypeView(activity,data.restaurant, types[2]);
		views[3] = new TravelDestinationTypeView(activity,data.hotel, types[3]);
		views[4] = new TravelDestinationTypeView(activity,data.shop, types[4]);
	}
	
	@Override
	public int getCount() {
		// The page count is the number of entries in types, which is 5.
		return types.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		return attachView(container, position);
	}
	
	
    public View attachView(ViewGroup container, int position) {
    	
        View view = views[position];
        // The prebuilt view is added again each time its page is instantiated, which works because
        // destroyItem removed it from the container.
        container.addView(view);
        
        return view;
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		container.removeView((View)object);
	}
}
