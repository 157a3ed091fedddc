/*
 * Shows a horizontally paged image strip with a thin indicator bar underneath that slides to mark
 * the current page. The host supplies a PagerAdapter and then calls applyAdapter, which wires the
 * page-change and touch listeners and sizes the bar to one page's share of the width. While a
 * finger drags, touch handling moves the bar, and on release it records the whole gesture's
 * distance and the current page. The page-change listener then snaps the bar to the settled page.
 * When end swiping is enabled, it can also bounce back from the last page or open an image list
 * activity. Both listeners share the offset and touch-position fields.
 */
package com.alsaria.route.ns.newmap;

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

public class RouteDetailTopView extends FrameLayout {

    private ViewPager viewPager;
    private View rootView;
    private PagerAdapter pagerAdapter;
    private Context context;
    /**
     * Width the pager content spans: screen width minus 30dp, set in initViews. itemWidth is
     * derived from it in applyAdapter.
     */
    private int pageWidth;
    private int itemWidth;
    private ImageView indicator;//指示器
    private int pageCount;
    private int indicatorOffset;//Indicator offest
    private int touchX;//Touch event X-coordinate
    private int touchDownX;//Touch event X-coordinate
    /**
     * Distance from the down point to the up point, positive when the finger travelled left. It is
     * written on ACTION_UP and read when the pager settles.
     */
    private int scrollDx;
    private List<String> imageUrls;

    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * Must be called after setPagerAdapter, and does nothing without an adapter. Each page gets an
     * equal slice of pageWidth, so 690px over 3 pages gives an itemWidth of 230px. A zero count
     * gives zero width instead of dividing by zero, and the bar is only styled and sized when
     * there are at least two pages.
     */
    public void applyAdapter() {
        if (pagerAdapter == null) {
            return;
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTouchListener(new TopTouchListener());
        pageCount = pagerAdapter.getCount();
        itemWidth = pageCount > 0 ? pageWidth / pageCount : 0;
        if (pageCount > 1) {
            indicator.setBackgroundResource(R.drawable.comm_tab);
            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = itemWidth;
            params.height = DisplayUtils.dpToPx(context, 3);
            indicator.setLayoutParams(params);
        }
    }

    private boolean initialized = false;

    public RouteDetailTopView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public RouteDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public RouteDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ns_map_top_view, this);
        viewPager = (ViewPager) rootView
                .findViewById(R.id.top_viewpager);

        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(DisplayUtils.dpToPx(8));
        indicator = (ImageView) rootView.findViewById(R.id.indicator);

