/*
 * Pages through recommended facilities in a ViewPager; each page shows an image and a facility
 * name and takes 80% of the pager's width. Each position is inflated once and kept in viewCache.
 * instantiateItem then reuses the cached page, and highlightItem reaches the cached pages to show
 * only the selected page's name. destroyItem only detaches a page from the container. Image clicks
 * go to an optional OnFacilityClickListener.
 */
package com.alsaria.ship.detail.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;

import java.util.ArrayList;
import java.util.List;

public class ShipIntroduceAdapter extends PagerAdapter {

    private Context context;
    /**
     * Filled once by copying in the constructor; later changes to the caller's list do not change
     * the page count.
     */
    private List<RopShipProductResponse.RecommendFacility> facilities = new ArrayList<>();
    /**
     * Keyed by page position; nothing in this class removes entries, so every inflated page is
     * kept for the adapter's lifetime.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    private OnFacilityClickListener listener;

    public ShipIntroduceAdapter(Context context, List<RopShipProductResponse.RecommendFacility> facilities) {
        this.context = context;
        // A null list gives zero pages.
        if(facilities != null) {
            this.facilities.addAll(facilities);
        }
    }

    @Override
    public int getCount() {
        return facilities.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view can be added again because destroyItem only removed it from the container.
        View view = viewCache.get(position);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ship_introduce_vp_item, container, false);
            ImageView imageView = view.findViewById(R.id.iv);
            TextView branchNameView = view.findViewById(R.id.tv_facility_name);
            final RopShipProductResponse.RecommendFacility facility = facilities.get(position);
            // A null facility or a missing image leaves the page with the layout's default image
            // and no name.
            if (facility != null && facility.image != null) {
                ImageLoader.display(facility.image.compressPicUrl, imageView, R.drawable.comm_coverdefault_180);
                branchNameView.setText(facility.branchName);
            }

            // The listener field is read at click time, so setting it after pages are built still
            // takes effect; the facility passed along may be null.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFacilityClick(facility);
                    }
                }
            });

            viewCache.put(position, view);
        }

        container.addView(view);

        return view;
    }

    @Override
    public float getPageWidth(int position) {
        // 0.8 makes each page 80% of the pager's width, so part of the next page shows.
        return 0.8f;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page view itself is the key object returned by instantiateItem, so identity
        // comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the list, and null entries, get an empty title.
        if (position < facilities.size()) {
            RopShipProductResponse.RecommendFacility item = facilities.get(position);
            if (item != null) {
                return item.branchName;
            }
        }
        return "";
    }

    /**
     * Pages not yet created are skipped by the null check. Other pages use INVISIBLE rather than
     * GONE, so their names keep their space and the page height does not change.
     */
    public void highlightItem(int position) {
        View view;
        for (int i = 0; i < viewCache.size(); i++) {
            view = viewCache.get(i);
            if (view != null) {
                if (i == position) {
                    view.findViewById(R.id.tv_facility_name).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.tv_facility_name).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Passing null stops further click callbacks.
     */
    public void setOnFacilityClickListener(OnFacilityClickListener listener) {
        this.listener = listener;
    }

    public interface OnFacilityClickListener {
        void onFacilityClick(RopShipProductResponse.RecommendFacility facility);
    }
}
