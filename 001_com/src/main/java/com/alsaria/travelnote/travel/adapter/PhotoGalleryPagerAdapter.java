/*
 * Pages through PhotoBean images in a ViewPager, inflating one page per photo that shows the full
 * image and a selection check mark. instantiateItem builds a page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes it. The photo list starts empty, and getCount follows its size. Taps on the
 * check mark go to an OnPhotoSelectListener when one is held.
 */
package com.alsaria.travelnote.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.storage.PhotoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryPagerAdapter extends PagerAdapter{

    private Context context;

    private List<PhotoBean> photos;

    private LayoutInflater inflater;

    public PhotoGalleryPagerAdapter(Context context) {
        this.photos = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // PagerAdapter only sees a new count after notifyDataSetChanged is called.
        return photos.size();
    }

    public Object instantiateItem(final ViewGroup container, final int position) {
        // attachToRoot is false because the page is added to the container explicitly further
        // down.
        View view = inflater.inflate(R.layout.item_photo_page, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo);
        final ImageView selectView = (ImageView)view.findViewById(R.id.iv_selected);

        final PhotoBean photo = photos.get(position);

        String image = photo.imagePath;

        ImageLoader.display(TextUtils.isEmpty(image) || image.startsWith("file://") ? image : "file://" + image,
                            imageView, R.drawable.comm_coverdefault_180);

        // The mark is set once from isSelected when the page is built. The listener receives
        // selectView so it can redraw the mark itself.
        selectView.setImageResource(photo.isSelected ? R.drawable.comm_pay_choose_ischeck : R.drawable.comm_pay_choose_nocheck);

        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener != null) {
                    // position is the page index captured when this page was built.
                    listener.onSelectClick(container, selectView, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The view must be added to the container here, and the returned view is the key later
        // given to destroyItem and isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returned the page view itself as the key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * While this is null, check-mark taps are only tracked for analytics.
     */
    private OnPhotoSelectListener listener;

    public interface OnPhotoSelectListener{

        void onSelectClick(ViewGroup container, ImageView view, int position);
    }
}
