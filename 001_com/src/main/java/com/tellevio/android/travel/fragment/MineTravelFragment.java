/*
 * Hosts three tabbed pages of the user's travel notes, made of radio buttons, an underline view
 * per tab, and a ViewPager whose pages are three prebuilt MineTreavelView instances at positions 0
 * to 2. onCreateView builds the toolbar and the tabs and returns its own inflated root. A tab
 * click moves the pager and logs a view event, and trackPage sends an event for a page by
 * position. The flags trackPending and tabSwitching decide which of these paths records the tab
 * view, so each switch is logged once. onResume reports the page resume and refreshes only the
 * first page, and onStop reports the page stop.
 */
package com.tellevio.android.travel.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.tellevio.android.R;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.ICallBcak;
import com.tellevio.android.travel.view.MineTreavelView;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 我的游记Fragment层
 */
@NBSInstrumented
public class MineTravelFragment extends BaseTravelFragment implements View.OnClickListener {
    private View rootView = null; // 根视图
    /**
     * Arrays of length 3, indexed by tab position 0, 1 and 2; tabButtons, lineViews and
     * travelViews must stay aligned with the pager's positions.
     */
    View [ ] lineViews = new View [ 3 ];
    RadioButton [ ] tabButtons = new RadioButton [ 3 ];
    private ViewPager viewPager = null; // 滑动容器
    private MineTreavelView [ ] travelViews = new MineTreavelView [ 3 ]; // 滑动内容视图
    /**
     * Set by resetFlags after trackPage sends a position event, so that the following trackTab
     * call logs the tab.
     */
    private boolean trackPending = false; // CM
    /**
     * True while a tab click is moving the pager, which makes trackPage skip its event for that
     * move.
     */
    private boolean tabSwitching = false; // CM
    /**
     * 构造函数
     */
    public MineTravelFragment ( ) {

    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView=inflater.inflate(R.layout.fragment_mine_travel_layout,null);
        initToolBar();
        initTabs();
        return rootView;
    }
    
    /**初始化顶部条**/
    private void initToolBar() {
        LvmmToolBarView toolBarView = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolBarView.setNavClickListener(new NavClickListener(this));
        toolBarView.setTitleText(getResources().getString(R.string.mine_travel));
    }
    
    /** 初始化标签页 **/
    private void initTabs ( ) {
        tabButtons [ 0 ] = ( RadioButton ) rootView.findViewById( R.id.my_travel );
        // Tab 0 is checked and logged first, before the listeners and the pages exist.
        tabButtons[0].setChecked(true);
        logTab(0);
        tabButtons[1]=( RadioButton ) rootView.findViewById( R.id.collect_travel );
        tabButtons[2]=( RadioButton ) rootView.findViewById( R.id.travelWing );
        for ( int i = 0 ; i < this.tabButtons.length ; i++ ) {
            this.tabButtons[i].setOnClickListener(this);
            // Each page is built once here with its index and is reused by Adapter for the
            // fragment's whole life.
            travelViews[i]=new MineTreavelView(getActivity(),i);
        }
        lineViews[0]=rootView.findViewById(R.id.my_travel_line);
        // Only the first underline is made visible here; the others keep their layout visibility.
        lineViews[0].setVisibility( View.VISIBLE );
        lineViews[1]=rootView.findViewById(R.id.collect_travel_line);
        lineViews[2]=rootView.findViewById(R.id.travel_wing_line);
        viewPager=(ViewPager)rootView.findViewById(R.id.viewPager);
        // Leaves a 15dp gap between pages.
        viewPager.setPageMargin(DisplayUtils.dpToPx(getActivity(), 15));
        Adapter adapter=new Adapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        Bundle bundle=getArguments();
        if(bundle!=null){
            // getInt returns 0 when "index" is absent, and the value must be 0 to 2 or the
            // tabButtons lookup throws; for example, index 2 checks the travelWing button and
            // shows page 2.
            int index=bundle.getInt("index");
            tabButtons[index].setChecked(true);
            viewPager.setCurrentItem(index);
        }
        
    }
    
