/*
 * Builds one ImageView page for each image path, or a single placeholder page when there are no
 * paths, and serves those views to a ViewPager. The page count is capped by maxImageCount, which
 * defaults to 8. initImageView(Context, List) must fill the view list before the pager reads
 * getCount; it also records the full path count in imageCount, which can be larger than the number
 * of pages. Each page loads its picture through display. Tapping any page opens
 * ImageGalleryActivity with the title, the full path array and that page's index.
 */
package com.alsaria.android.foundation.business.imagegallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.R;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The imagePager adapter.
 */
class ImageGalleryPageAdapter extends PagerAdapter {

    /**
     * Views are reused across instantiations; getList hands out this same list, so changes made
     * through it change getCount.
     */
    private List<ImageView> list = new ArrayList<>();
    /**
     * Only takes effect if set before initImageView runs; a value of 0 or less gives no pages when
     * paths exist.
     */
    private int maxImageCount = 8;
    /**
     * Counts every path, not the pages: 12 paths with a cap of 8 give imageCount 12 and 8 pages,
     * while null or empty input gives 0.
     */
    private int imageCount;
    private String title;

    public List<ImageView> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as stale on notifyDataSetChanged, so a
        // rebuilt list is instantiated again.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object itself is removed, because the list may have been rebuilt since this
        // page was created.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A reused view may still be attached from an earlier instantiation, and addView throws if
        // the child already has a parent, so the view is detached from both the grandparent and
        // the container first.
        ViewGroup viewParent = (ViewGroup) container.getParent();
        View view = list.get(position);
        if (viewParent != null) {
            viewParent.removeView(view);
        }
        container.removeView(view);
        container.addView(view, 0);
        return view;
    }

    private ImageView initImageView(final Context context, final List<String> images, final int position,
                                    int imageResId) {
        // The view is built on the application context, but the click listener starts the activity
        // with the context passed in.
        ImageView imageView = new ImageView(context.getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (images != null && images.size() > 0) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    // The whole path list is sent, not just the capped pages, so the gallery can
                    // show images beyond maxImageCount.
                    bundle.putStringArray("images", images.toArray(new String[images.size()]));
                    bundle.putInt("position", position);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            }
        });
        String path = null;
        // If the position falls outside the list, or the list is null, the path stays null and
        // display gets no address.
        if (images != null && images.size() > position) {
            path = images.get(position);
        }
        display(imageView, path, imageResId);
        return imageView;
    }

    public void initImageView(final Context context, final List<String> images) {
        list.clear();
        imageCount = 0;
        if (images == null || images.size() == 0) {
            // A null list makes the click handler do nothing on this placeholder page.
            ImageView imageView = initImageView(context, null, 0, R.drawable.comm_coverdefault);
            list.add(imageView);
        } else {
            imageCount = images.size();
            for (int i = 0; i < images.size() && i < maxImageCount; i++) {
                ImageView imageView = initImageView(context, images, i, R.drawable.comm_coverdefault);
                list.add(imageView);
            }
        }
    }

    private void display(ImageView imageView, String image, int imageResId) {
        LogUtil.log("initContent()...path:" + image);
        // Null or empty paths are passed on unchanged, together with the placeholder resource id.
        if (StringUtils.isEmpty(image)) {
            ImageLoader2.display(image, imageView, Integer.valueOf(imageResId));
        } else {
            // relative paths are resolved against the picture host
            if (!image.startsWith("http")) {
                // Any path not starting with "http" (which also matches "https") gets the fixed
                // host prefix, so "a/b.jpg" becomes that prefix followed by "a/b.jpg".
                image = "http://pics.image-cdn.example/pics/" + image;
            }
            ImageLoader2.display(image, imageView, Integer.valueOf(imageResId));
        }
    }

    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageCount() {
        return imageCount;
    }
}
