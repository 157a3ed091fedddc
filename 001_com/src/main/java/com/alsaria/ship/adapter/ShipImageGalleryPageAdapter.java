/*
 * Feeds a ViewPager from a prebuilt list of ImageViews. There is one view per image URL, up to
 * maxImages, or a single placeholder view when there are no images. setImages rebuilds that list,
 * and because getItemPosition always returns POSITION_NONE, refreshing the pager recreates every
 * page from the new views. Each view loads its URL, and a relative path gets a fixed picture host
 * added in front. Tapping a view opens ImageGalleryActivity with the title, the full URL list and
 * the tapped index.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ship.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShipImageGalleryPageAdapter extends PagerAdapter {

    private List<ImageView> imageViews;
    /**
     * Passed to the gallery screen as its title when an image is tapped.
     */
    private String title;
    /**
     * Limits how many views setImages builds. URLs past the limit are still sent to the gallery in
     * the full list.
     */
    private int maxImages = 8;

    public ShipImageGalleryPageAdapter() {
        imageViews = new ArrayList<ImageView>();
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object itself is removed, because setImages may have replaced the list since
        // this page was created.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone makes notifyDataSetChanged rebuild all pages, which setImages
        // relies on because it replaces the views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same ImageView instance is returned each time, and a view can have only one parent.
        // It is therefore detached from the container's parent and from the container before being
        // added at index 0, since addView throws for a view that already has a parent.
        ViewGroup parent = (ViewGroup) container.getParent();
        View view = imageViews.get(position);
        if(parent!=null){
            parent.removeView(view);
        }
        container.removeView(view);
        container.addView(view,0);
        return imageViews.get(position);
    }

    private ImageView createImageView(final Context context, final List<String> images, final int index,final int placeholderRes){
        // The view is built on the application context. The context passed in is kept to start the
        // gallery activity.
        ImageView imageView = new ImageView(context.getApplicationContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The placeholder view has no URLs, so tapping it is only tracked and opens
                // nothing.
                if(images!=null && images.size()>0){
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    // The whole URL list is sent, including entries past maxImages, so the gallery
                    // can page through all of them starting at this view's index.
                    bundle.putStringArray("images", images.toArray(new String[images.size()]));
                    bundle.putInt("position", index);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });
        String imagUrl = null;
        // A null list, or one too short for this index, leaves the URL null, so loadImage is left
        // with only the placeholder.
        if(images!=null && images.size()>index){
            imagUrl = images.get(index);
        }
        loadImage(imageView, imagUrl, placeholderRes);
        return imageView;
    }

    public void setImages(Context context, List<String> images){

        imageViews.clear();
        // The count is reset first so the empty case reports 0. For example, 10 URLs give a count
        // of 10 but only 8 views.
        imageCount = 0;
        if(images == null || images.size() == 0){
            imageViews.add(createImageView(context, null, 0, R.drawable.comm_coverdefault));
            return;
        }
        imageCount = images.size();

        for(int i = 0; i < images.size() && i < maxImages; i++){
            imageViews.add(createImageView(context, images, i,R.drawable.comm_coverdefault));
        }
    }

    private void loadImage(ImageView v, String path, int placeholderRes){
        AppLogger.logInfo("initContent()...path:" + path);
        // A null or empty path goes straight to the loader without the host prefix, together with
        // the placeholder.
        if(StringUtils.isEmpty(path)){
            ImageLoader.display(path, v, placeholderRes);
            return;
        }
        // relative paths are served from the picture host
        if(!path.startsWith("http")){
            path = "http://pics.example/pics/" + path;
        }
        ImageLoader.display(path, v, placeholderRes);
    }



    private int imageCount;

    public int getImageCount(){
        return imageCount;
    }
}
