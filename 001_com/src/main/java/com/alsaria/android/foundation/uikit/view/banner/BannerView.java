/*
 * A RelativeLayout that hosts a BannerViewPager and a PageIndicator, showing a looping carousel of
 * images that Glide loads from each PageItem's title string. Every constructor runs
 * readAttributes, which inflates a layout, finds the pager and the indicator, and adds a
 * placeholder image. updateItems then copies data into the list that the inner ImagePagerAdapter
 * reads. With more than one item the adapter reports 2000 virtual pages, and every lookup takes
 * the position modulo the item count. Auto-play posts message 0 through a WeakHandler every
 * interval ms; each delivery advances one page and schedules the next. Dragging, detaching or
 * empty data stops it.
 */
package com.alsaria.android.foundation.uikit.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    protected BannerViewPager pager;
    private PageIndicator indicator;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Receives the real item index computed in onClick, not the virtual pager position.
     */
    private OnItemClickListener itemClickListener;

    /**
     * The divider.
     */
    private int dividerColor;
    /**
     * Created lazily by initDivider, and only when a divider color resource is set.
     */
    private Paint dividerPaint;

    /**
     * The default resource id picture.
     */
    private int defaultResId;

    /**
     * The default image view.
     */
    private ImageView defaultImageView;

    /**
     * Whether pages show the ad badge, and the badge's bottom margin in dp.
     */
    private boolean adStyle;
    /**
     * In dp, passed to every AdImageView that createPage builds while adStyle is true.
     */
    private int adMargin = 10;

    /**
     * Auto-play delay in milliseconds; readAttributes overwrites it from XML, with 5000 as the
     * fallback.
     */
    private int interval = 5000;
    private float ratio = 0.5f; // height = ratio * width

    /**
     * Always auto play when set true.
     */
    private boolean autoPlay = true;

    /**
     * The playing state.
     */
    private boolean playing = false;

    /**
     * Holds the view only through a WeakReference, so a pending delayed message does not keep the
     * view strongly reachable.
     */
    private Handler handler = new WeakHandler(this);
    /**
     * Owned by this view; updateItems replaces its contents in place, and the adapter, onClick and
     * createPage all read it.
     */
    private List<PageItem> items = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public void setAdStyle(boolean value) {
        this.adStyle = value;
    }

    public void setAdMargin(int margin) {
        this.adMargin = margin;
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The typed array is recycled in the finally block even if a read throws. Every needed value
     * is copied into fields or locals first because the array is used no more after that.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        int indicatorMarginBottom;
        int indicatorStyle;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0);
        try {
            interval = typedArray.getInt(R.styleable.BannerView_interval, 5000);
            defaultResId = typedArray.getResourceId(R.styleable.BannerView_defaultResId, 0);
            ratio = typedArray.getFloat(R.styleable.BannerView_ratio, 0.5f);
            dividerColor = typedArray.getResourceId(R.styleable.BannerView_divider, 0);
            indicatorStyle = typedArray.getInt(R.styleable.BannerView_indicatorStyle, 0);
            // -1 means the attribute is absent; getDimension returns pixels, so the value is used
            // without a dp conversion.
            indicatorMarginBottom = (int) typedArray.getDimension(R.styleable.BannerView_indicatorMarginBottom, -1);
        } finally {
            typedArray.recycle();
        }

        // Style 1 reuses banner_layout but moves the indicator to the bottom right, with 6dp right
        // and 20dp bottom margins; the cast requires the layout's indicator to be a
        // DotAdIndicator.
        if (indicatorStyle == 1) {
            inflate(context, R.layout.banner_layout, this);
            indicator = findViewById(R.id.indicator);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(20));
            ((DotAdIndicator) indicator).setLayoutParams(layoutParams);
        } else if (indicatorStyle == 2) {
            inflate(context, R.layout.foundation_layout_banner_long_dot, this);
            indicator = findViewById(R.id.indicator);
        } else {
            inflate(context, R.layout.banner_layout, this);
            indicator = findViewById(R.id.indicator);
        }

        // When the attribute is given, these params replace any set above. The right margin is 30
        // raw pixels, and the bottom margin is the attribute's pixel value.
        if (indicatorMarginBottom != -1) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, 30, indicatorMarginBottom);
            ((View) indicator).setLayoutParams(layoutParams);
        }

        // Both layouts must contain R.id.pager. The banner registers itself so it can relay page
        // events and pause auto-play while dragging.
        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);

        // Placeholder image shown until items are set; removed in updateItems
        defaultImageView = new ImageView(context);
        defaultImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        defaultImageView.setImageResource(defaultResId);
        // Added after the inflated children, so it draws above the pager until updateItems removes
        // it.
        addView(defaultImageView);
    }

   /**
    * Builds fresh params, so earlier rules and margins are dropped; the indicator is centered
    * horizontally with marginBottom given in dp.
    */
   public void centerIndicator(int marginBottom){
       LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
       layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
       layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
       layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
       layoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(marginBottom));
       ((View) indicator).setLayoutParams(layoutParams);
   }

    /**
     * Keeps the current left, top and right margins and replaces only the bottom margin, converted
     * from dp.
     */
    public void setIndicatorBottomMargin(int bottom){
        LayoutParams layoutParams = (LayoutParams) ((View) indicator).getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin,DisplayUtils.dpToPx(bottom));
        ((View) indicator).setLayoutParams(layoutParams);
    }

    public void resetIndicator(){
       centerIndicator(15);
    }

    /**
     * Null or empty input hides the banner and returns without touching the current items. Null
     * entries are skipped. Each remaining info becomes a PageItem whose title is its large image
     * URL, which createPage later loads, and whose onSelected does nothing.
     */
    public void setImageInfos(List<CrumbInfoModel.Info> infos){
        if (infos == null || infos.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        List<PageItem> images = new ArrayList<>();
        for (int i=0,size=infos.size();i<size;i++){
            final CrumbInfoModel.Info info = infos.get(i);
            if (info != null) {
                images.add(new PageItem() {
                    @Override
                    public String getTitle() {
                        return info.getLarge_image();
                    }
                    @Override
                    public void onSelected() {

                    }
                });
            }
        }
        setItems(images);
    }

    public void setItems(List<PageItem> items) {
        updateItems(items,true);
    }

    /**
     * The first call creates the adapter. Later calls notify it, and because getItemPosition
     * returns POSITION_NONE, every page is rebuilt from the new list. setGone decides whether an
     * empty list hides the banner.
     */
    public void updateItems(List<PageItem> items,boolean setGone) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            adapter = new ImagePagerAdapter();
            pager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        int count = this.items.size();
        if (count > 0) {
            setVisibility(View.VISIBLE);
            removeView(defaultImageView);

            // Start position is the middle point of whole pages.
            pager.setCurrentItem(count + 1000 - (1000 % count));
            indicator.updatePage(pager.getCurrentItem(), count);
            startAutoPlay();
        } else {
            // A count of 1 rather than 0 resets the indicators. DotAdIndicator ignores a zero
            // count, but with one dot it draws nothing. LetterIndicator shows 0/1.
            indicator.updatePage(0, 1);
            stopAutoPlay();
            if(setGone){
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps to 0 after the adapter's last page; for example, page 1999 of 2000 goes to 0.
     */
    public void nextPage() {
        if (hasAdapter() && pager.getAdapter().getCount() > 0) {
            int nextPosition = (pager.getCurrentItem() + 1) % pager.getAdapter().getCount();
            pager.setCurrentItem(nextPosition);
        }
    }

    private boolean hasAdapter() {
        return pager.getAdapter() != null;
    }

    /**
     * Does nothing while autoPlay is false. removeMessages comes first, so repeated calls from
     * attach, scroll idle and updateItems leave at most one pending tick, which always starts a
     * full interval from now.
     */
    public void startAutoPlay() {
        if (autoPlay) {
            playing = canAutoPlay();
            if (handler != null) {
                handler.removeMessages(0);
                if (playing) {
                    handler.sendEmptyMessageDelayed(0, interval);
                }
            }
        }
    }

    /**
     * Requires a visible banner with more than one adapter page, so a single-item banner never
     * rotates.
     */
    public boolean canAutoPlay() {
        return getVisibility() == View.VISIBLE && pager != null
                && pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
    }

    public void stopAutoPlay() {
        playing = false;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    public void resumeAutoPlay() {
        startAutoPlay();
    }

    public void pauseAutoPlay() {
        stopAutoPlay();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always width times ratio, whatever height the parent offers; for example, a
        // width of 1080 with ratio 0.5 gives an exact height of 540.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = (int) (width * ratio);

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The placeholder was added with default params, so it is measured again at the exact
        // banner size to fill the whole banner.
        if (defaultImageView != null) {
            defaultImageView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes the next measure pass apply the new ratio.
        this.requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Acts only on message 0 while the view still exists and playing is true. Each tick advances a
     * page and then calls startAutoPlay, which checks canAutoPlay again before scheduling the next
     * tick.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<BannerView> viewRef;

        WeakHandler(BannerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView view = viewRef.get();
            if (msg.what == 0 && view != null && view.playing) {
                view.nextPage();
                view.startAutoPlay();
            }
        }
    }

    /**
     * Every page shares this handler. The index comes from the pager's current item modulo the
     * item count, so page 1004 with 3 items gives index 2. The item's onSelected runs before the
     * listener, and the click is tracked even when items is empty.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if(CollectionUtils.isNotEmpty(items)){
            int position = pager.getCurrentItem() % items.size();
            items.get(position).onSelected();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        // A user drag stops the timer. Any other state restarts it only when it is not already
        // running, so settling after an auto-advance does not reset the pending tick.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) { // dragging
            stopAutoPlay();
        } else if (!playing) {
            startAutoPlay();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach tie the auto-play timer to the window.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);

        return more;
    }

    /**
     * dividerColor holds a color resource id, not a color; the paint is built once and reused.
     */
    private void initDivider() {
        if (dividerColor == 0) {
            return;
        }

        if (dividerPaint != null) {
            return;
        }
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(getResources().getColor(dividerColor));
        dividerPaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (dividerColor == 0) {
            return;
        }

        initDivider();
        // Drawn after the children, so the 1-pixel line at the bottom row lies above the pages.
        canvas.drawLine(0, getHeight()-1, getWidth(), getHeight()-1, dividerPaint);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            // A single item gives 1 page, more than one item gives 2000 virtual pages for looping,
            // and an empty list gives 0.
            return items == null ? 0 : items.size() > 1 ? 2000 : items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Maps the virtual position to a real index, builds an AdImageView or a plain ImageView,
         * and adds it to the container.
         */
        public ImageView createPage(ViewGroup container, int position) {
            if (CollectionUtils.isEmpty(items)) {
                return null;
            }

            //get real position
            position = position % items.size();
            ImageView imageView;
            if (adStyle) {
                AdImageView adImageView = new AdImageView(getContext());
                imageView = adImageView;
                adImageView.setBottomMargin(adMargin);
            } else {
                imageView = new ImageView(getContext());
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final PageItem item = items.get(position);
            // An empty title skips loading, so the page stays without an image.
            if (!TextUtils.isEmpty(item.getTitle())) {
                Glide.with(getContext()).load(item.getTitle())
                        .centerCrop()
                        .crossFade()
                        .placeholder(defaultResId)
                        .error(defaultResId)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(imageView);
            }
            // Every page shares BannerView's onClick, which finds the item from the pager position
            // rather than from this view.
            imageView.setOnClickListener(BannerView.this);

            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so new items replace the old images.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
