/*
 * Feeds a ViewPager with image pages for a route gallery. setImages builds all page views up front
 * and keeps them in imageViews. At most eight images become pages, and a null or empty list gives
 * one placeholder page. instantiateItem reattaches the cached views, and getItemPosition returns
 * POSITION_NONE so the pager rebuilds its pages after a data change notification. Tapping a page
 * opens ImageGalleryActivity with the path list, the tapped index and the title field.
 */
package com.alsaria.route.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RouteImageGalleryPageAdapter extends PagerAdapter {

    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Caps the number of pages; a list of 10 paths yields 8 views, while imageCount records 10.
     */
    private int maxImages = 8;
    private int imageCount;
    private String shareTitle;

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // The page object is removed directly, because setImages may have replaced the list since
        // this page was created.
        container.removeView((View) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is cached and reused, and Android refuses to add a view that already has a
        // parent. It is therefore removed from the container's parent and from the container
        // before it is added back.
        ViewGroup vp = ((ViewGroup) container.getParent());
        View view = imageViews.get(position);
        if (vp != null) {
            vp.removeView(view);
        }
        container.removeView(view);
        // Inserted at index 0, in front of the container's other children.
        container.addView(view, 0);
        return view;
    }

    private ImageView createImageView(Context context, final List<String> images, final int index, int defaultImg) {
        // The view is built with the application context, while the click listener below starts
        // the gallery with the context passed in.
        ImageView imageView = new ImageView(context.getApplicationContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Placeholder pages hold a null list, so their clicks only reach the tracking
                // call.
                if (images != null && images.size() > 0) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    //传递参数
                    Bundle b = new Bundle();
                    b.putString("title", shareTitle);
                    // The whole path list is passed, including paths past maxImages, and index
                    // marks the tapped one.
                    b.putStringArray("images", images.toArray(new String[images.size()]));
                    b.putInt("position", index);
                    intent.putExtra("bundle", b);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

        // A null list or an index past its end loads a null path, which leaves the placeholder
        // resource shown.
        loadImage(imageView, (images != null && images.size() > index) ? images.get(index) : null, defaultImg);
        return imageView;
    }

    public void setImages(Context context, List<String> images) {
        // Rebuilds every page view from scratch but does not notify the pager. With POSITION_NONE,
        // a later notifyDataSetChanged replaces every page.
        imageViews.clear();
        imageCount = 0;
        if (images == null || images.size() == 0) {
            imageViews.add(createImageView(context, null, 0, R.drawable.comm_coverdefault));
        } else {
            imageCount = images.size();
            for (int i = 0; i < images.size() && i < maxImages; i++) {
                imageViews.add(createImageView(context, images, i, R.drawable.comm_coverdefault));
            }
        }
    }

    private void loadImage(ImageView imageView, String path, int resId) {
        AppLogger.logInfo("initContent()...path:" + path);
        // Empty or null paths still go through ImageLoader, so the placeholder resId is shown.
        if (StringUtils.isEmpty(path)) {
            ImageLoader.display(path, imageView, resId);
        } else {
            // Paths without an http prefix are treated as relative and given a fixed image host
            // prefix; https paths also start with http and pass through unchanged.
            if (!path.startsWith("http")) {
                path = "http://images.example/pics/" + path;
            }
            ImageLoader.display(path, imageView, resId);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so the pager drops and reinstantiates all pages when
        // notified.
        return POSITION_NONE;
    }
}
