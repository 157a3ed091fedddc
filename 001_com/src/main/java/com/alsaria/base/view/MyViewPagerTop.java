/*
 * A banner carousel: a ViewPager of ImageViews built from a list of CrumbInfoModel.Info items,
 * with a circle page indicator, an optional search box and a fallback picture shown when the list
 * is null or empty. bindData makes one ImageView per item and stores the item's large image URL in
 * its tag; loadImage fetches a picture only when its page is first bound or selected. Auto-scroll
 * runs a one-thread scheduler that every 4 seconds advances currentPage and sends message 0 to a
 * main-looper Handler, which moves the pager. Touch tracking sets isDragging, which makes ticks
 * skip, and pauseAutoScroll, onDetachedFromWindow and release stop the scheduler.
 */
package com.alsaria.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.base.R;
import com.alsaria.base.adapter.MyPageAdapter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.indicator.CirclePageIndicator;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MyViewPagerTop extends LinearLayout {

    /**
     * Package-private fields are read and written by the nested handler, tick and listener
     * classes.
     */
    ViewPager viewPager;
    private RelativeLayout searchLayout;
    private EditText searchEdit;
    private ImageView voiceButton;
    private ImageView defaultPic;
    private View bottomLayout;
    Context context;
    private CirclePageIndicator indicator;
    MyPageAdapter pagerAdapter;

    /**
     * A new scheduler is made on each start and shut down by stopAutoScroll.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Index of the page shown or about to be shown; the tick advances it on the scheduler thread
     * and onPageSelected sets it on the main thread.
     */
    int currentPage = 0;
    /**
     * Guards startAutoScroll; pause, showDefaultPic and detaching clear it so a later start can
     * run.
     */
    boolean autoScrollStarted = false; // 自动翻动是否启动
    private boolean showSearch = true;
    private boolean loadingPlaceholder = false;
    private String subtitle;

    private float downX;
    private float downY;

    /**
     * While true, auto-scroll ticks do nothing.
     */
    boolean isDragging;

    int itemIndex = 0;
    boolean initialized = false;
    private ScheduledFuture<?> scheduledTask;

    /**
     * Both are built during field initialisation, before any constructor body calls initView, so
     * bindData can rely on them.
     */
    Handler handler = new PersonInfoCallback(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new ToolBarBackListener(this);
    String keyword;
    /**
     * 0 or less makes initView derive the height from the screen width.
     */
    private int headerHeight;

    public MyViewPagerTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.myViewPager);
        // visSearch defaults to true, and this constructor leaves the height to be derived.
        showSearch = a.getBoolean(R.styleable.myViewPager_visSearch, true);
        initView(context);
        a.recycle();
    }

    public MyViewPagerTop(Context context) {
        // Unlike the attribute constructor, this one hides the search box.
        this(context, false);
        if (ClassVerifier.preventVerify) {
        }
    }

    public MyViewPagerTop(Context context, boolean showSearch) {
        this(context, showSearch, 0, "", false);
    }

    public MyViewPagerTop(Context context, String keyword) {
        this(context, keyword, false);
    }

    public MyViewPagerTop(Context context, boolean showSearch, int height) {
        this(context, showSearch, height, "", false);
    }

    /**
     * showSearch keeps its field default of true, and the height is derived from the screen width.
     */
    public MyViewPagerTop(Context context, String keyword, boolean placeHolder) {
        super(context);
        this.keyword = keyword;
        this.loadingPlaceholder = placeHolder;
        initView(context);
    }

    public MyViewPagerTop(Context context, boolean showSearch, int height, String keyword, boolean placeHolder) {
        super(context);
        this.showSearch = showSearch;
        this.headerHeight = height;
        this.loadingPlaceholder = placeHolder;
        this.keyword = keyword;
        initView(context);
    }

    public void setLoadingPlaceholder(boolean placeholder) {
        loadingPlaceholder = placeholder;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private void initView(Context context) {
        this.context = context;

        currentPage = 0;
        autoScrollStarted = false;

        setBackgroundColor(this.context.getResources().getColor(R.color.color_00000000));
        setOrientation(LinearLayout.VERTICAL);
        // Inflated without a parent and added with MATCH_PARENT by WRAP_CONTENT params at the end
        // of this method, after the heights are set on its children.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_pager_top, null);
        viewPager = (ViewPager) view.findViewById(R.id.home_page);
        defaultPic = (ImageView) view.findViewById(R.id.default_pic);
        bottomLayout = view.findViewById(R.id.layout_btm);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        searchLayout = (RelativeLayout) view.findViewById(R.id.home_seacher_layout);
        searchEdit = (EditText) view.findViewById(R.id.seacher_edit);
        // Not focusable, so tapping the box does not give it focus.
        searchEdit.setFocusable(false);
        if (!showSearch) {
            searchLayout.setVisibility(View.GONE);
        }
        // Without an explicit height, the height keeps a 640:260 ratio to the screen width. The multiplication comes first so the
        // integer division loses little: 1080px gives 280800 / 640, which is 438.
        if (headerHeight <= 0) {
            // The cast requires an Activity context whenever no height was given.
            headerHeight = DisplayUtils.getScreenWidth((Activity) context) * 260 / 640;
        }
        if (headerHeight > 0) {
            setHeight(headerHeight);
        }
        voiceButton = (ImageView) view.findViewById(R.id.voice);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, params);

    }

    public void setData(List<CrumbInfoModel.Info> imageDatas) {
        bindData(imageDatas, true, true, 0);
    }

    /**
     * Old image views are cleared and the adapter notified before the new list is checked, so a
     * null or empty list leaves an empty pager hidden behind the default picture.
     */
    public void bindData(List<CrumbInfoModel.Info> data, boolean autoScroll, boolean showTitle, int scaleType) {
        if (pagerAdapter != null && pagerAdapter.getViews() != null) {
            pagerAdapter.getViews().clear();
            pagerAdapter.notifyDataSetChanged();
        }

        if (data != null && data.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            defaultPic.setVisibility(View.GONE);
            // Drops a page switch still queued for the previous list, so a stale currentPage is
            // not applied to the new one.
            handler.removeMessages(0);
            // Adapter and page listener are created once and reused by later calls.
            if (pagerAdapter == null) {
                pagerAdapter = new MyPageAdapter();
                viewPager.setOnPageChangeListener(pageChangeListener);
            }
            viewPager.setAdapter(pagerAdapter);
            for (int i = 0; i < data.size(); i++) {
                itemIndex = i;
                CrumbInfoModel.Info item = data.get(i);
                ImageView iconView = new ImageView(context);
                if (loadingPlaceholder) {
                    iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.banner_loading_2));
                } else {
                    iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.banner_loading_2));
                }
                // scaleType 0 fills the page and crops from the centre; any other value keeps the
                // picture's own size with the default scale type.
                if (scaleType == 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    iconView.setLayoutParams(params);
                    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    iconView.setLayoutParams(params);
                }
                // Only the URL is stored; loadImage reads it when the page is needed.
                iconView.setTag(item.getLarge_image());

                iconView.setOnClickListener(new LeaveDialogListener(this, showTitle, item));
                pagerAdapter.getViews().add(iconView);
                // Checked for every item, so the final state follows the full count: one item
                // hides the indicator, two or more show it at page 0.
                if (pagerAdapter.getCount() <= 1) {
                    indicator.setVisibility(View.GONE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setViewPager(viewPager);
                    indicator.setOnPageChangeListener(pageChangeListener);
                    indicator.setCurrentItem(0);
                }
            }
            pagerAdapter.notifyDataSetChanged();

            // Only the first page's picture is loaded here; the others load when onPageSelected
            // reports them.
            currentPage = 0;
            loadImage(currentPage);
            // startAutoScroll does nothing while auto-scroll is already started, so an earlier
            // 4-second schedule keeps running across a rebind.
            if (autoScroll) {
                startAutoScroll();
            }
        } else {

            showDefaultPic(); // 弹出默认的图片
        }
    }

    /**
     * Needs a bound adapter and a position within its views, or get throws; a view whose tag URL
     * StringUtils.isEmpty rejects keeps its loading drawable.
     */
    final void loadImage(int position) {
        ImageView iconView = (ImageView) pagerAdapter.getViews().get(position);
        String url = (String) iconView.getTag();
        if (!StringUtils.isEmpty(url)) {
            if (loadingPlaceholder) {
                ImageLoader2.displayImage(url, iconView, Integer.valueOf(R.drawable.banner_loading_2));
            } else {
                ImageLoader2.displayImage(url, iconView, Integer.valueOf(R.drawable.banner_loading_2));
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 暂停自动滚动
     */
    public void pauseAutoScroll() {
        // Clearing autoScrollStarted lets resumeAutoScroll start a fresh schedule; isDragging is
        // also set so a tick already running skips.
        autoScrollStarted = false;
        isDragging = true;
        stopAutoScroll();
        handler.removeMessages(0);
    }

    /**
     * 继续自动滚动
     */
    public void resumeAutoScroll() {
        // If auto-scroll is still started, this only clears isDragging.
        isDragging = false;
        startAutoScroll();
    }

    /**
     * 有当用户按着viewPager做横向移动时才认为是用户在拖动页面
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Tracking only: the return value is left to the base class, so this records drag state
        // without claiming events.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isDragging = true;
                downX = ev.getX();
                downY = ev.getY();
                super.onTouchEvent(ev);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getX() - downX;
                float moveY = ev.getY() - downY;
                // A move whose horizontal travel is at least its vertical travel counts as
                // dragging: 20 across and 50 down does not, so ticks continue during a vertical
                // scroll.
                isDragging = Math.abs(moveX) >= Math.abs(moveY)
                        ? true
                        : false;
            }
            break;
            case MotionEvent.ACTION_UP: {
                isDragging = false;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // dispatchTouchEvent sees every event of a gesture, including ones onInterceptTouchEvent
        // may not be called for, so the end of a drag is caught here.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isDragging = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 启动自动滚动
     */
    private void startAutoScroll() {
        if (!autoScrollStarted) {
            autoScrollStarted = true;
            // Any earlier scheduler is stopped first so only one tick source runs.
            stopAutoScroll();
            scheduler = Executors
                    .newScheduledThreadPool(1);
            // First tick after 4 seconds, then every 4 seconds; the tick runs on the scheduler
            // thread, so it hands the page change to the main-looper handler instead of touching
            // views.
            scheduledTask = scheduler.scheduleAtFixedRate(new AgreementLinkClickListener(this), 4, 4,
                    TimeUnit.SECONDS);
        }
    }

    /**
     * Shows the fallback picture in place of the pager and indicator, and clears autoScrollStarted
     * so a later bindData can start auto-scroll again.
     */
    private void showDefaultPic() {
        autoScrollStarted = false;
        defaultPic.setVisibility(View.VISIBLE);
        DisplayUtils.setBackground(defaultPic, context.getResources().getDrawable(R.drawable.banner_loading_2));
        viewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
    }

    /**
     * Each height is set only where the view and its layout params exist; the params are changed
     * in place, which does not request a new layout by itself.
     */
    public void setHeight(int height) {
        if (viewPager != null && viewPager.getLayoutParams() != null) {
            viewPager.getLayoutParams().height = height;
        }
        if (bottomLayout != null && bottomLayout.getLayoutParams() != null) {
            bottomLayout.getLayoutParams().height = height;
        }
        if (defaultPic != null && defaultPic.getLayoutParams() != null) {
            defaultPic.getLayoutParams().height = height;
        }

    }

    /**
     * 设置滚动的banner高度
     */
    public void setPagerAndBottomHeight(int height) {
        if (viewPager != null) {
            viewPager.getLayoutParams().height = height;

        }
        if (bottomLayout != null) {
            bottomLayout.getLayoutParams().height = height;

        }

    }

    /**
     * Afterwards viewPager is null, so bindData is not to be called again; the handler's null
     * check keeps a late message 0 harmless.
     */
    public void release() {
        pauseAutoScroll();
        if (viewPager != null) {
            viewPager.setAdapter(null);

            viewPager.removeAllViews();
            viewPager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.getViews().clear();
        }
        removeAllViews();
    }

    private void stopAutoScroll() {
        if (scheduledTask != null) {
            // cancel(true) interrupts a tick that is running, and shutdownNow ends the scheduler's
            // thread.
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stopping here keeps the scheduler thread from ticking after the view leaves the window,
        // and clearing the flag lets a later start create a new schedule.
        autoScrollStarted = false;
        stopAutoScroll();
    }



    /** Moves the pager to currentPage when the auto-scroll tick asks for it (message 0). */
    private static class PersonInfoCallback extends Handler {
        private final MyViewPagerTop view;

        PersonInfoCallback(MyViewPagerTop view) {
            // Bound to the main looper, so setCurrentItem runs on the UI thread whichever thread
            // sends the message.
            super(android.os.Looper.getMainLooper());
            this.view = view;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Ignores the message after release or before any data is bound.
            if (msg.what == 0 && view.viewPager != null && view.pagerAdapter != null && view.pagerAdapter.getCount() > 0) {
                view.viewPager.setCurrentItem(view.currentPage);
            }
        }
    }

    /** The auto-scroll tick: the next page (after the last, the first), unless the user is dragging. */
    private static class AgreementLinkClickListener implements Runnable {
        private final MyViewPagerTop view;

        AgreementLinkClickListener(MyViewPagerTop view) {
            this.view = view;
        }

        @Override
        public void run() {
            MyPageAdapter adapter = view.pagerAdapter;
            if (view.isDragging || adapter == null) {
                return;
            }
            int count = adapter.getCount();
            // With one page or none there is nothing to advance to.
            if (count <= 1) {
                return;
            }
            // Wraps around: with 3 pages, 0 becomes 1, then 2, then 0.
            view.currentPage = (view.currentPage + 1) % count;
            view.handler.sendEmptyMessage(0);
        }
    }

    /** The page shown becomes the current one, and its picture is loaded. */
    private static class ToolBarBackListener implements ViewPager.OnPageChangeListener {
        private final MyViewPagerTop view;

        ToolBarBackListener(MyViewPagerTop view) {
            this.view = view;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A user swipe updates currentPage, so the next tick continues from the page shown.
            view.currentPage = position;
            view.loadImage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** A banner's picture opens its link (with its title when titles are shown). */
    private static class LeaveDialogListener implements View.OnClickListener {
        private final MyViewPagerTop view;
        private final boolean showTitle;
        private final CrumbInfoModel.Info item;

        LeaveDialogListener(MyViewPagerTop view, boolean showTitle, CrumbInfoModel.Info item) {
            this.view = view;
            this.showTitle = showTitle;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // When titles are off, an empty string is passed in place of the item's title.
            com.alsaria.android.foundation.business.navigation.HybridNavigator.startActivityWithInfoSimple(view.context, item,
                    showTitle ? item.getTitle() : "");
        }
    }
}
