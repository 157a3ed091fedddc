/*
 * Hosts a fixed-ratio ViewPager of top images with a thin indicator bar beneath it that slides one
 * page width per page. The caller supplies an adapter, optionally with gallery data, and then
 * calls setup, which attaches the adapter, the page-change and touch listeners and sizes the
 * indicator. The touch listener drags the indicator with the finger and records the release
 * distance and page. The page-change listener animates the indicator into place when the pager
 * settles. With the gallery enabled, the last page acts as a trigger: selecting it bounces back
 * one page, and a long enough leftward swipe near the end opens an image grid activity.
 */
package com.alsaria.route.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.detail.activity.ImageGridviewShowActivity;

import java.util.List;

/**
 * 线路详情顶部的viewpager
 *
 */
public class RouteDetailTopView extends FrameLayout {

    private Context context;
    private View rootView;
    private PagerAdapter adapter;
    private ViewPager viewPager;
    private ImageView indicator;
    /**
     * Page that was current when the finger last lifted; the gallery check reads it when the pager
     * settles.
     */
    int lastPosition = 0;

    private boolean autoScrollEnabled = false, galleryEnabled = false;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * downX is where the current gesture started and lastX the position at the previous move
     * event, both raw screen x coordinates.
     */
    private int downX;
    private int lastX;
    /**
     * indicatorOffset is the indicator's current translation in pixels; itemWidth is the screen
     * width divided by the page count.
     */
    private int indicatorOffset, itemWidth;

    private int pageCount;
    /**
     * Minimum leftward release distance that opens the gallery.
     */
    private int scrollThreshold;
    /**
     * Signed distance of the last gesture from down to up; it is positive when the finger moved
     * left.
     */
    private int scrollDx;
    private List<String> imageUrls;
    private String galleryTitle;
    PageClickListener pageListener;

