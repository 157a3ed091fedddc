/*
 * Pager adapter whose pages are a caller-filled list of ImageViews; each page object is the view
 * itself. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages
 * from the current list.
 */
package com.alsaria.android.foundation.business.imagegallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

class ImageGalleryAdapter extends PagerAdapter {
    private List<ImageView> images = new ArrayList<ImageView>();
    private int pageLimit = 8;

    public List<ImageView> getImages() {
        return images;
    }

    public int getCount() {
        return images.size();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object itself is removed, because setImages or release may have replaced the
        // list since this page was created.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An ImageView can have only one parent, so it is detached from the container's parent and
        // from the container before it is added at index 0.
        ViewGroup vp = (ViewGroup)container.getParent();
        View view = images.get(position);
        if(vp != null) {
            vp.removeView(view);
        }
        container.removeView(view);
        container.addView(view, 0);
        return view;
    }

    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
