/*
 * Provides an image carousel whose height follows its width by a ratio attribute, with a
 * letter-style page indicator over it. setImages builds one view per URL and repeats short URL
 * lists. The adapter then presents those views over an oversized page count, so swiping cycles
 * through them. Indicator numbers come from the real URL count, while click positions are indexes
 * into the repeated view list.
 */
package com.alsaria.route.ns.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.route.order.group.chooseres.base.view.RoundCornerImageView;
import com.alsaria.android.foundation.uikit.view.banner.BannerViewPager;
import com.alsaria.android.foundation.uikit.view.banner.LetterIndicator;
import com.alsaria.android.foundation.uikit.view.banner.PageIndicator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NsHolidayDetailBanner extends RelativeLayout {

    private ItemClickListener listener;

    private PageIndicator indicator;
    private BannerViewPager pager;

    // 默认图的资源ID
    private int defaultResId;
    // 宽高比例
    private float ratio;
    /**
     * The number of real images: the URL count, or 1 when there are none. It maps pager positions
     * back to indicator pages.
     */
    private int count;

    private Context context;

    private View placeholderView;

    /**
     * When this index matches a slot in the built list, placeholderView is used in that slot
     * instead of a loaded image. With -1, no slot matches.
     */
    private int placeholderIndex = -1;

    /**
     * Views the adapter hands to the pager. For short URL lists these hold the URLs several times
     * over.
     */
    private List<View> imageViews = new ArrayList<View>();

    public NsHolidayDetailBanner(Context context) {
        super(context);
        init(context, null);
    }

    public NsHolidayDetailBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NsHolidayDetailBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0);
        // -1 marks that no bottom margin was given, so the layout's own indicator position is
        // kept.
        int indicatorMarginBottom = -1;

        try {
            defaultResId = ta.getResourceId(R.styleable.BannerView_defaultResId, 0);
            // When the attribute is absent, the ratio defaults to 0.5, meaning half as tall as
            // wide.
            ratio = ta.getFloat(R.styleable.BannerView_ratio, 0.5f);
            ta.getInt(R.styleable.BannerView_indicatorStyle, 0);
            indicatorMarginBottom = (int) ta.getDimension(R.styleable.BannerView_indicatorMarginBottom, indicatorMarginBottom);
        } finally {
            ta.recycle();
        }

        inflate(context, R.layout.ns_layout_banner_letter, this);
        indicator = (PageIndicator) findViewById(R.id.indicator);
        // The layout's indicator must be a LetterIndicator, or this cast throws. It gets 12/4/12/4
        // padding.
        DisplayUtils.setIndicatorPadding((LetterIndicator) indicator, 12, 4, 12, 4, true);
        // Only an explicit margin replaces the indicator's layout params. The indicator is then
        // centred horizontally at the bottom, raised by that margin.
        if (indicatorMarginBottom != -1) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 0, indicatorMarginBottom);
            ((View) indicator).setLayoutParams(params);
        }
        pager = (BannerViewPager) findViewById(com.alsaria.android.foundation.R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts a raw pager position to a 1-based real page. Example: 3 URLs build 12
                // views, so position 14 gives 14 % 12 = 2, then 2 % 3 = 2, then +1 = page 3. The
                // view list is always the URL list repeated whole, so its size is a multiple of
                // count.
                indicator.onPageSelected(position % imageViews.size() % count + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置图片
     *
     * @param urls
     */
    public void setImages(List<String> urls) {
        // Each call starts from an empty list, dropping views from an earlier call.
        imageViews.clear();
        if (CollectionUtils.isNotEmpty(urls)) {
            int size = urls.size();
            List<String> data = new ArrayList<>();
            data.addAll(urls);
            // Lists of 2 to 6 URLs are doubled until they reach 7 or more: 2→4→8, 3→6→12, 6→12. A
            // single URL stays as is, because the adapter then shows one page. More views keep the
            // pages the pager holds at once distinct, since a view can have only one parent.
            while (size > 1 && size < 7) {
                data.addAll(urls);
                size += size;
            }
            for (int i = 0; i < data.size(); i++) {
                if (i == placeholderIndex) {
                    imageViews.add(placeholderView);
                } else {
                    RoundCornerImageView imageView = new RoundCornerImageView(getContext());
                    imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    // Each image loads through Glide, center-cropped with a cross-fade. It shows
                    // defaultResId while loading and on failure, and caches the transformed result
                    // on disk.
                    com.bumptech.glide.Glide.with(getContext())
                            .load(data.get(i))
                            .centerCrop().crossFade()
                            .placeholder(defaultResId)
                            .error(defaultResId)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(imageView);
                    imageViews.add(imageView);
                }
            }
        } else {
            // With no URLs, a single image of the default resource fills the banner, so the
            // adapter shows exactly one page.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setImageResource(defaultResId);
            imageViews.add(imageView);
        }

        // count uses the URL count, not the repeated list size, so 3 URLs show pages out of 3
        // rather than out of 12.
        count = CollectionUtils.isNotEmpty(urls) ? urls.size() : 1;
        // This reads the pager's current item from before the new adapter is attached.
        indicator.updatePage(pager.getCurrentItem() % count + 1, count);
        // Attaching the adapter again makes the pager rebuild its pages from the new view list.
        pager.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to width × ratio, so a 1080px width with ratio 0.5 measures 540px
        // tall, whatever the parent asks.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The position passed here is an index into the repeated view list, not into the URL list.
     * With 3 URLs it can be anything from 0 to 11.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    protected PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            if (imageViews == null) {
                return 0;
            }
            // More than one view reports 2000 pages, each mapped back to a view by position modulo
            // the list size, so swiping cycles through the list. A single view gives exactly one
            // page.
            return imageViews.size() > 1 ? 2000 : imageViews.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The click listener is replaced each time a page is created, so it reports the modulo
            // index of the most recent position using that view.
            imageViews.get(position % imageViews.size()).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position % imageViews.size());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            container.addView(imageViews.get(position % imageViews.size()));
            return imageViews.get(position % imageViews.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view frees it to be attached again when its modulo slot comes round at
            // another position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == o;
        }
    };
}