    public RouteDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public RouteDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public RouteDetailTopView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_route_detail_top_view, this);

        viewPager = (ViewPager) rootView.findViewById(R.id.top_viewpager);
        viewPager.setOffscreenPageLimit(3);
        indicator = (ImageView) rootView.findViewById(R.id.indicator);

        // The context must be an Activity because of this cast.
        screenWidth = DisplayUtils.getScreenWidth((Activity) context);
        // E.g. a 1080px wide screen gives a threshold of 432px.
        scrollThreshold = 2 * screenWidth / 5;// 2/5 width
        ViewGroup.LayoutParams viewPagerLP = viewPager.getLayoutParams();
        // On a 1080px wide screen the pager is 1080 * 120 / 315 = 411px high after integer
        // division.
        viewPagerLP.height = screenWidth * 120 / 315;// (屏幕宽度 / 图片长边) * 图片短边 -> 比例固定
        viewPager.setLayoutParams(viewPagerLP);
    }

    /**
     * Only stores the adapter; nothing takes effect until setup is called.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setData(PagerAdapter adapter, boolean galleryEnabled, String title,
                        List<String> images) {
        this.adapter = adapter;
        this.galleryEnabled = galleryEnabled;
        this.imageUrls = images;
        this.galleryTitle = title;
    }

    /**
     * Must run after setAdapter or setData; without an adapter it does nothing. The indicator is
     * sized and given its background only for more than one page. For example, 4 pages on a 1080px
     * screen give a bar 270px wide and 3dp high.
     */
    public void setup() {
        if (adapter != null) {
            viewPager.setAdapter(adapter);

            viewPager.setOnPageChangeListener(new PageChangeListener());
            viewPager.setOnTouchListener(new PagerTouchListener());

            pageCount = adapter.getCount();
            itemWidth = screenWidth / pageCount;
            if (pageCount > 1) {
                indicator.setBackgroundResource(R.drawable.comm_tab);
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                params.width = itemWidth;
                params.height = DisplayUtils.dpToPx(context, 3);
                indicator.setLayoutParams(params);
            }
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // SETTLING starts after the finger lifts and the pager animates to its target page.
            // Because a view's touch listener runs before its own touch handling, ACTION_UP has
            // already stored scrollDx and lastPosition at this point.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                // 从x1移动到x2
                int x1 = indicatorOffset;
                // Target offset measured from the indicator's layout left edge; the animation
                // starts from the current offset.
                int x2 = viewPager.getCurrentItem() * itemWidth - indicator.getLeft();
                // indicator左移右移
                TranslateAnimation animation = new TranslateAnimation(x1, x2, 0, 0);
                animation.setFillAfter(true);
                int dx = Math.abs(x2 - x1);
                // Duration in ms: moves longer than half a page are capped at a quarter page
                // width, and shorter moves take as many ms as pixels. E.g. with itemWidth 270, a
                // 270px move lasts 67ms and a 100px move lasts 100ms.
                animation.setDuration(dx > itemWidth / 2 ? itemWidth / 4 : dx);
                indicator.startAnimation(animation);
                // Stored as an absolute offset from the left edge for the next drag or settle.
                indicatorOffset = viewPager.getCurrentItem() * itemWidth;
                if (galleryEnabled) {
                    // The gallery opens only if the last release moved farther left than the
                    // threshold and the page at release was one of the last two.
                    if (scrollDx > scrollThreshold
                            && pageCount > 1
                            && lastPosition >= pageCount - 2
                            ) {
                        //在末尾滑动超过阈值时打开图片列表
                        AppLogger.logInfo("viewPager.getCurrentItem() " + viewPager.getCurrentItem()
                                + " count " + pageCount + " scrolldx " + scrollDx);
                        // Passes every image URL and a title, falling back to a fixed default, in
                        // a bundle under the extra "bundle". imageUrls must be non-null whenever
                        // the gallery is enabled.
                        Intent intent = new Intent(context, ImageGridviewShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("images",
                                imageUrls.toArray(new String[imageUrls.size()]));
                        bundle.putString("title", galleryTitle != null ? galleryTitle : "图片列表");
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The page listener hears every selection, before the gallery check.
            if (indicator == null) return;
            if (pageListener != null) pageListener.onClick(position);
            if (!galleryEnabled) return;
            // With the gallery on, landing on the final page jumps back to the one before it. E.g.
            // with 5 pages, landing on index 4 returns to index 3.
            if (position == pageCount - 1) {//最后一页
                AppLogger.logInfo("viewPager.getCurrentItem() " + viewPager.getCurrentItem()
                        + " count " + pageCount + " position " + position);
                if (pageCount > 1) scrollToPage(pageCount - 2);
            }
        }

    }

    class PagerTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returns false for every event, so the ViewPager still handles the touch itself and
            // this listener only observes the finger.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) motionEvent.getRawX();
                    downX = (int) motionEvent.getRawX();
                    // Resyncs the indicator offset with the current page at the start of each
                    // gesture.
                    indicatorOffset = viewPager.getCurrentItem() * itemWidth;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A positive dx means the finger moved left since the previous event, toward
                    // the next page.
                    int dx = (int) (lastX - motionEvent.getRawX());
                    // The indicator does not move while dragging past either end.
                    if ((viewPager.getCurrentItem() == pageCount - 1 && dx > 0) ||
                            (viewPager.getCurrentItem() == 0 && dx < 0)) {
                        break;
                    }
                    AppLogger.logInfo("viewPager.getCurrentItem() " + viewPager.getCurrentItem()
                            + " count " + pageCount + " dx " + dx);
                    // The indicator moves 1/pageCount of the finger distance, matching the ratio
                    // of indicator width to page width. E.g. with 4 pages, a 40px move shifts it
                    // 10px.
                    TranslateAnimation moveAnim = new TranslateAnimation(indicatorOffset,
                            indicatorOffset + dx / pageCount, 0, 0);
                    moveAnim.setFillAfter(true);
                    moveAnim.setDuration(Math.abs(dx));
                    indicator.startAnimation(moveAnim);
                    indicatorOffset += dx / pageCount;
                    lastX = (int) motionEvent.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    // E.g. a gesture that goes down at x 900 and up at x 400 gives 500, which is
                    // beyond the 432px threshold of a 1080px screen.
                    scrollDx = (int) (downX - motionEvent.getRawX());
                    lastPosition = viewPager.getCurrentItem();
                    break;
            }
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the gesture start before children receive the event, so any down inside this
        // view sets downX and lastX.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = (int) ev.getRawX();
            downX = (int) ev.getRawX();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Jumps the pager to position and animates the indicator there, starting from translation 0.
     * Afterwards indicatorOffset is set to position * itemWidth so later drags and settles start
     * from it.
     */
    public void scrollToPage(int position) {
        viewPager.setCurrentItem(position);
        int x2 = position * itemWidth - indicator.getLeft();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x2, 0, 0);
        translateAnimation.setFillAfter(true);
        int dx = Math.abs(x2 - 0);
        translateAnimation.setDuration(dx > itemWidth / 2 ? itemWidth / 4 : dx);
        indicator.startAnimation(translateAnimation);
        indicatorOffset = position * itemWidth;
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void setPageListener(PageClickListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface PageClickListener {
        void onClick(int position);
    }

}
