/*
 * A one-line headline ticker that scrolls a vertical pager through the items handed to setData and
 * opens the current item's URL when tapped. Its adapter reports an endless count and maps each
 * position onto a short list of reused item views by modulo. Auto-scroll runs on a single-thread
 * scheduler that sends a message every four seconds to a handler, which advances the shared
 * position field. A running flag pauses scrolling without stopping the scheduler, and window
 * attach and detach restart or tear it down.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.base.view.viewpager.VerticalViewPager;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * HomeD区头条banner
 */
@NBSInstrumented
public class VerticalBannerView extends LinearLayoutCompat implements View.OnClickListener{
    private VerticalViewPager viewPager;
    private RatioImageView imageView;
    private ToutiaoAdapter adapter;
    /**
     * Created afresh by each startAutoPlay call; stopAutoPlay shuts it down but leaves the field
     * pointing at the old instance.
     */
    private ScheduledExecutorService executor;
    private ScheduledFuture scheduledTask;
    /**
     * Read on the scheduler thread on each tick; while false, ticks still occur but send nothing,
     * so scrolling pauses without losing the schedule.
     */
    boolean running = true;
    /**
     * The last page index requested by the handler; it only grows between setData calls, which
     * reset it to zero.
     */
    private int position = 0;
    /**
     * Created when the view is constructed, so it uses the looper of the constructing thread,
     * which is where the page change runs.
     */
    AutoScrollHandler handler = new AutoScrollHandler(this);
    private Paint dividerPaint;
    private boolean showDivider = false;

    /**
     * Decides both how item views are inflated and which area a click is reported under.
     */
    private int itemLayoutRes = R.layout.toutiao_item;

