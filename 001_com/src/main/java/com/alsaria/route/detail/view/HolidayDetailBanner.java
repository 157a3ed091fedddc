/*
 * A fixed-aspect image carousel. setImages turns a list of URLs into ImageViews, repeating the
 * list so that swiping can wrap, and a PagerAdapter that reports 2000 pages cycles through them by
 * modulo. A letter-style indicator shows the current page out of the real URL count. An optional
 * placeholder view can take one slot if setPlaceholder is called before setImages, and item taps
 * report the index within the expanded item list.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.alsaria.android.foundation.uikit.view.banner.BannerViewPager;
import com.alsaria.android.foundation.uikit.view.banner.LetterIndicator;
import com.alsaria.android.foundation.uikit.view.banner.PageIndicator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;

import java.util.ArrayList;
import java.util.List;

public class HolidayDetailBanner extends RelativeLayout {

    private BannerViewPager viewPager;

    private PageIndicator indicator;

    private TextView messageView;

    /**
     * Height as a fraction of width; 0.5 unless the ratio attribute sets it.
     */
    private float ratio;

    private int defaultResId;

    private Context context;

    /**
     * Number of distinct URLs, or 1 when there are none; the indicator counts pages with it.
     */
    private int pageCount;

    private List<View> items = new ArrayList<View>();

    private View placeholderView;
    /**
     * -1 means no slot is replaced; the index counts positions in the repeated list.
     */
    private int placeholderIndex = -1;

    public HolidayDetailBanner(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public HolidayDetailBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public HolidayDetailBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0);
        int indicatorMarginBottom;
        try {
            defaultResId = array.getResourceId(R.styleable.BannerView_defaultResId, 0);
            ratio = array.getFloat(R.styleable.BannerView_ratio, 0.5f);
            array.getInt(R.styleable.BannerView_indicatorStyle, 0);
            // -1 marks the attribute as absent, which keeps the indicator where the layout puts
            // it.
            indicatorMarginBottom = (int) array.getDimension(R.styleable.BannerView_indicatorMarginBottom, -1);
        } finally {
            array.recycle();
        }

        inflate(context, R.layout.foundation_layout_banner_letter, this);
        indicator = (LetterIndicator) findViewById(R.id.indicator);
        messageView = (TextView) findViewById(R.id.message);
        messageView.setVisibility(GONE);
        if (indicatorMarginBottom != -1) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, 0, 0, indicatorMarginBottom);
            ((View) indicator).setLayoutParams(layoutParams);
        }

        viewPager = (BannerViewPager) findViewById(com.alsaria.android.foundation.R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager position back to a URL. With 3 URLs expanded to 9 items, position
                // 1000 gives 1000 % 9 = 1, then 1 % 3 = 1, shown as page 2.
                indicator.onPageSelected(position%items.size()%pageCount + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void showMessage(String message) {
        messageView.setVisibility(VISIBLE);
        messageView.setText(message);
    }

    public void setImages(List<String> urlList) {

        items.clear();

        if (CollectionUtils.isNotEmpty(urlList)) {
            int len = urlList.size();
            List<String> dataList = new ArrayList<>();
            dataList.addAll(urlList);
            // 多张图时复制列表，便于循环滑动
            if (len > 1) {
                // Each round adds one more copy while len doubles, so 3 URLs give 9 items (len 3,
                // 6, 12) and 2 URLs give 6. The item count is always a whole multiple of the URL
                // count, which keeps the indicator's modulo consistent.
                while (len < 7) {
                    dataList.addAll(urlList);
                    len += len;
                }
            }

            for (int i = 0; i < dataList.size(); ++i) {
                // The placeholder takes this slot instead of a loaded image; an index past the end
                // of the list never matches.
                if (i == placeholderIndex) {
                    items.add(placeholderView);
                } else {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    // Glide crops to fill, fades in, shows defaultResId while loading and on
                    // failure, and caches the transformed result on disk.
                    Glide.with(getContext())
                            .load(dataList.get(i))
                            .centerCrop().crossFade().placeholder(defaultResId).error(defaultResId)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(imageView);
                    items.add(imageView);
                }
            }

        }else{
            // With no URLs a single default image stands in, and the adapter then reports one
            // page.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView.setImageResource(defaultResId);
            items.add(imageView);
        }

        pageCount = urlList != null && urlList.size() > 0 ? urlList.size() : 1;
        // Updated before the new adapter is set, using whatever page the pager currently shows.
        indicator.updatePage(viewPager.getCurrentItem() % pageCount + 1, pageCount);
        viewPager.setAdapter(adapter);
    }

    public void setPlaceholder(View view, int index) {
        this.placeholderView = view;
        this.placeholderIndex = index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to width × ratio; for example, 1080 px wide at 0.5 gives exactly 540
        // px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY));
    }

    protected PagerAdapter adapter = new PagerAdapter() {

        @Override
        public int getCount() {

            // 多于一张时返回较大的数量，实现循环滑动
            if (items == null)
                return 0;
            else
                return items.size() > 1 ? 2000 : items.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each reused item gets a fresh listener. The reported index is the slot in items, so
            // with 9 items from 3 URLs taps report 0 to 8, not 0 to 2.
            items.get(position % items.size()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onItemClick(position % items.size());
                    }
                }
            });

            container.addView(items.get(position % items.size()));

            return items.get(position % items.size());
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removing the view lets the same item instance be added again when its slot comes
            // back around.
            container.removeView((View) object);
        }
    };

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
