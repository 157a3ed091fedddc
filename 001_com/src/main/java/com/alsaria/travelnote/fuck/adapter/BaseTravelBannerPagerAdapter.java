/*
 * Backs a ViewPager with banner pages inflated from one layout, and leaves each subclass to fill a
 * page through bindItem. instantiateItem builds a page with createView. That method inflates the
 * layout, gathers its views into a BannerHolder, sizes the image from the screen width computed
 * once in the constructor, binds the item and adds the page to the container. destroyItem removes
 * the page again. Each page view is its own key, so isViewFromObject compares by identity.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BaseTravelBannerPagerAdapter
 * @Description: 横幅 ViewPager 项适配器基类
 */
public abstract class BaseTravelBannerPagerAdapter<T> extends PagerAdapter {

    private Activity activity = null;
    private List<T> items = null;
    private LayoutInflater inflater = null;
    /**
     * Shared by every page's image view. It is computed once by initLayoutParams before any page
     * exists.
     */
    private RelativeLayout.LayoutParams imageLayoutParams = null;

    public BaseTravelBannerPagerAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<T>();
        this.inflater = LayoutInflater.from(this.activity);
        // Must run after activity is assigned, because it reads the display metrics from the
        // activity's window manager.
        initLayoutParams();
    }

    public boolean addItems(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key matches its own view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    private void initLayoutParams() {
        if (imageLayoutParams == null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Full screen width by half the width minus 15dp. For example, 1080px wide at 3x
            // density gives 1080 by (540 - 45) = 495px.
            RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(dm.widthPixels, (dm.widthPixels / 2) - DisplayUtils.dpToPx(15));

            imageLayoutParams = lParam;
        }
    }

    public View createView(ViewGroup container, int position) {

        // Inflated without a parent, so the container sizes the page with the MATCH_PARENT values
        // passed to addView below.
        View storeClosePromotionTemplate = this.inflater.inflate(R.layout.travel_banner_layout, null);

        BannerHolder holder = new BannerHolder();
        holder.image = (ImageView) storeClosePromotionTemplate.findViewById(R.id.imageView1);
        holder.image.setLayoutParams(imageLayoutParams);
        holder.label = (TextView) storeClosePromotionTemplate.findViewById(R.id.lable);
        holder.bottomLine = (View)storeClosePromotionTemplate.findViewById(R.id.bottom_bold_line);
        // An exception thrown by a subclass's bindItem is printed and swallowed, so the page is
        // still added to the container, even if it is only partly filled.
        try {
            bindItem(getItem(position), holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(storeClosePromotionTemplate, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        return storeClosePromotionTemplate;
    }

    public abstract void bindItem(T item, BannerHolder holder);

    /**
     * Holds the image, label and bottom line of one page, so that bindItem fills them without
     * looking up views again.
     */
    public static class BannerHolder {
        public TextView label = null;
        public ImageView image = null;
        public View bottomLine ;
    }
}
