/*
 * Shows a horizontally scrolling row of destination tabs, each with a title, an indicator triangle
 * and an icon. setPlaces rebuilds the row from a list, starts a Glide download of two bitmaps per
 * entry into index-keyed arrays, and selects the first tab. selectTab repaints every tab from
 * those arrays, giving the selected tab its small image and the others their large image. Download
 * callbacks repaint with the remembered selectedPosition, so icons fill in as they arrive. Tab
 * clicks are only reported through OnPlaceClickListener; the highlight moves only when a caller
 * calls selectTab.
 */
package com.alsaria.route.channel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向目的地
 */

public class HorizontalAbroadPlaceView extends LinearLayout {
    private Context context;
    private HorizontalScrollView scrollView;
    private List<CrumbInfoModel.Info> places;
    /**
     * Tab roots in list order; an entry's index here is the position used by selectTab, by the
     * bitmap arrays and by click reporting.
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    private String placeName;

    public HorizontalAbroadPlaceView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalAbroadPlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this layout, which must contain a HorizontalScrollView with id
        // multi_product_layout; setPlaces later gives it one generated row.
        View view = LayoutInflater.from(context).inflate(R.layout.route_multi_product_view, this);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.multi_product_layout);
        scrollView.setPadding(0, 0, 0, 0);
    }

    /**
     * Precondition: places is non-null and the context is an Activity, because of the size() call
     * and the cast below. Each call discards the previous tabs and bitmap arrays, so downloads
     * still running for an older list write into discarded arrays and cannot paint the new tabs.
     */
    public void setPlaces(List<CrumbInfoModel.Info> places) {
        this.places = places;
        largeBitmaps = new SparseArray<>();
        smallBitmaps = new SparseArray<>();
        tabViews.clear();
        scrollView.removeAllViews();
        LinearLayout subLayout = new LinearLayout(context);
        subLayout.setOrientation(HORIZONTAL);
        subLayout.setGravity(Gravity.CENTER);
        scrollView.addView(subLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //宽度
        int p = DisplayUtils.getScreenWidth((Activity) context);
        int num = places.size();
        // Up to five tabs share the screen width equally, and more tabs are made narrower so the
        // row scrolls. On a 1080 px screen, 4 tabs are 1080 / 5 = 216 px each, while 8 tabs are
        // 1080 * 2 / 11 = 196 px each after integer division, about five and a half visible at
        // once.
        int width = num <= 5 ? p / 5 : p * 2 / 11;

        for (int i = 0; i < num; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_place_view, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_name);
            textView.setSingleLine();
            ImageView imageView = (ImageView) view.findViewById(R.id.tab_line);
            ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);
            subLayout.addView(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The child views are kept as tags on the tab root so selectTab can restyle them
            // without searching again: first_tag is the title, second_tag the indicator line,
            // third_tag the icon.
            view.setTag(R.id.first_tag, textView);
            view.setTag(R.id.second_tag, imageView);
            view.setTag(R.id.third_tag, icon);
            textView.setText(places.get(i).getTitle());
            view.setOnClickListener(tabClickListener);
            tabViews.add(view);
        }
        // Downloads start only after every tab exists, since each callback repaints through
        // tabViews.
        for (int i = 0; i < places.size(); i++) {
            loadBitmap(places.get(i).getLarge_image(), i, largeBitmaps);
            loadBitmap(places.get(i).getImage(), i, smallBitmaps);
        }
        // Highlights the first tab at once; with an empty list the loop does nothing and
        // selectedPosition just becomes 0.
        selectTab(0);


    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    /**
     * Restyles every tab, not only the changed ones: the tab at position gets the highlight color,
     * the visible triangle and its small bitmap, and all others get the grey color, a hidden
     * triangle and their large bitmap. A tab whose bitmap has not loaded keeps the icon it showed
     * before. A position outside the list leaves every tab unselected.
     */
    public void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = (TextView) tabViews.get(i).getTag(R.id.first_tag);
            ImageView imageView = (ImageView) tabViews.get(i).getTag(R.id.second_tag);
            ImageView icon = (ImageView) tabViews.get(i).getTag(R.id.third_tag);
            if (position == i) {
                textView.setTextColor(getResources().getColor(R.color.color_d30775));
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.holiday_triangle);
                //设置图标
                if (smallBitmaps != null && smallBitmaps.get(i) != null) {
                    icon.setImageBitmap(smallBitmaps.get(i));
                }
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                imageView.setVisibility(View.GONE);

                if (largeBitmaps != null && largeBitmaps.get(i) != null) {
                    icon.setImageBitmap(largeBitmaps.get(i));
                }
            }
        }
    }

    private SparseArray<Bitmap> largeBitmaps = new SparseArray<>();
    private SparseArray<Bitmap> smallBitmaps = new SparseArray<>();
    /**
     * Remembered so a late bitmap callback repaints with the last chosen tab instead of going back
     * to tab 0.
     */
    private int selectedPosition;

    /**
     * Downloads imgUrl as a bitmap and stores it at position in the given array;
     * DiskCacheStrategy.SOURCE keeps the downloaded source data on disk.
     */
    private void loadBitmap(String imgUrl, final int position, final SparseArray<Bitmap> array) {
        Glide.with(context).load(imgUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> bitmapCircularTransition) {
                // Stores the bitmap under its tab index and redraws with the current tab selected, so the
                // icon appears even when it arrives after setPlaces has returned.
                array.put(position, bitmap);
                selectTab(selectedPosition);
            }

        });

    }

    /**
     * Receives the index of the tapped tab and that entry's title.
     */
    public interface OnPlaceClickListener {
        public void onClick(int position, String placeName);
    }

    OnPlaceClickListener clickListener;

    public void setOnPlaceClickListener(OnPlaceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    OnClickListener tabClickListener = new OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Finds the tapped view in tabViews to recover its index; without a registered
            // listener the tap does nothing except the analytics call.
            for (int i = 0; i < tabViews.size(); i++) {
                if (v.equals(tabViews.get(i))) {
                    if (clickListener != null) {
                        clickListener.onClick(i, places.get(i).getTitle());
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


}