        // With a pageWidth of 690px, the swipe threshold is 690*2/5 = 276px and the pager height
        // is 690*127/345 = 254px, which keeps a 345:127 aspect.
        pageWidth = DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(30);
        swipeThreshold = pageWidth*2/5;
        ViewGroup.LayoutParams params1 = (ViewGroup.LayoutParams) viewPager.getLayoutParams();
        params1.height = pageWidth * 127 / 345;
        viewPager.setLayoutParams(params1);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if(indicator==null){
                return;
            }
            if (pageSelectListener != null) {
                pageSelectListener.onClick(position);
            }
            // With end swiping on, landing on the final page moves straight back to the one before
            // it, so the pager does not rest on the last page.
            if (endSwipeEnabled && position == pageCount - 1) {
                // 最后一页了
                AppLogger.logInfo("viewPager.getCurrentItem() " + viewPager.getCurrentItem() + " count " + pageCount + " position " + position);
                if(pageCount > 1) {
                    scrollToPage(pageCount - 2);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The animation's end subtracts indicator.getLeft(). A jump longer than half a slot
            // runs in itemWidth/4 ms, so a 230px move takes 57ms, while shorter jumps take one ms
            // per pixel.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                Animation animation = new TranslateAnimation(indicatorOffset,
                        viewPager.getCurrentItem() * itemWidth - indicator.getLeft(), 0f, 0f);
                animation.setFillAfter(true);
                int distance = Math.abs(viewPager.getCurrentItem() * itemWidth - indicator.getLeft() - indicatorOffset);
                animation.setDuration(distance > itemWidth / 2 ? itemWidth / 4 : distance);
                indicator.startAnimation(animation);
                // Stores the settled slot position so the next drag or settle starts from it.
                indicatorOffset = viewPager.getCurrentItem() * itemWidth;
                // Opens the image list only when the whole gesture moved more than swipeThreshold
                // to the left and the finger was released on one of the last two pages.
                if (endSwipeEnabled && scrollDx > swipeThreshold && pageCount > 1 && lastPage >= pageCount - 2){
                    AppLogger.logInfo("viewPager.getCurrentItem() " + viewPager.getCurrentItem() + " count " + pageCount + " scrolldx " + scrollDx);
                    // 最后一页了
                    Intent intent = new Intent(context, ImageGridviewShowActivity.class);
                    Bundle mBundle = new Bundle();
                    // The URLs go as a string array under "images" inside a bundle, which is
                    // attached as the "bundle" extra.
                    mBundle.putStringArray("images", imageUrls.toArray(new String[imageUrls.size()]));
                    mBundle.putString("title", "图片列表");
                    intent.putExtra("bundle", mBundle);
                    context.startActivity(intent);
                }
            }
        }
    }

    class TopTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = (int) event.getRawX();
                    touchDownX = (int) event.getRawX();
                    indicatorOffset = viewPager.getCurrentItem() * itemWidth;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dx is positive when the finger moved left since the last applied move.
                    // Dragging left on the last page or right on the first leaves the bar where it
                    // is.
                    int dx = (int) (touchX - event.getRawX());
                    if(viewPager.getCurrentItem() == (pageCount -1) && dx >0 || viewPager.getCurrentItem() == 0 && dx <0){
                        // 拦截
                    }else{
                        AppLogger.logInfo("viewPager.getCurrentItem() " + viewPager.getCurrentItem() + " count " + pageCount + " dx " + dx);
                        // The bar moves by the drag divided by the page count, so with 3 pages a
                        // 90px drag shifts it 30px, matching its shorter track.
                        Animation animation = new TranslateAnimation(indicatorOffset,
                                indicatorOffset+dx/pageCount,
                                0f, 0f);
                        animation.setFillAfter(true);
                        int distance = Math.abs(dx);
                        animation.setDuration(distance);
                        indicator.startAnimation(animation);
                        indicatorOffset = indicatorOffset+dx/pageCount;
                        // Only updated when a move is applied, so a skipped stretch at an edge is
                        // added into the next applied dx.
                        touchX = (int) event.getRawX();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // ACTION_UP falls through to the ACTION_CANCEL break. A cancelled gesture
                    // leaves scrollDx and lastPage from the previous release.
                    scrollDx = (int) (touchDownX - event.getRawX());
                    lastPage = viewPager.getCurrentItem();
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    break;

            }
            // Returning false leaves the event for the ViewPager, so it still pages itself.
            return false;
        }
    }

    private boolean endSwipeEnabled = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the down position as the event enters this view, before it reaches the pager's
        // touch listener.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getRawX();
            touchDownX = (int) ev.getRawX();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Unlike the settle animation, this one always starts from offset zero, then records the new
     * slot position in indicatorOffset.
     */
    public void scrollToPage(int index) {
        viewPager.setCurrentItem(index);
        Animation animation = new TranslateAnimation(0,
                index * itemWidth - indicator.getLeft(), 0f, 0f);
        animation.setFillAfter(true);
        int distance = Math.abs(index * itemWidth - indicator.getLeft() - 0);
        animation.setDuration(distance > itemWidth / 2 ? itemWidth / 4 : distance);
        indicator.startAnimation(animation);
        indicatorOffset = index * itemWidth;
    }

    public int getCurrentPage(){
        return viewPager.getCurrentItem();
    }

    public void setPageSelectListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    PageSelectListener pageSelectListener;

    /**
     * Called from onPageSelected with the newly selected page index.
     */
    public interface PageSelectListener {
        void onClick(int page);
    }

    /**
     * Page shown when the last gesture was released. It is compared with pageCount - 2 before the
     * image list is opened.
     */
    int lastPage = 0;
    private int swipeThreshold;

}
