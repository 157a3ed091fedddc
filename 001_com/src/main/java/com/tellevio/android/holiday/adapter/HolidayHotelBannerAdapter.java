/*
 * Pager adapter for a hotel image banner: each page is an ImageView created in code,
 * center-cropped and loaded from the image URL of the matching PopDetailModel.Image. getCount
 * treats a null image list as no pages, and destroyItem removes the same view that instantiateItem
 * returned.
 */
package com.tellevio.android.holiday.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.PopDetailModel;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.AppInfoUtil;

import java.util.List;

public class HolidayHotelBannerAdapter extends PagerAdapter{

	private Activity activity;
	private List<PopDetailModel.Image> images;

	private ViewGroup.LayoutParams layoutParams;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createBannerView(container, position);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    public View createBannerView(ViewGroup container, int position){
    	ImageView imageView = new ImageView(activity);
    	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	imageView.setLayoutParams(layoutParams);

    	ImageLoader.displayImage(AppInfoUtil.getImageUrl(images.get(position).hotelImageURl), imageView, Integer.valueOf(R.drawable.coverdefault));

    	// The two -1 arguments are ViewGroup.LayoutParams.MATCH_PARENT for width and height, so
    	// the image fills the page.
    	container.addView(imageView, -1, -1);
    	return imageView;
    }

    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
