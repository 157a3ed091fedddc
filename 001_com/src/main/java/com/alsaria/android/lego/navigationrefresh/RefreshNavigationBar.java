/*
 * Top navigation bar that either draws a LegoTopBar or, when the component code is navigationBar4,
 * hands everything to a CityNavigationBar. createView picks the path once through
 * isCityNavigation. Later calls to bindItemView, onScroll, setCityName and setNavigationVisible
 * forward to whichever of topBar or cityDelegate was set. setupRefresh links a pull-to-refresh
 * view so the bar hides while the list is pulled, and release restores the top bar's visibility.
 * Both paths pin the sticky tab layout under the bar after layout.
 */
package com.alsaria.android.lego.navigationrefresh;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.navigationcity.CityNavigationBar;
import com.alsaria.android.lego.view.LegoRefreshView;
import com.alsaria.android.lego.view.LegoTopBar;

/**
 * Navigation bar，支持刷新
 */
public class RefreshNavigationBar extends LegoBaseComponent {
 
    private LegoTopBar topBar;
    /**
     * Static, so the first measured bar height is shared by all instances of this class; it is
     * separate from CityNavigationBar's own copy.
     */
    private static int stickHeight;
    private int scrollOffset = 0;//滚动距离
    private boolean topBarVisibilityEnabled = true;//刷新滚动时是否切换导航栏的显示
    private CityNavigationBar cityDelegate; //navigationBar4 的实现委托给 CityNavigationBar

    @Override
    public View createView(ViewGroup parent, int viewType) {
        if(isCityNavigation()){
            // Data, arguments and context are set on the delegate before its createView. That
            // createView inflates with context and binds at once, reading componentData and the
            // arguments.
            cityDelegate = new CityNavigationBar();
            cityDelegate.registerItem(componentData);
            cityDelegate.restoreState(getArguments());
            cityDelegate.attachContext(context);
            return cityDelegate.createView(parent, viewType);
        }else {
            // The inflated root is itself the LegoTopBar, so it is stored directly and bound right
            // away.
            topBar = (LegoTopBar) LayoutInflater.from(context).inflate(R.layout.nearby_navigationbar2, parent, false);
            bindItemView(topBar, 0, parent);
            return topBar;
        }
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        if(isCityNavigation()){
            cityDelegate.bindItemView(itemView, position, parent);
        }else {
            LegoTopBar topBar = (LegoTopBar) findView(itemView, R.id.nearby_top_bar);
            Bundle bundle = getArguments();
            if (bundle!=null&&bundle.containsKey("isMainPage")) { //是否是有tab底部的页面
                topBar.setBackHidden(bundle.getBoolean("isMainPage"));
            }
            topBar.setData(componentData);
            // A non-blank cityName argument overrides the city that setData gave the top bar.
            if(getArguments()!=null&&!StringUtils.isBlank(getArguments().getString("cityName"))){
                topBar.setCityName(getArguments().getString("cityName"));
            }
            topBar.setSearchHint(componentData.cPrimaryTitle);
            //置顶banner
            stickTopBar(parent);
        }
        
    }
    
    private boolean isCityNavigation(){
        // True only for a non-null component whose cCode is exactly navigationBar4.
        return componentData!=null&&!StringUtils.isBlank(componentData.cCode)&&componentData.cCode.equals("navigationBar4");
    }

    private void stickTopBar(ViewGroup parent) {
        // Requires context to be an Activity.
        topBar.setActivity((Activity) context);
        topBar.bringToFront();
        // Waits until after layout so getHeight is measured, then moves stick_tab_layout under the
        // bar, as CityNavigationBar does.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                if (context == null) return;

                //悬浮tab 置顶
                ViewGroup group = (ViewGroup) parent.getParent();
                RelativeLayout recyclerView = group.findViewById(R.id.stick_tab_layout);
                group.removeView(recyclerView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                int height = topBar.getHeight();
                // Once stickHeight is set, it keeps the first measured value.
                if (stickHeight == 0) {
                    stickHeight = height;
                }
                params.setMargins(0, stickHeight, 0, 0);
                group.addView(recyclerView, params);
            }
        });
        // Mode 0 with offset 0 starts the bar in its unscrolled look.
        topBar.updateTopBarAlpha(0, 0);
    }

    public void onScroll(int offSetY) {
        if (topBar != null) {
            // Above 200 the bar switches to mode 1 with the offset; below 200 it returns to mode
            // 0; exactly 200 leaves the current state as it is. The delegate, if present, runs its
            // own continuous color blend.
            if (offSetY > 200) {
                topBar.updateTopBarAlpha(1, offSetY);
            } else if (offSetY < 200) {
                topBar.updateTopBarAlpha(0, 0);
            }
        }
        if(cityDelegate!=null){
            cityDelegate.onScroll(offSetY);
        }
    }

    public void setupRefresh(LegoRefreshView refreshView) {
        // Only navigationBar2 components that have a bizChannel move the refresh view 65dp down,
        // and they keep the bar visible instead of hiding it during pulls.
        if(componentData.bizChannel!=null&&"navigationBar2".equals(componentData.cCode)){ //刷新视图下移
            // Copying the existing layout params keeps the refresh view's size while the top
            // margin is added.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(refreshView.getLayoutParams());
            params.setMargins(0, DisplayUtils.dp2px(65), 0, 0);
            refreshView.setLayoutParams(params);
            
            topBarVisibilityEnabled = false;
        }
        refreshView.setScrollListener(new LegoRefreshView.ScrollListener() {
            @Override
            public void onScrollChanged(int offsetX, int offsetY) {
                // Any nonzero offset, in either direction, hides the bar as INVISIBLE, which keeps
                // its layout space; an offset of 0 shows it again.
                if (topBar != null) {
                    if (!topBarVisibilityEnabled) return;
                    if (offsetY != 0) {
                        topBar.setVisibility(View.INVISIBLE);
                    } else {
                        topBar.setVisibility(View.VISIBLE);
                    }
                }
                if(cityDelegate!=null){
                    if (offsetY != 0) {
                        if(cityDelegate.getRootView()!=null){
                            cityDelegate.getRootView().setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if(cityDelegate.getRootView()!=null){
                            cityDelegate.getRootView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Uses the offset stored by setScrollOffset, so setScrollOffset must be called before
        // setupRefresh for it to take effect here.
        if (!topBarVisibilityEnabled) {
            topBar.updateTopBarAlpha(2, scrollOffset);
        }

    }

    @Override
    public void release() {
        // Restores the top bar's visibility, which a pull may have left hidden, and clears the
        // stored offset.
        super.release();
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
        }
        scrollOffset = 0;
    }

    public void setScrollOffset(int offSet) {
        scrollOffset = offSet;
    }

    public void setCityName(String cityName) {
        if (topBar != null) {
            topBar.setCityName(cityName);
        }
        if(cityDelegate!=null){
            cityDelegate.setCityName(cityName);
        }
    }

    /**
     * Only toggles the delegate's message dot; in LegoTopBar mode it has no effect.
     */
    public void setNavigationVisible(boolean visible){
        if(cityDelegate!=null){
            cityDelegate.setDotVisible(visible);
        }
    }

    @Override
    public int getItemCount2() {
        return 1;
    }
}
