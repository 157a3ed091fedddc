/*
 * Backs a ViewPager with one ImageView page per image path, up to maxImages (8). loadImages
 * rebuilds the page list. Each page loads its picture through ImageLoader2 with a placeholder, and
 * on tap starts activityClass with the optional extra object, its own index and the whole path
 * list. getItemPosition always answers POSITION_NONE, so whenever the pager re-checks positions it
 * drops every page and calls instantiateItem again for the current list. getItemCount reports how
 * many paths were given, which can exceed the page count.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.activity.ImageGalleryActivity;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPageAdapter extends PagerAdapter {
    String title;
    /**
     * Caps the number of pages: with 12 paths only indices 0 to 7 get pages, while itemCount stays
     * 12.
     */
    private int maxImages = 8;
    private List<ImageView> images = new ArrayList<ImageView>();
    private int itemCount;
    
    /**
     * Read when a page is tapped, not when it is built, so changing it also retargets pages that
     * already exist.
     */
    Class<?> activityClass = ImageGalleryActivity.class;//页面跳转指向目标

    public List<ImageView> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object itself is removed, because loadImages may have replaced the list since
        // this page was created.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewParent vp = container.getParent();
        ViewGroup parent = (ViewGroup) vp;
        // A View can have only one parent, so the page is detached from the container's parent and
        // from the container before it is added; this keeps re-instantiation after POSITION_NONE
        // from failing in addView.
        ImageView child = images.get(position);
        if (null != parent) {
            parent.removeView(child);
        }
        container.removeView(child);
        container.addView(child, 0);
        return child;
    }

    private ImageView createImageView(final Context context, final Object object, final List<String> images, final int imgNO, int imgLoadingId) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, activityClass);
                // The extra object is put only when it is non-null; the gallery always gets
                // curIndex and pathList, and pathList is null for the placeholder page.
                if(object!=null)
                    intent.putExtra("extObject", (Serializable)object);
                intent.putExtra("curIndex", imgNO);
                intent.putExtra("pathList", (Serializable) images);
                context.startActivity(intent);
            }
        });
        // A null list, or an index past its end, passes a null path, so only the placeholder is
        // shown.
        loadImage(imageView, (null==images || images.size()<=imgNO?null:images.get(imgNO)), imgLoadingId);
        return imageView;
    }

    /**
     * 加载图片
     * @param images 图片路径
     */
    public void loadImages(Context context, Object object, List<String> images) {
        this.images.clear();
        // Null or empty input still yields one placeholder page, opening the gallery with index 0
        // and no paths; itemCount is reset to 0.
        if( null==images || images.size()==0 ){
            itemCount = 0;
            ImageView imageView = createImageView(context, object, null, 0, R.drawable.coverdefault);
            this.images.add(imageView);
            return;
        }
        itemCount = images.size();
        for(int c=0; c<images.size() && c<maxImages; c++){
            ImageView imageView = createImageView(context, object, images, c, R.drawable.coverdefault);
            this.images.add(imageView);
        }
    }
    
    public void loadImages(Context context, List<String> images) {
        loadImages(context, null, images);
    }

	    private void loadImage(ImageView imageView, String filePath, int imgLoadingId) {
	    	AppLogger.log("initContent()...path:"+filePath);
	        // A null or empty path goes to ImageLoader2 unchanged, so only the placeholder
	        // imgLoadingId appears. Any other path that does not start with "http" (which also
	        // matches https) gets CmsConstants.IMAGE_URL_PREFIX in front, so "a/b.jpg" becomes
	        // that prefix followed by "a/b.jpg".
	        if (StringUtils.isEmpty(filePath)) {
	            ImageLoader2.displayImage(filePath, imageView, imgLoadingId);
	        } else {
	            // 相对路径补全为完整地址
	            String url = (filePath.startsWith("http") ? filePath : CmsConstants.IMAGE_URL_PREFIX + filePath);
	            ImageLoader2.displayImage(url, imageView, imgLoadingId);
	        }
	 }

	public int getItemCount() {
		return itemCount;
	}


}
