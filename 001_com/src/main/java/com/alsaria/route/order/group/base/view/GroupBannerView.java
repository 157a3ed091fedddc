/*
 * Banner that pages through image items in a ViewPager, with a "current/total" text indicator and
 * an optional one-pixel divider along the bottom. setItems copies the list into the items field
 * that the inner adapter reads, and with more than one item the adapter reports 2000 virtual pages
 * that fold back onto items by modulo, so the user can keep swiping either way. A placeholder
 * image from the defaultResId attribute covers the banner until items arrive. Page events update
 * the indicator and are passed on to pageListener when it is set.
 */
package com.alsaria.route.order.group.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.uikit.view.banner.AdImageView;
import com.alsaria.android.foundation.uikit.view.banner.BannerViewPager;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.route.R;

import java.util.ArrayList;
import java.util.List;

public class GroupBannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private ImageView placeholderView;
    protected BannerViewPager pager;

    /**
     * Filled only by setItems; the adapter reads it on every page request and count.
     */
    private List<PageItem> items = new ArrayList<>();
    protected TextView indicator;

    private Paint dividerPaint;
    private boolean looping = true;
    private int defaultResId;
    private int dividerResId;
    private boolean adStyle = false;
    private ViewPager.OnPageChangeListener pageListener;
    private OnIndicatorClickListener indicatorClickListener;

    public GroupBannerView(Context context) {
        super(context);
        init(context, null);
    }

    public GroupBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GroupBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads the default image and divider colour resources from the BannerView attributes; 0
        // means unset, which turns the divider off.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0);
        try {
            defaultResId = typedArray.getResourceId(R.styleable.BannerView_defaultResId, 0);
            dividerResId = typedArray.getResourceId(R.styleable.BannerView_divider, 0);
        } finally {
            // Recycling in finally releases the array even if a lookup throws.
            typedArray.recycle();
        }
        inflate(context, R.layout.holiday_group_banner_layout, this);
        indicator = findViewById(R.id.tv_indicator);
        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        indicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indicatorClickListener != null){
                    indicatorClickListener.onIndicatorClick();
                }

            }
        });

        // Added last, so it draws above the pager and indicator until setItems removes it.
        placeholderView = new ImageView(context);
        placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        placeholderView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        placeholderView.setImageResource(defaultResId);
        addView(placeholderView);
    }

    public void setItems(List<PageItem> items) {
        setItems(items, true);
    }

    public void setItems(List<PageItem> items, boolean hideWhenEmpty) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // The adapter is created on the first call; later calls only notify it that items changed.
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();
            pager.setAdapter(pagerAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        int size = this.items.size();
        if (size > 0) {
            setVisibility(VISIBLE);
            removeView(placeholderView);
            // 从中间开始，且对应第一张
            int startItem = size + 1000 - 1000 % size;
            pager.setCurrentItem(startItem);
        } else if (hideWhenEmpty) {
            setVisibility(GONE);
        }

        // Resets the indicator to the first page, e.g. "1/3" for three items.
        indicator.setText(String.format("%s/%s",1,this.items.size()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the placeholder with the banner's own specs so it fills the same area.
        if (placeholderView != null) {
            placeholderView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Folds the virtual page back to an item: with 3 items, page 1003 gives 1003 % 3 + 1 = 2,
        // shown as "2/3".
        indicator.setText(String.format("%s/%s",((position) % items.size()) + 1,items.size()));
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
        indicatorClickListener = listener;
    }

    public interface OnIndicatorClickListener{
        void onIndicatorClick();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Created once, lazily, and only when a divider resource is set; dividerResId is used as a
     * colour resource.
     */
    private void ensureDividerPaint() {
        if (dividerResId == 0) {
            return;
        }
        if (dividerPaint != null) {
            return;
        }
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(getResources().getColor(dividerResId));
        dividerPaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the line on top of them, along the last pixel row.
        super.dispatchDraw(canvas);
        if (dividerResId == 0) {
            return;
        }
        ensureDividerPaint();
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            // More than one item gives 2000 virtual pages for wrap-around swiping; zero or one
            // item gives exactly that many pages.
            return items == null ? 0 : (items.size() > 1 ? 2000 : items.size());
        }

        public ImageView createPage(ViewGroup container, int position) {
            // Folds the virtual position onto a real index, e.g. position 1004 with 3 items uses
            // item 1004 % 3 = 2.
            position %= items.size();
            PageItem item = items.get(position);
            ImageView imageView;
            if (adStyle) {
                imageView = new AdImageView(getContext());
            } else {
                imageView = new ImageView(getContext());
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The item's title is loaded by Glide as the image source, with defaultResId shown
            // while loading and on error, and the transformed result cached on disk; an empty
            // title leaves the page blank.
            if (!TextUtils.isEmpty(item.getTitle())) {
                Glide.with(getContext()).load(item.getTitle()).centerCrop().crossFade().placeholder(defaultResId)
                        .error(defaultResId).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            }
            // The page view itself is the key object: it is added here, removed in destroyItem,
            // and matched by identity in isViewFromObject.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