    /** CM追踪页面 **/
    private void trackPage(int position) {
        switch (position) {
        case 0:
            // When tabSwitching is set, the move came from onClick, which logs the tab itself, so
            // no event is sent here.
            if(!tabSwitching) {
                SortTracker.onEvent(getActivity(), "W018");
                // resetFlags sets trackPending, so the trackTab call below logs the tab and then
                // clears the flag.
                resetFlags();
                trackTab(0);
            }
            break;
        case 1:
            if(!tabSwitching) {
                SortTracker.onEvent(getActivity(), "W019");
                resetFlags();
                trackTab(1);
            }
            break;
        case 2:
            if(!tabSwitching) {
                SortTracker.onEvent(getActivity(), "W020");
                resetFlags();
                trackTab(2);
            }
            break;
         default:
             break;
        }

    }
    
    private void resetFlags() {
        trackPending = true;
        tabSwitching = false;
    }
    
    @Override
    public void onResume ( ) {
        SortTracker.onPageResume(getActivity(), "WD041" );
        // Only page 0 is told to refresh with CREATE; pages 1 and 2 are not called here.
        refreshTravel(ICallBcak.CallType.CREATE);
        super.onResume( );
    }
    
    @Override
    public void onStop ( ) {
        SortTracker.onPageStop( getActivity( ), "WD041" );
        super.onStop( );
    }
    
    /**
     * 更新游记结果
     */
    public void refreshTravel ( ICallBcak.CallType ct ) {
        if (travelViews == null || travelViews.length == 0) {
            return;
        }
        this.travelViews[0].onCallback(ct);
    }
    /**
     * 点击切换游记标签
     */
    @Override
    public void onClick ( View v ) {
        NBSEventTraceEngine.onClickEventEnter( v, this );
        switch ( v.getId( ) ) {
        case R.id.collect_travel:
            // The flag is raised before setCurrentItem so that a page callback during the move
            // sees a switch in progress. trackPending is cleared afterwards so that trackTab takes
            // the tabSwitching branch and clears it.
            tabSwitching = true;
            this.viewPager.setCurrentItem( 1 );
            trackPending = false;
            trackTab( 1 );
            break;
        case R.id.my_travel:
            tabSwitching=true;
            this.viewPager.setCurrentItem( 0 );
            trackPending = false;
            trackTab( 0 );
            break;
        case R.id.travelWing:
            tabSwitching=true;
            this.viewPager.setCurrentItem(2);
            trackPending = false;
            trackTab( 2 );
            break;
        case R.id.my_travel_parent:
            // The parent containers hand off through performClick, which re-enters onClick with
            // the button's id and runs the matching tab case.
            this.tabButtons [ 0 ].performClick( );
            break;
        case R.id.collect_travel_parent:  
            this.tabButtons [ 1 ].performClick( );
            break;
        case R.id.travelWingParent:
            this.tabButtons [ 2 ].performClick( );
            break;
        }
        NBSEventTraceEngine.onClickEventExit( );
    }
    
    /** CM追踪tab **/
    private void trackTab(int i) {
        // Logs at most once per call and clears whichever flag allowed it; if neither flag is set,
        // nothing is logged.
        if(trackPending) {
            logTab(i);
            trackPending = false;
        } else if (tabSwitching) {
            logTab(i);
            tabSwitching = false;
        }
    }
    
    /** 记录CM **/
    private void logTab(int i){
        
        if (i == 0) {
            CmViewTracker.trackView(getActivity(), CmViews.TRAVELMINEVIEW, "_我的游记");
        } else if (i == 1) {
            CmViewTracker.trackView(getActivity(), CmViews.TRAVELMINEVIEW, "_游记收藏");
        } else if (i == 2) {
            // Tab 2 is recorded under its own view constant, unlike tabs 0 and 1.
            CmViewTracker.trackView(getActivity(), CmViews.TRAVELMINEVIEW_YOUBAO, "_驴游宝");
        }
    }

    
    public class  Adapter  extends PagerAdapter{
        /**
         * Holds the most recently instantiated page; ViewPager also instantiates neighbours, so
         * this is not necessarily the visible page.
         */
        private MineTreavelView currentView=null;
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the view itself, so an identity comparison is enough.
            return arg0==arg1;
        }
        @Override
        public int getCount() {
            return travelViews.length;
        }
        @Override
        public Object instantiateItem(ViewGroup container,int position){
           currentView=travelViews[position];
           // The prebuilt view is added rather than recreated, and destroyItem only detaches it,
           // so a page keeps its state between visits.
           container.addView(currentView);
           return currentView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }
}
