/*
 * Shows one travel product's detail screen: a horizontally scrolling row of tab headers above a
 * ViewPager whose six pages are LinearLayout views, each built for the product id read from the
 * launching Intent. onCreate runs a fixed sequence of application lookup, layout, Intent reading,
 * view lookup, title bar and then tabs and pages, because setupTabs needs the views and productId
 * already set. A header click calls selectTab, which restyles the old and new headers, stores
 * currentIndex and scrolls the header strip, and then the pager moves to that page; swipes go to
 * TravelDetailInfoPageChangeListener. The introduction page's mapView follows the activity's
 * resume, pause and destroy callbacks, and like and comment changes returned by a child screen are
 * handed to the photo-wall page.
 */
package com.tellevio.android.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.adapter.LinearLayoutAdapter;
import com.tellevio.android.travel.bean.GetDetailInfoActivityInter;
import com.tellevio.android.travel.bean.SeralizableMap;
import com.tellevio.android.travel.fragment.TravelDetailiInfoCommentListFragment;
import com.tellevio.android.travel.fragment.TravelDetailiInfoIntroductionFragment;
import com.tellevio.android.travel.fragment.TravelDetailiInfoPhotoWallFragment;
import com.tellevio.android.travel.fragment.TravelDetailiInfoRelativeProductsFragment;
import com.tellevio.android.travel.fragment.TravelDetailiInfoTravelToFragment;
import com.tellevio.android.travel.fragment.TravelDetailiInfotravelNotesFragment;
import com.tellevio.android.view.myMapView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.loaderror.LoadErrorUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TravelDetailInfoActivity extends BaseTravelActivty implements View.OnClickListener,GetDetailInfoActivityInter
{
    /**
     * Index of the selected header and pager page. It starts at 0, matching the first header that
     * setupTabs highlights, and selectTab reads it to un-highlight the previous header before
     * overwriting it.
     */
    public int currentIndex = 0;

    LinearLayout tabContainer;
    private LinearLayoutAdapter pagerAdapter;

    private HorizontalScrollView tabScrollView;
    /**
     * Pixel gap placed before every header except the first. It is computed once in setupTabs and
     * reused by selectTab when it works out the scroll position.
     */
    private int tabMargin;

    public String productId;
    public String productTitle;

    private ViewPager viewPager;
    private LinearLayout contentLayout;

    /**
     * Taken from the introduction page in setupTabs; onResume, onPause and onDestroy call it
     * directly, so it must be assigned before the first onResume.
     */
    public myMapView mapView;

    /** 图片展示fragment */
    private TravelDetailiInfoPhotoWallFragment photoWallFragment;

    /**
     * 主页面的application
     */
    private LvmmApplication application;

    public TravelDetailInfoActivity()
    {
        super();
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate, so the application reference and the LoadErrorUtil reset are
        // already in place when the base class sets up.
        initApp();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.microtravel_detail_info);

        // Must run before setupActionBar, which shows productTitle, and before setupTabs, because
        // every page is constructed with productId.
        readIntent();

        findViews();

        setupActionBar();

        setupTabs();
    }

    private void initApp()
    {
        if(application == null)
        {
            application = (LvmmApplication) getApplication();
        }
        LoadErrorUtil.getInstance().reset();
    }

    private void readIntent()
    {
        productId = getIntent().getStringExtra(BundleKeys.PRODUCT_ID);
        productTitle = getIntent().getStringExtra(BundleKeys.PRODUCT_TITLE);

        //没有id则关闭
        if(TextUtils.isEmpty(productId))
        {
            finish();
        }
    }

    private void setupActionBar()
    {
        getSupportActionBar().show();
        TopBarHelper	topBar = new TopBarHelper(this, true);
        topBar.init();
        topBar.getTitleView().setText(productTitle);
        // Keeps a long product title on one line, cut off with an ellipsis at the end.
        topBar.getTitleView().setSingleLine();
        topBar.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        // INVISIBLE hides the right view but still reserves its space in the bar.
        topBar.getRightView().setVisibility(View.INVISIBLE);
    }

    private void findViews()
    {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        contentLayout = (LinearLayout) findViewById(R.id.layout);
    }

    /**
     * 初始化顶部的tab选项
     */
    private void setupTabs()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen width in pixels is the space the tab headers have to share.
        final int widthPixels = metrics.widthPixels;
        tabContainer = (LinearLayout) findViewById(R.id.ll);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv);
        int totalWidth = 0;
        // Sums the natural widths of the first five headers; measure(0, 0) passes UNSPECIFIED
        // specs, so each header reports its wrap-content width before layout has happened.
        for(int i = 0;i < 5;i++){
            RelativeLayout view = (RelativeLayout) tabContainer.getChildAt(i);
            view.measure(0, 0);
            totalWidth += view.getMeasuredWidth();
        }
        // Integer division drops the remainder. Example: a 1080px screen, headers totalling 800px
        // and 20dp equal to 60px give (1080 - 800 - 60) / 4 = 55px per gap.
        tabMargin = (widthPixels - totalWidth - DisplayUtils.dip2px(this, 20)) / 4; /* 整个tab减去宽度再减去20dp后，还剩4个空隙 */
        // Each header gets fresh wrap-content LayoutParams, its position as tag and this activity
        // as click listener; selectTab later reads the tag back as currentIndex and as the pager
        // index.
        for (int i = 0; i < tabContainer.getChildCount(); i++){
            RelativeLayout view = (RelativeLayout) tabContainer.getChildAt(i);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            if(i > 0) param.leftMargin = tabMargin; /* 除了第一个以外，都有leftMargin */
            view.setTag(i);
            view.setLayoutParams(param);
            view.setOnClickListener(this);
        }
        // Highlights header 0 to match currentIndex 0. In each header, child 0 is the label
        // TextView and child 1 is the selection mark that is made visible.
        RelativeLayout view = (RelativeLayout) tabContainer.getChildAt(0);
        ((TextView)view.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_D30775));
        view.getChildAt(1).setVisibility(View.VISIBLE);

        /** 产品介绍 */
        TravelDetailiInfoIntroductionFragment introductionFragment =
                new TravelDetailiInfoIntroductionFragment(this,productId,application);

        // The map reference is taken right after the introduction page is built, and the lifecycle
        // methods below depend on it.
        mapView = introductionFragment.mapView;

        /** 前往目的地 */
        TravelDetailiInfoTravelToFragment travelToFragment = new TravelDetailiInfoTravelToFragment(this,productId);
        /** 见闻手记 */
        TravelDetailiInfotravelNotesFragment notesFragment = new TravelDetailiInfotravelNotesFragment(this,productId);
        /** 图集展示 */
        photoWallFragment = new TravelDetailiInfoPhotoWallFragment(this,productId);
        /** 相关产品 */
        TravelDetailiInfoRelativeProductsFragment relativeProductsFragment =
                new TravelDetailiInfoRelativeProductsFragment(this,productId);
        /** 评论列表 */
        TravelDetailiInfoCommentListFragment commentListFragment =
                new TravelDetailiInfoCommentListFragment(this,productId);

        // Page order must match header tag order, because a clicked header's tag is used directly
        // as the pager index.
        List<LinearLayout> fragments = new ArrayList<LinearLayout>();
        fragments.add(introductionFragment);
        fragments.add(travelToFragment);
        fragments.add(notesFragment);
        fragments.add(photoWallFragment);
        fragments.add(relativeProductsFragment);
        fragments.add(commentListFragment);

        // The adapter pages over the six views in list order.
        pagerAdapter = new LinearLayoutAdapter(fragments);
        viewPager.setAdapter(pagerAdapter);
        //页面切换
        viewPager.setOnPageChangeListener(new TravelDetailInfoPageChangeListener(this));

        /** 统计 */
        EventTracker.trackPageView(this,
                CmViews.TRAVELDETAILINFOACTIVITY_PRODUCT,
                productTitle,
                new Object[]{productId});
    }

    @Override
    public void onClick(View view)
    {
        // The enter and exit calls bracket all click handling. The catch below swallows
        // exceptions, so the exit call is still reached.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view instanceof RelativeLayout)
        {
            try
            {
                // selectTab updates currentIndex from the header tag first, so setCurrentItem then
                // moves to the clicked page. Any exception here, such as a failed cast of a child
                // view, prints its trace and closes the activity.
                selectTab(view);
                viewPager.setCurrentItem(currentIndex);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                finish();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 切换tab
     * @param view
     */
    final void selectTab(View view)
    {
        /** 先恢复原状 */
        RelativeLayout tmpView = (RelativeLayout) tabContainer.getChildAt(currentIndex);
        ((TextView)tmpView.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_666666));
        // Hidden with INVISIBLE, so the header keeps its size.
        tmpView.getChildAt(1).setVisibility(View.INVISIBLE);
        /** 选中tab控制 */
        RelativeLayout curView = (RelativeLayout) view;
        ((TextView)curView.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_D30775));
        curView.getChildAt(1).setVisibility(View.VISIBLE);
        /** 录入currentIndex */
        currentIndex = (Integer) view.getTag();

        // The scroll target is _x - deviation.
        int tag = (Integer) view.getTag();
        // Starting from 10dp, _x adds the width plus tabMargin of every header from index 1 up to
        // the selected tag; header 0 is skipped by the continue.
        int _x = DisplayUtils.dip2px(this, 10);
        // The 200dp default is kept for tags 0 and 1, because the loop never reaches i == tag - 1
        // with i >= 1 for them.
        int deviation = DisplayUtils.dip2px(this, 200);
        for(int i = 0;i <= tag;i++){
            if(i < 1) continue;
            RelativeLayout childView = (RelativeLayout) tabContainer.getChildAt(i);
            childView.measure(0, 0);
            int width = childView.getMeasuredWidth();
            _x += width + tabMargin;
            if(i == tag - 1) {
                // currentIndex already equals tag at this point, so the first branch is taken only
                // for tag 2, giving the width of header 1 plus 200dp. Tags 3 and higher use the
                // width of the header before the selected one minus 200dp.
                if(currentIndex > 1 && tag == 2)/* 拖动偏差 */
                    deviation = width + DisplayUtils.dip2px(this, 200);
                else
                    deviation = width - DisplayUtils.dip2px(this, 200);
            }
        }
        // Example at 3px per dp with tabMargin 55 and widths 200, 180 and 190 for headers 1 to 3:
        // tag 3 gives _x = 30 + 255 + 235 + 245 = 765 and deviation = 180 - 600 = -420, so the
        // strip scrolls to 1185. Low tags often give a negative target, which smoothScrollTo
        // clamps to 0.
        tabScrollView.smoothScrollTo(_x - deviation, 0);
    }

    /**
     * Hands this activity to callers that hold it as GetDetailInfoActivityInter.
     */
    @Override
    public TravelDetailInfoActivity getActivityObj()
    {
        return this;
    }

    @Override
    public void onResume()
    {
        // The map follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy.
        mapView.resume();
        super.onResume();
        /** 统计 */
        StatisticsUtil.onResume(this, "W006");
    }

    @Override
    public void onPause()
    {
        mapView.pause();
        super.onPause();
        /** 统计 */
        StatisticsUtil.onPause(this, "W006");
    }

    @Override
    protected void onDestroy()
    {

        mapView.destroy();
        // Clearing the field after destroy means the activity no longer holds the destroyed map.
        mapView = null;
        super.onDestroy();
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 200 for request 100 with data is handled.
        // TravelDetailiInfoLargePicActivity sets result 200 with these extras when back is pressed
        // after a like or comment change.
        if(requestCode == 100 && resultCode == 200 && null != intent){
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                SeralizableMap smCount = (SeralizableMap) bundle.get("changeCountMap");
                SeralizableMap smStatus = (SeralizableMap) bundle.get("changeStatusMap");
                SeralizableMap smfavoriteId = (SeralizableMap) bundle.get("changeCommentMap");
                Map<Integer, String> changeCountMap = null;
                Map<Integer, String> changeStatusMap = null;
                // The count and status maps are used only as a pair, and both stay null if either
                // is missing; the comment map is independent. Example: when only a comment was
                // posted, the large-picture screen sends no count or status map, so applyChanges
                // receives null, null and the comment map.
                if(smCount != null && smStatus != null) {
                    changeCountMap = smCount.getMap();
                    changeStatusMap = smStatus.getMap();
                }
                Map<Integer,String> changefavoriteIdMap = null;
                if(smfavoriteId != null) {
                    changefavoriteIdMap = smfavoriteId.getMap();
                }
                /**
                 * 点赞和评论返回的信息
                 */
                photoWallFragment.applyChanges(changeCountMap,changeStatusMap,changefavoriteIdMap);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
