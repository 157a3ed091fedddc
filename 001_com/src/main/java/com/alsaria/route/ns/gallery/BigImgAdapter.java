/*
 * Supplies ViewPager pages for a flat photo list, one inflated page per item, loading each item's
 * hint field into a zoomable image view with a default cover placeholder. instantiateItem returns
 * the page view itself as the page key, so isViewFromObject compares by identity and destroyItem
 * casts the key back to a View to remove it.
 */
package com.alsaria.route.ns.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;

import java.util.ArrayList;

public class BigImgAdapter extends PagerAdapter {
    private ArrayList<GalleryItemInfo> photos;
    private Context context;

    BigImgAdapter(ArrayList<GalleryItemInfo> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages instead of failing on size().
        return CollectionUtils.isNotEmpty(photos) ? photos.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.nv_browse_big_img_layout, container, false);
        ImgPhotoView imgView = v.findViewById(R.id.iv);
        imgView.reset();

        //缩放放大倍数
        imgView.setMaxScale(2.0F);
        ImageLoader.display(
                photos.get(position).hint,
                imgView,
                R.drawable.comm_coverdefault_any
        );
        // The page must be attached here; the same view is returned as the key that destroyItem
        // later removes.
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return o == view;
    }
}
