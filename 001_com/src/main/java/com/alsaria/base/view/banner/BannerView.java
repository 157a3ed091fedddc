/*
 * Shows a horizontally paged image banner whose height is a fixed fraction of its width, with a
 * dot indicator and optional auto-advance. Callers pass items directly through setItems, or pass
 * CMS entries through setCrumbInfos. With more than one item the adapter presents 2000 virtual
 * pages and maps each position back to an item by modulo, so swiping runs a long way in both
 * directions. A weakly held Handler posts message 0 each interval milliseconds to move one page,
 * and dragging, attach and detach start or cancel that timer. Page events go to the indicator and
 * pageChangeListener, and a tap goes to the item and then to the click listener with the item
 * index.
 */
package com.alsaria.base.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.base.R;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Delay in milliseconds between automatic page advances; initView replaces it with the
     * interval attribute, which also defaults to 5000.
     */
    private int interval = 5000;

    private CustomViewPager viewPager;
    private DotAdIndicator indicator;

    /**
     * Image shown while there are no items, also used by Glide as the placeholder and error image;
     * it is 0 when the attribute is absent.
     */
    private int defaultResId;
    private ImageView defaultImage;

    /**
     * Height as a fraction of measured width, applied in onMeasure.
     */
    private float ratio = 0.5f;

    Paint paint = new Paint();

    private boolean autoScroll = true;
    /**
     * True while a scroll tick is meant to be pending. BannerHandler ignores messages while it is
     * false, and the scroll-state callback uses it to decide whether to restart.
     */
    private boolean autoPlaying = false;

    /**
     * The handler references this view weakly, so a queued delayed message does not keep the view
     * alive.
     */
    private Handler scrollHandler = new BannerHandler(this);

    private List<BannerItem> items;
    private OnBannerClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean adEnabled;
    private int dividerResId;// 控制分割线的资源，
    private Paint dividerPaint;// 分割线的画笔
	
    public BannerView(Context context) {
        super(context);
        initView(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    
    public void setAdEnabled(boolean enabled) {
    	this.adEnabled = enabled;
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Theme-resolved attributes; with attrs null (the one-argument constructor) every value
        // falls back to its default, and the array is recycled in finally even if a lookup throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0);
        try {
            interval = typedArray.getInt(R.styleable.BannerView_interval, 5000);
            defaultResId = typedArray.getResourceId(R.styleable.BannerView_defaultResId, 0);
            ratio = typedArray.getFloat(R.styleable.BannerView_ratio, 0.5f);
            dividerResId = typedArray.getResourceId(R.styleable.BannerView_divider, 0);
        } finally {
            typedArray.recycle();
        }

        // Inflating into this adds the pager and indicator as children, which the findViewById
        // calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.banner_layout, this);

        viewPager = (CustomViewPager) this.findViewById(R.id.pager);
        indicator = (DotAdIndicator) this.findViewById(R.id.indicator);

        viewPager.addOnPageChangeListener(this);

        // The placeholder is added last so it covers the pager until setItems removes it.
        defaultImage = new ImageView(context);
        defaultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        defaultImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        defaultImage.setImageResource(defaultResId);
        this.addView(defaultImage);
    }

    /**
     * Null entries are skipped. A null or empty list hides the view with GONE, while a non-empty
     * list whose entries are all null reaches setItems with no items and ends up INVISIBLE.
     */
    public void setCrumbInfos(List<CrumbInfoModel.Info> crumbInfos) {
        if (crumbInfos == null || crumbInfos.isEmpty()) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        List<BannerItem> items = new ArrayList<BannerItem>();
        for (int i = 0; i < crumbInfos.size(); i++) {
            CrumbInfoModel.Info crumbInfo = crumbInfos.get(i);
            if (crumbInfo != null) {
                items.add(new CrumbBannerItem(this, crumbInfo));
            }
        }
        setItems(items);
    }

    public void setItems(List<BannerItem> items) {
        this.items = items;
        final int size = this.items == null ? 0 : this.items.size();
        // A fresh adapter is set on every call, so the pager rebuilds its pages even when size is
        // 0.
        viewPager.setAdapter(new BannerPagerAdapter());
        if (size > 0) {
            this.setVisibility(View.VISIBLE);
            this.removeView(defaultImage);
            // Starts near the middle of the virtual range, on a page for item 0, leaving about
            // 1000 pages to swipe back through. With 3 items, 1000 % 3 is 1, so the position is 3
            // + 1000 - 1 = 1002, and 1002 % 3 = 0.
            viewPager.setCurrentItem(size + 500 * 2 - (500 * 2) % size);
            // The indicator reduces the raw position by modulo itself, so 1002 selects dot 0.
            indicator.setPageCount(viewPager.getCurrentItem(), size);
            startAutoScroll();
        } else {
            stopAutoScroll();
            this.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Advances one page and wraps to 0 after the last adapter position. With 2000 virtual pages,
     * position 1999 becomes 0, which maps to the item at 0 % size.
     */
    public void nextPage() {
        if (hasAdapter() && viewPager.getAdapter().getCount() > 0) {
            int current = viewPager.getCurrentItem() + 1;
            int count = viewPager.getAdapter().getCount();
            current = current % count;
            viewPager.setCurrentItem(current);
        }
    }

    private boolean hasAdapter() {
        return viewPager.getAdapter() != null;
    }

    /**
     * Removing message 0 before posting keeps at most one tick queued, so repeated calls from
     * attach, scroll-state changes and the handler do not speed up the rotation. Nothing is queued
     * unless canScroll holds.
     */
    public void startAutoScroll() {
        if (autoScroll) {
            autoPlaying = canScroll();
            if (scrollHandler != null) {
                scrollHandler.removeMessages(0);
                if (autoPlaying) {
                    scrollHandler.sendEmptyMessageDelayed(0, interval);
                }
            }
        }
    }

    /**
     * Auto-advance needs the view to be VISIBLE and more than one page; a single item gives a
     * count of 1.
     */
    public boolean canScroll() {
        return getVisibility() == View.VISIBLE && viewPager != null && hasAdapter() && viewPager.getAdapter().getCount() > 1;
    }

    public void stopAutoScroll() {
        autoPlaying = false;
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
        }
    }

    public void resumeAutoScroll() {
        startAutoScroll();
    }

    public void pauseAutoScroll() {
        stopAutoScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to width times ratio, whatever the parent offered. For example, width
        // 1080 with ratio 0.5 gives an EXACTLY spec of 540.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (defaultImage != null) {
            defaultImage.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes onMeasure run again with the new ratio.
        this.requestLayout();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The pager position is reduced to an item index, and the listener receives that index
        // rather than the virtual position.
        int index = viewPager.getCurrentItem() % items.size();
        items.get(index).handleClick();
        if (clickListener != null) {
            clickListener.onItemClick(index);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onScrollStateChanged(state);

        if(pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        // A user drag cancels the pending tick. Once the pager is idle or settling, the timer
        // restarts if it was stopped, so the next advance comes a full interval after the gesture.
        switch (state) {
        case ViewPager.SCROLL_STATE_DRAGGING:
            // When starting scrolling, stop scrollHandler
            stopAutoScroll();
            break;
        default:
            if(!autoPlaying){
                // restart scrollHandler
                startAutoScroll();
            }

            break;
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if(pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
    
    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Passes the raw virtual position, which DotAdIndicator reduces modulo its dot count.
        indicator.setSelectedIndex(position);
        if(pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    /**
     * Page image used when adEnabled is set. After the normal image, it draws the advertisement
     * badge bitmap at its own pixel size in the bottom-left corner.
     */
    @NBSInstrumented
    class AdBadgeImageView extends ImageView {

        private Bitmap badge = null;
        private Paint paint;
        private RectF rect;
        private int bitmapWidth, bitmapHeight;

        public AdBadgeImageView(Context context) {
            super(context);
            initBadge();
        }

        private void initBadge() {
            paint = new Paint();
            paint.setAntiAlias(true);
            rect = new RectF();
            // Decoded once per view; its size is kept to place the badge in onDraw.
            badge = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_advertisement);
            bitmapWidth = badge.getWidth();
            bitmapHeight = badge.getHeight();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Bottom-left rectangle of the bitmap's own size, recomputed on each draw so it
            // follows the current height.
            rect.set(0, getHeight() - bitmapHeight, bitmapWidth, getHeight());
            canvas.drawBitmap(badge, null, rect, paint);
        }
    }
    
    /**
     * Each position gets a new ImageView that is removed again on destroy; the view itself serves
     * as the key object.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }
        
        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            } else if (items.size() > 1) {
                // More than one item gives 2000 virtual pages that wrap to items by position %
                // size; zero or one item gives the real count.
                return 500 * 4;
            } else {
                return items.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public ImageView createItemView(ViewGroup parent, int position) {
            // Maps a virtual position to its item; for example, position 1004 with 3 items uses
            // item 2.
            int index = position % items.size();
            BannerItem item = items.get(index);
            ImageView imageItem;
			if (adEnabled) {
				imageItem = new AdBadgeImageView(getContext());
			} else {
				imageItem = new ImageView(getContext());
			}
            imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With an empty URL no Glide load starts, and the page shows no image.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                // Glide shows defaultResId while loading and on failure, crops to the page, skips
                // the fade, and caches the transformed result on disk.
                Glide.with(getContext()).load(item.getImageUrl()).centerCrop().dontAnimate().placeholder(defaultResId).error(defaultResId).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageItem);
            }
            // Every page shares the banner's onClick, which works out the item from the current
            // pager position rather than from this view.
            imageItem.setOnClickListener(BannerView.this);
            parent.addView(imageItem);
            return imageItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Auto-advance runs only while the view is attached; detaching cancels the queued tick.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }
    
	/**
	 * Receives the item index (position modulo item count) after the item's own click handling has
	 * run.
	 */
	public static interface OnBannerClickListener{
    	void onItemClick(int position);
    }
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
	    return super.drawChild(canvas, child, drawingTime);
	}
	
	  /**
     * 初始化分割线的画笔，只需初始化一次就可以了
     */
    private void ensureDividerPaint() {
        if (dividerResId != 0) {
            // 如果分割线画笔已经初始化，就不再初始化
            if (dividerPaint == null) {
                dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // getColor resolves dividerResId as a color resource.
                dividerPaint.setColor(getResources().getColor(dividerResId));
                dividerPaint.setStrokeWidth(1f);
            }
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The divider is drawn after the children so it stays on top of the pages, along the last
        // pixel row at height - 1.
        super.dispatchDraw(canvas);
        if (dividerResId != 0) {
            ensureDividerPaint();
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
        }
    }

    private static class BannerHandler extends Handler {

        private final WeakReference<BannerView> bannerRef;

        BannerHandler(BannerView banner) {
            bannerRef = new WeakReference<BannerView>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView banner = bannerRef.get();
            // Acts only on message 0, only while the banner still exists and autoPlaying is true.
            // After advancing, it calls startAutoScroll to queue the next tick, so the rotation
            // continues one message at a time.
            if (msg.what == 0 && banner != null && banner.autoPlaying) {
                banner.nextPage();
                banner.startAutoScroll();
            }
        }

    }

    /** A page for a CMS entry: its large image, and a tap opens the entry's page. */
    static class CrumbBannerItem implements BannerItem {
        private final BannerView bannerView;
        private final CrumbInfoModel.Info info;

        CrumbBannerItem(BannerView bannerView, CrumbInfoModel.Info info) {
            this.bannerView = bannerView;
            this.info = info;
        }

        @Override
        public String getImageUrl() {
            return info.getLarge_image();
        }

        @Override
        public void handleClick() {
            // Opens the entry with its title through HybridNavigator, using the banner's context.
            HybridNavigator.startActivityWithInfoSimple(bannerView.getContext(), info, info.getTitle());
        }
    }
}
