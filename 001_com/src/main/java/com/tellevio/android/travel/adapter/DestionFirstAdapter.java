/*
 * Banner adapter over TravelList items. Each page loads its image from the item's image path with
 * a default cover, stores the item as the image view's tag, and gets a click listener that holds
 * this adapter.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;

public class DestionFirstAdapter extends
		BaseTravelBannerPagerAdapter<TravelList> {

	Activity activity = null;
	
	public DestionFirstAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void bindViewHolder(TravelList t, ViewHolder holder) {
		ImageLoader.displayImage(TravelUtils.buildImageUrl(t.image), holder.image, R.drawable.coverdefault);
		// The tag links the tapped image view back to its TravelList item.
		holder.image.setTag(t);
		holder.image.setOnClickListener(new DestinationCoverClickListener(this));
	}
}