    public VerticalBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before init because init creates the divider paint only when
        // showDivider is already true.
        readAttributes(context, attrs);
        init(context);
    }

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void readAttributes(Context context,AttributeSet attrs){
        // Only index 8 of the ChannelView attribute set is read, defaulting to false; the array is
        // recycled in finally even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChannelView);
        try{
            showDivider = a.getBoolean(8,false);
        }finally {
            a.recycle();
        }
    }

    private void init(Context context){
        // The view listens to its own clicks, so a tap anywhere on it opens the item currently
        // shown.
        setOrientation(HORIZONTAL);
        if(showDivider){
            initDivider();
        }
        this.setOnClickListener(this);
        inflate(context, R.layout.layout_home_vertical_banner, this);
        viewPager = (VerticalViewPager) findViewById(R.id.verticalViewPager);
        imageView = (RatioImageView) findViewById(R.id.ratioImageView);
    }

    private void initDivider(){
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(getResources().getColor(R.color.color_d9d9d9));
        dividerPaint.setStrokeWidth(1);

    }

    /**
     * 设置数据
     * @param datas
     */
    public void setData(CrumbInfoModel.Datas datas){
        // Null data, a null list or an empty list hides the view and leaves any running scroll as
        // it was.
        if(datas==null||datas.getInfos()==null||datas.getInfos().size()==0){
            setVisibility(GONE);
            return;
        }
        position = 0;
        if(adapter == null){
            adapter = new ToutiaoAdapter(getContext());
            viewPager.setScrollEnabled(true);
        }
        setVisibility(VISIBLE);
        adapter.setInfos(datas.getInfos());
        // Resetting the adapter puts the pager back at the first page, matching the position reset
        // above.
        viewPager.setAdapter(adapter);

        // Stopping first ensures a new data set never leaves two schedulers posting ticks at once.
        stopAutoPlay();
        startAutoPlay();
    }

    private void startAutoPlay(){
        // With one view or none nothing is scheduled, scheduledTask stays null, and the single
        // item stays still.
        if(adapter.getViewCount()>1){
            executor = Executors.newScheduledThreadPool(1);
            // The first tick comes four seconds after start and then every four seconds, e.g.
            // ticks at 4 s, 8 s and 12 s move to pages 1, 2 and 3.
            scheduledTask = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if(running){
                        handler.sendEmptyMessage(0x0111);
                    }
                }
            }, 4, 4, TimeUnit.SECONDS);
        }
    }

    /**
     * 继续滚动
     */
    public void resumeAutoPlay(){
        // Only clears the pause; it starts nothing if no scheduler is running.
        running = true;
    }

    /**
     * 暂停滚动
     */
    public void pauseAutoPlay(){
        running = false;
    }

    /**
     * 停止滚动
     */
    private void stopAutoPlay(){
        // Cancelling with interruption and then shutting the executor down stops its thread; the
        // task field is nulled so onAttachedToWindow can tell that nothing is running.
        if(scheduledTask != null){
            scheduledTask.cancel(true);
            scheduledTask = null;
        }

        if(executor != null){
            executor.shutdownNow();
        }
    }

    static class AutoScrollHandler extends Handler{
        /**
         * A weak reference lets a message still in the queue arrive after the view is gone; it is
         * then ignored instead of keeping the view reachable.
         */
        private final WeakReference<VerticalBannerView> bannerRef;

        AutoScrollHandler(VerticalBannerView view){
            this.bannerRef = new WeakReference<VerticalBannerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VerticalBannerView view = bannerRef.get();
            if(view != null && msg.what == 0x0111){
                // The position is incremented before use, so from zero the first tick shows page
                // 1; the adapter's endless count means there is always a next page.
                view.viewPager.setCurrentItem(++view.position);
            }
        }
    }

    /**
     * Track click
     *
     * 首页—D区-001
     *
     * 首页—G区-广告
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // The area is the G area for any item layout other than the default, and the D area
        // otherwise; only the D area also records a tracking event.
        String area = getItemLayout() != R.layout.toutiao_item ? "首页G区" : "首页D区";
        if ("首页D区".equals(area)) {
            CmViewTracker.trackEvent(getContext(), EventIdsVo.HOME006);
            CmViewTracker.trackCmView(getContext(), CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", "D区-001");
        } else if ("首页G区".equals(area)) {
            CmViewTracker.trackCmView(getContext(), CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", "G区-广告");
        }

        CrumbInfoModel.Info info = null;
        if (adapter != null) {
             // The current item is the one recorded by setPrimaryItem; before any page is primary
             // it is null and the tap opens nothing.
             info = adapter.getCurrentInfo();
        }
        // Items without a URL are tracked but open no page.
        if (info != null && !StringUtils.isEmpty(info.getUrl())) {
            WebNavigator.openUrl(getContext(), info.getUrl(), info.getTitle(),
                    false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(showDivider){
            // Lines are drawn after the children on the top row and the last row, e.g. rows 0 and
            // 59 for a height of 60.
            canvas.drawLine(0,0,getWidth(),0,dividerPaint);
            canvas.drawLine(0,getHeight()-1,getWidth(),getHeight()-1,dividerPaint);
        }
    }

    public void setItemLayout(int layoutRes){
        // Takes effect only when item views are next built in setData, and not even then if the
        // new items equal the current ones.
        this.itemLayoutRes = layoutRes;
    }

    private int getItemLayout(){
        return this.itemLayoutRes;
    }

    /**
     * 是否隐藏图片
     * @param visibility
     */
    public void setImageVisibility(int visibility){
        imageView.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the executor; attaching starts it again.
        pauseAutoPlay();
        stopAutoPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the task field is null, so reattaching starts a new scheduler; with no
        // adapter yet, starting waits for setData.
        resumeAutoPlay();
        if(scheduledTask == null && adapter != null){
            startAutoPlay();
        }
    }

    /**
     * 头条分页适配器
     */
    public class ToutiaoAdapter extends PagerAdapter {
        /**
         * views and infos are filled from the same list in the same order, so one index selects
         * both a view and its item.
         */
        private List<View> views;
        private Context context;
        private List<CrumbInfoModel.Info> infos;
        private CrumbInfoModel.Info currentInfo;

        ToutiaoAdapter(Context context){
            this.context = context;
            views = new ArrayList<View>();
            infos = new ArrayList<>();
        }

        public void setInfos(List<CrumbInfoModel.Info> infos){
            // No rebuild happens if the new items equal the current ones.
            if(!this.infos.equals(infos)){
                this.infos.clear();
                views.clear();
                if(infos.size()>0){
                    // A two-item list is appended to itself, giving four entries, so three
                    // consecutive positions always map to three different views; this grows the
                    // caller's list in place too.
                    if(infos.size()>1&&infos.size()<3){
                        infos.addAll(infos);
                    }
                    this.infos.addAll(infos);
                    for (CrumbInfoModel.Info info : infos) {
                        View view = View.inflate(context,getItemLayout(), null);
                        TextView tagView = (TextView) view.findViewById(R.id.tag_view);
                        //设置关键词
                        if(TextUtils.isEmpty(info.getKeyword())){
                            tagView.setVisibility(GONE);
                        }else {
                            tagView.setText(info.getKeyword());
                        }
                        //设置标题
                        TextView nameView = (TextView) view.findViewById(R.id.name_view);
                        // With the non-default layout the title is wrapped in double quotes, e.g.
                        // Sale becomes "Sale".
                        String name = getItemLayout() != R.layout.toutiao_item?String.format("\"%s\"", info.getTitle()):info.getTitle();
                        nameView.setText(name);
                        views.add(view);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // The count is effectively endless, so the pager can keep moving forward; positions
            // wrap with modulo, e.g. 7 with 3 views maps to view 1.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup parent = (ViewGroup) container.getParent();
            // Views are reused across positions, and a view may have only one parent, so it is
            // first removed from the container's parent and the container and then added at index
            // 0.
            View view = views.get(position % views.size());
            if (parent != null){
                parent.removeView(view);
            }
            container.removeView(view);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Maps the position back with the same modulo as instantiateItem, so the view removed
            // is the one that was added for it.
            int index =  position % views.size();
            if(index<views.size())
                container.removeView(views.get(index));
        }

        int getViewCount(){
            return views.size();
        }

        CrumbInfoModel.Info getCurrentInfo(){
            return currentInfo;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if(views.size()>0){
                // Records the item for the page now in front, using the same modulo, so onClick
                // opens what the user sees.
                currentInfo = infos.get(position % views.size());
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
