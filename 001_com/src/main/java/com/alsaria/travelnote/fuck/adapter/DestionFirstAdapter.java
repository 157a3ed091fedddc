/*
 * Binds TravelList items into the banner pages of the base pager adapter. Each page image loads
 * the item's cover. On click, the page logs an analytics event and opens that item through
 * TravelUtils.openTravelListItem.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.view.View;

import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DestionFirstAdapter extends BaseTravelBannerPagerAdapter<TravelList> {

	public DestionFirstAdapter(Activity activity) {
		super(activity);
		this.activity2 = activity;
	}
	/**
	 * Holds its own reference to the activity because the base class keeps its activity field
	 * private.
	 */
	private Activity activity2 = null;
	@Override
	public void bindItem(TravelList item, BannerHolder holder) {
		ImageLoader.display(TravelUtils.toFullUrl(item.image), holder.image, R.drawable.comm_coverdefault);
		// The item is stored in the view's tag, so the click handler reads the clicked page's item
		// from the view it receives.
		holder.image.setTag(item);
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				Analytics.logEvent(activity2, "");
				TravelList item = (TravelList) v.getTag();
				TravelUtils.openTravelListItem(activity2, item);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

}
