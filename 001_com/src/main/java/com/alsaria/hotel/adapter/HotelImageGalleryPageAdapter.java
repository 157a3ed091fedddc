/*
 * Pages through a caller-filled list of ImageViews in a ViewPager, using each ImageView itself as
 * the page key, so instantiateItem, destroyItem and isViewFromObject all work on the same view
 * object.
 */
package com.alsaria.hotel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotelImageGalleryPageAdapter extends PagerAdapter {

	private List<ImageView> images = new ArrayList<ImageView>();
	private int pageLimit = 8;

	public HotelImageGalleryPageAdapter() {

	}

	public List<ImageView> getImages() {
		return images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the ImageView itself, so it is removed directly.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A View may have only one parent, so the page is detached from the container and from the
		// container's parent before addView, which would throw for an attached child.
		ViewGroup parent = (ViewGroup) container.getParent();
		View child = images.get(position);
		if (parent != null) {
			parent.removeView(child);
		}
		container.removeView(child);
		container.addView(child, 0);
		return child;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page after the image list
		// changes.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
