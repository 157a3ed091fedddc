/*
 * Shows a horizontally paged, auto-advancing strip of banner images whose height scales with
 * screen width, and hides itself when there are no banners. setBanners copies the list, sets up or
 * refreshes the looping adapter, centres the pager on the first banner and starts a timer. The
 * timer is a Handler message that advances one page and re-posts itself. Dragging, detaching or an
 * empty list cancels it, and returning to idle or re-attaching restarts it. Page events go to the
 * indicator and to an optional extra listener, and taps report the real banner index.
 */
package com.alsaria.android.main.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.uikit.view.banner.BannerIndicator;
import com.alsaria.android.foundation.uikit.view.banner.BannerItem;
import com.alsaria.android.foundation.uikit.view.banner.BannerViewPager;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.main.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HomeSelectedActivitiesBanner extends ConstraintLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Delay in milliseconds between automatic page advances; also the delay before the first
     * advance after any restart.
     */
    private int intervalMillis = 5000;
    private boolean autoPlay;
    /**
     * True only while a timer message is expected; BannerHandler ignores messages that arrive once
     * this is false.
     */
    private boolean shouldAutoScroll;
    private Handler autoScrollHandler;
    private BannerIndicator indicator;
    private List<BannerItem> banners;
    private OnItemClickListener itemClickListener;
    protected BannerViewPager viewPager;
    private ImageView imgHolder;


    /**
     * Color resource id passed to Glide as both placeholder and error image.
     */
    private int placeholderColor;

    private Paint linePaint;
    /**
     * Color resource id for the bottom divider; 0 means no divider is drawn.
     */
    private int lineColor;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * All three constructors set the same defaults and create the handler before init, because
     * init inflates children that later calls rely on.
     */
    public HomeSelectedActivitiesBanner(Context context) {
        super(context);
        autoPlay = true;
        shouldAutoScroll = false;
        banners = new ArrayList<>();
        autoScrollHandler = new BannerHandler(this);
        init(context, null);
    }

    public HomeSelectedActivitiesBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoPlay = true;
        shouldAutoScroll = false;
        banners = new ArrayList<>();
        autoScrollHandler = new BannerHandler(this);
        init(context, attrs);
    }

    public HomeSelectedActivitiesBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoPlay = true;
        shouldAutoScroll = false;
        banners = new ArrayList<>();
        autoScrollHandler = new BannerHandler(this);
        init(context, attrs);
    }

    /**
     * indicator is bound in init, so this works on any constructed banner.
     */
    public void setIndicatorSelected(int selectedRes) {
        indicator.setSelectedRes(selectedRes);
    }

    public void setIndicatorNormal(int normalRes) {
        indicator.setNormalRes(normalRes);
    }

    private void init(Context context, AttributeSet attrs) {
        placeholderColor = R.color.color_f4f4f4;
        lineColor = 0;
        View view = inflate(context, R.layout.main_layout_home_selected_activities_banner, this);
        indicator = (BannerIndicator) view.findViewById(R.id.indicator);
        viewPager = (BannerViewPager) findViewById(R.id.pager);
        int screenW = DisplayUtils.getScreenWidth(context);
        // pager height follows the 1172:232 image ratio of the width minus side margins
        int height = ((screenW-DisplayUtils.dpToPx(10)*2)* 232/1172);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(this);

        imgHolder = (ImageView) findViewById(R.id.img_holder);
    }

    /**
     * The incoming list is copied, so later changes to the caller's list do not affect the pager;
     * null is treated like an empty list.
     */
    public void setBanners(List<BannerItem> banners) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            BillboardPagerAdapter adapter1 = new BillboardPagerAdapter();
            viewPager.setAdapter(adapter1);
        } else {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every live page with
            // the new data.
            adapter.notifyDataSetChanged();
        }
        int count = this.banners.size();
        if (count > 0) {
            setVisibility(VISIBLE);
            imgHolder.setVisibility(GONE);
            // Picks a virtual page near the middle of the 2000-page loop whose index is a multiple
            // of count, so it shows banner 0 and can be swiped both ways; e.g. count 3: 3+1000-1 =
            // 1002, and 1002 % 3 = 0.
            viewPager.setCurrentItem(count + BillboardPagerAdapter.MAX_COUNT / 2 - (BillboardPagerAdapter.MAX_COUNT / 2) % count);
            indicator.setup(viewPager.getCurrentItem(), count);
            startAutoScroll();
        } else {
            stopAutoScroll();
            setVisibility(GONE);
        }
    }

    /**
     * Wraps modulo the virtual count, so after virtual page 1999 it jumps back to page 0.
     */
    public void scrollToNext() {
        if (hasAdapter()) {
            if (viewPager.getAdapter().getCount() <= 0) {
                return;
            }
            int cur = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
            viewPager.setCurrentItem(cur);
        }
    }

    private boolean hasAdapter() {
        return viewPager.getAdapter() != null;
    }

    /**
     * Clears any pending tick first so repeated calls never stack timers, then schedules one only
     * if autoPlay is on and scrolling is possible.
     */
    public void startAutoScroll() {
        if (autoPlay) {
            shouldAutoScroll = canAutoScroll();
            if (autoScrollHandler != null) {
                autoScrollHandler.removeMessages(0);
                if (shouldAutoScroll) {
                    autoScrollHandler.sendEmptyMessageDelayed(0, intervalMillis);
                }
            }
        }
    }

    /**
     * Needs at least two virtual pages, so a single banner (count 1) never auto-scrolls.
     */
    public boolean canAutoScroll() {
        return getVisibility() == VISIBLE && viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1;
    }

    public void stopAutoScroll() {
        shouldAutoScroll = false;
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(0);
        }
    }

    public void resumeAutoScroll() {
        startAutoScroll();
    }

    public void pauseAutoScroll() {
        stopAutoScroll();
    }


    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Fakes an endless loop: more than one banner yields MAX_COUNT virtual pages, each mapped back
     * to a real banner by modulo.
     */
    private class BillboardPagerAdapter extends PagerAdapter {

        static final int MAX_COUNT = 2000;

        @Override
        public int getCount() {
            if (banners == null)
                return 0;
            else
                return banners.size() > 1 ? MAX_COUNT : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone so notifyDataSetChanged destroys and re-creates them
            // instead of keeping stale images.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Maps a virtual position to its banner; e.g. with 3 banners, position 1004 shows
            // banner 2.
            int realPosition = position % banners.size();
            BannerItem banner = banners.get(realPosition);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.main_layout_home_selected_act_banner_img, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // With an empty URL nothing is loaded, and the inflated image is left as the layout
            // defines it.
            if (!TextUtils.isEmpty(banner.getImageUrl())) {
                Glide.with(getContext()).load(banner.getImageUrl())
                        .centerCrop().crossFade()
                        .placeholder(placeholderColor)
                        .error(placeholderColor)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(imageView);
            }
            // Every page image shares this view as its click listener; onClick works out the
            // banner from the pager's current item, not from the tapped view.
            imageView.setOnClickListener(HomeSelectedActivitiesBanner.this);
            container.addView(itemView);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View itemView = (View) object;
            container.removeView(itemView);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Converts the virtual current item to a real index the same way instantiateItem does, so
        // the item clicked and the index reported match the visible page.
        int cur = viewPager.getCurrentItem() % (banners.size());
        banners.get(cur).performClick();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(cur);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        // A user drag cancels the timer; any later state restarts it only if no tick is pending,
        // so the full interval counts from when the user lets go.
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
            stopAutoScroll();
        else if (!shouldAutoScroll)
            startAutoScroll();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        indicator.onPageScrolled(position, offset, offsetPixels);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Enter and exit instrumentation calls bracket the forwarding, as in onClick.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        indicator.onPageSelected(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restarts scrolling, and detaching stops it so no ticks are posted while the
        // view is off-screen.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * Creates the divider paint lazily and only once; a lineColor of 0 skips it.
     */
    private void initPaint() {
        if (lineColor == 0)
            return;
        if (linePaint != null) {
            return;
        }
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(lineColor));
        linePaint.setStrokeWidth(1);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineColor == 0) {
            return;
        }
        initPaint();
        // Drawn after the children so the 1px line sits on top of them along the bottom edge.
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, linePaint);
    }

    /**
     * Holds the banner weakly so a pending delayed message does not keep a detached view alive.
     */
    private static class BannerHandler extends Handler {
        private final WeakReference<HomeSelectedActivitiesBanner> bannerRef;

        BannerHandler(HomeSelectedActivitiesBanner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeSelectedActivitiesBanner banner = bannerRef.get();
            // The shouldAutoScroll check drops a tick that was already queued when scrolling
            // stopped; startAutoScroll then queues the next one.
            if (msg.what == 0 && banner != null && banner.shouldAutoScroll) {
                banner.scrollToNext();
                banner.startAutoScroll();
            }
        }
    }
}
