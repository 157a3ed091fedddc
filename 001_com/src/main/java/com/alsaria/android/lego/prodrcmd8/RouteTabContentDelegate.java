/*
 * Shows a horizontal list of route cards with a row of top tabs and, for each top tab, an optional
 * grid of sub-tabs, all filled from JSON requests. bindItemView fills the shared routeAdapter from
 * componentData. If sub-tips exist, it also builds the top tabs and hooks the activity's load-more
 * container. Choosing a top tab fetches that tab's cards and sub-tabs, clicking a sub-tab
 * refetches the cards, and setResultListener appends the next page. These paths share moreUrl,
 * pageToken and the last-page flag on loadMoreView, so each successful fetch rewrites the state
 * that the next load-more request starts from.
 */
package com.alsaria.android.lego.prodrcmd8;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.prodrcmd7.ProRcmd7RouteAdapter;
import com.alsaria.android.lego.tabprdlist2.HomeTabIndicator;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.component.sdk.framework.Component;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 包含2级Tab：1级横向Tab和2级Grid
 */
public class RouteTabContentDelegate extends LegoBaseComponent {
    /**
     * Assigned only when cSubTips is non-empty; the scroll listener and TabSelectListener both
     * dereference it.
     */
    private HomeTabIndicator tabIndicator;
    private RecyclerView contentRecycler;
    private LoadMoreRecyclerView loadMoreView;
    private ProRcmd7RouteAdapter routeAdapter;
    private GridLayout subTabGrid;
    /**
     * moreUrl and pageToken are concatenated into the load-more URL; bindItemView, a successful
     * tab change and a successful sub-tab click each overwrite one or both.
     */
    private String moreUrl;
    private String pageToken;
    private List<TemplateBean.TemplateDataBean.ComponentData.cSubTip> subTips;
    private String[] tabNames;
    private String logTag ="";
    /**
     * When true, the next bind that reaches the end reports an exposure of the first top tab once.
     */
    private boolean pendingExposure;
    /**
     * Set by the scroll listener once the indicator has moved above the window top, and cleared
     * when it comes back below it.
     */
    private boolean tabIndicatorHidden = false;
    /**
     * Mirrors the children of subTabGrid so resetSubTabStates can restore every sub-tab; cleared
     * together with the grid on each tab change.
     */
    private ArrayList<TextView> subTabViews = new ArrayList<>();
    /**
     * Index of the last top tab chosen, handed to routeAdapter so it knows the current tab.
     */
    private int selectedTab = 0;
    private LocationInfoModel location;
    /**
     * The location is loaded once here and sent with every tab-click tracking event.
     */
    public RouteTabContentDelegate(){
        location = LocationStore.loadLocation(context);
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        AppLogger.logDebugWithTag(logTag,"onCreateView this:" + this);
        return LayoutInflater.from(context).inflate(R.layout.route_tabprd_content_layout, parent, false);
    }

    @Override
    public void bindItemView(View sectionHolder, int position, final ViewGroup parent) {
        AppLogger.logDebugWithTag(logTag,"onUpdateView this:" + this);
        contentRecycler = (RecyclerView) sectionHolder.findViewById(R.id.recyclerView);
        sectionHolder.findViewById(R.id.sep_dot).setVisibility(View.GONE);
        // Style 3 with a non-empty cStyleValue adds an extra top margin; Integer.parseInt throws
        // NumberFormatException if cStyle or cStyleValue is not numeric.
        if (componentData != null && componentData.cStyle != null && Integer.parseInt(componentData.cStyle) == 3 && componentData
                .cStyleValue != null && !"".equals(componentData.cStyleValue)) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) sectionHolder.findViewById(R.id.tabprd_container).getLayoutParams
                    ();

            // For example, cStyleValue "8" gives a top margin of dp2px(8) + 5 px, with the other
            // margins at 0.
            layoutParams.setMargins(0, DisplayUtils.dp2px(Integer.parseInt(componentData.cStyleValue)) + 5, 0, 0);
        }
        // Children that lack their own layout params get params 100 px wide with wrap-content
        // height.
        LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(100, RecyclerView.LayoutParams.WRAP_CONTENT);
            }


        };
        contentRecycler.setLayoutManager(manager);
        subTabGrid = (GridLayout) sectionHolder.findViewById(R.id.lego_grid);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter is created once and reused across binds, so later binds only replace its
        // contents.
        if (null == routeAdapter) {
            routeAdapter = new ProRcmd7RouteAdapter(context);
        }
        routeAdapter.setComponentData(componentData);
        // Only the first element of cList supplies cards; without it the whole section is set to
        // GONE.
        if(componentData.cList == null || componentData.cList.isEmpty() || componentData.cList.get(0) == null){
            sectionHolder.setVisibility(View.GONE);
            return;
        }
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = componentData.cList.get(0).eList;
        List<CrumbInfoModel.Info> crumbInfos = new ArrayList<>();
        if (eList == null || eList.size() <= 0) {
            sectionHolder.setVisibility(View.GONE);
            return;
        }
        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : eList) {
            crumbInfos.add(LegoCrumbMapper.toCrumbInfo(data));
        }
        routeAdapter.replaceAll(crumbInfos);
        // The adapter is attached only once; replaceAll has already refreshed its contents for
        // later binds.
        if (contentRecycler.getAdapter() == null) {
            contentRecycler.setAdapter(routeAdapter);
        }
        // From here on, returning early leaves the cards shown but skips setting up tabs and
        // load-more.
        if(componentData.cList == null || componentData.cList.isEmpty()){
            return;
        }
        if(componentData.cList.get(0) == null || CollectionUtils.isEmpty(componentData.cList.get(0).eList)){
            return;
        }
        if(CollectionUtils.isEmpty(componentData.cList.get(0).eSubTips)){
            return;
        }
        // The load-more URL comes from the first element's first sub-tip, and the starting token
        // comes from the element itself.
        moreUrl = componentData.cList.get(0).eSubTips.get(0).tabUrl;
        pageToken = componentData.cList.get(0).ePageToken;
        // Top tab titles come from the component-level cSubTips, not from the element's eSubTips.
        subTips = componentData.cSubTips;
        if(subTips == null || subTips.isEmpty()){
            return;
        }
        // For example, three sub-tips give three titles in the same order, so a tab position
        // indexes cSubTips directly in TabSelectListener.
        tabNames = new String[subTips.size()];
        for(int index = 0, len = subTips.size(); index < len; index++){
            tabNames[index] = subTips.get(index).tabName;
        }
        tabIndicator = (HomeTabIndicator) sectionHolder.findViewById(R.id.topTabIndicator);
        tabIndicator.setTabsFromTitles(tabNames);

        // The container is looked up in the hosting Activity; if context is not an Activity, the
        // cast throws ClassCastException.
        loadMoreView = (LoadMoreRecyclerView) ((Activity) context).findViewById(R.id.container);
        if (loadMoreView == null) {
            AppLogger.logDebugWithTag(logTag,"can not find containerRecyclerView ");
        } else {
            // Seeds the container's last-page flag from the first element, so it knows whether
            // more pages can be requested.
            loadMoreView.setLastPage(componentData.cList.get(0).eLastPage);
            loadMoreView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // compares the indicator's position in the window with the top edge
                    int[] locationBody = {0, 0};
                    // locationBody stays {0, 0}, so the indicator's y is compared against the
                    // window top at y = 0.
                    int[] location = {0, 0};
                    tabIndicator.getLocationInWindow(location);
                    // When hidden, a positive y such as 12 makes the indicator visible again and
                    // clears the flag.
                    if (tabIndicatorHidden) {
                        if (location[1] > locationBody[1]) {
                            tabIndicator.setVisibility(View.VISIBLE);
                            tabIndicatorHidden = false;
                        }
                    } else {
                        // A y of exactly 0 is ignored, while a negative y such as -40 marks the
                        // indicator as hidden.
                        if (location[1] == 0) {
                            return;
                        }
                        if (location[1] <= locationBody[1]) {
                            tabIndicatorHidden = true;
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });

        }
        TabSelectListener listener = new TabSelectListener();
        tabIndicator.setOnTabChangeListener(listener);
        // The exposure uses the first sub-tip at position 0, and the flag is cleared so later
        // binds do not repeat it.
        if(pendingExposure){
            LegoTracker.trackTabClick(componentData, componentData.cSubTips.get(0), 0, location);
            pendingExposure = false;
        }
    }

    /**
     * Fetches the next page from moreUrl + pageToken, appends its cards and reports through
     * listener whether that was the last page.
     */
    @Override
    public void setResultListener(final Component.ResultListener listener) {
        AppLogger.logDebugWithTag(logTag,"onLoadMore");
        // The request is skipped only when both values are null; otherwise they are joined, for
        // example "a" and "b" give "ab".
        if (moreUrl == null && pageToken == null) {
            return;
        }
        ApiProvider.requestUrl(context, moreUrl + "" + pageToken, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String result) {
                // An unparsable body or a missing eList returns without calling listener.
                TemplateBean.MoreListData b = JsonUtils.fromJson(result, TemplateBean.MoreListData.class);
                if (b == null || b.data == null || b.data.eList == null) {
                    return;
                }
                List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = b.data.eList;
                List<CrumbInfoModel.Info> crumbInfos = new ArrayList<>(eList.size());
                for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : eList) {
                    crumbInfos.add(LegoCrumbMapper.toCrumbInfo(data));
                }
                // Cards are appended rather than replaced, and the stored token advances so the
                // following request asks for the page after this one.
                routeAdapter.addAll(crumbInfos);
                pageToken = b.data.ePageToken;
                listener.onResult("", b.data.eLastPage);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                // A failure reports the last page as reached, so loading stops.
                listener.onResult("", true);
            }

            @Override
            public void onIntercept() {
                // An intercepted request is treated like a failure and also reports the last page
                // as reached.
                listener.onResult("", true);
            }
        });
    }


    @Override
    public void release() {
        // Only logs; the cards, tokens and sub-tabs are kept.
        AppLogger.logDebugWithTag(logTag,"onRefresh");
    }


    private TextView createSubTabView(final TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean tab) {
        final TextView tabView = new TextView(context);
        tabView.setText(tab.tabName);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // For example, on a 1080 px wide screen the width is 1080 / 5 − 20 = 196 px; with the 10
        // px side margins each cell takes 216 px, so five cells fill one row.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 5 - 20;
        layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(13);
        tabView.setTextColor(Color.parseColor("#333333"));
        layoutParams.setMargins(10, 10, 10, 10);
        tabView.setPadding(0, 20, 0, 20);
        tabView.setLayoutParams(layoutParams);
        tabView.setBackgroundResource(R.drawable.gridtv2_bg);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // All sub-tabs are reset first, so only the clicked one ends up highlighted.
                resetSubTabStates();
                tabView.setTextColor(Color.parseColor("#FF5A68"));
                // The clicked sub-tab is disabled so it cannot be clicked again until another
                // sub-tab's click resets it.
                tabView.setEnabled(false);
                String url = tab.tabUrl;
                ApiProvider.requestUrl(context, url, null, new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        TemplateBean.MoreListData b = JsonUtils.fromJson(result, TemplateBean.MoreListData.class);
                        if (b == null || b.data == null) {
                            return;
                        }
                        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = b.data.eList;
                        if (eList == null || eList.isEmpty()) {
                            return;
                        }
                        List<CrumbInfoModel.Info> crumbInfos = new ArrayList<>(eList.size());
                        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : eList) {
                            crumbInfos.add(LegoCrumbMapper.toCrumbInfo(data));
                        }
                        // The cards are replaced and pageToken is updated, but moreUrl is kept, so
                        // load-more continues from this sub-tab's token.
                        routeAdapter.replaceAll(crumbInfos);
                        pageToken = b.data.ePageToken;
                        if (null != loadMoreView) {
                            loadMoreView.setLastPage(b.data.eLastPage);
                        }
                    }

                    // On failure the list stays unchanged, and the clicked sub-tab remains
                    // highlighted and disabled.
                    @Override
                    public void onFailure(int statusCode, Throwable throwable) {

                    }
                });
                // The click is tracked right after the request is sent, whatever the request's
                // outcome.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return tabView;
    }

    private void resetSubTabStates() {
        if (subTabViews == null || subTabViews.size() == 0) {
            return;
        }
        for (TextView view : subTabViews) {
            view.setEnabled(true);
            view.setTextColor(Color.parseColor("#333333"));
        }
    }
    
    /**
     * Handles a top tab change: records the selection, clears the sub-tab grid, tracks the click
     * and loads that tab's cards and sub-tabs from its cSubTips URL.
     */
    private final class TabSelectListener implements HomeTabIndicator.TabChangeListener{
        @Override
        public void onTabChanged(HomeTabIndicator indicator, View selectedTab, int position, boolean fromUser) {
            RouteTabContentDelegate.this.selectedTab = position;
            tabIndicator.selectTab(position, false);
            if(routeAdapter != null){
                routeAdapter.setSelectedTab(RouteTabContentDelegate.this.selectedTab);
            }
            // The old sub-tabs are removed before the request, so the grid is empty while loading
            // and stays empty if the request fails.
            subTabGrid.removeAllViews();
            subTabViews.clear();
            String url = "";
            // position indexes cSubTips directly, because the titles were built from the same
            // list; tracking happens only when a tip exists at that position.
            if(componentData.cSubTips != null && componentData.cSubTips.get(position) != null){
                TemplateBean.TemplateDataBean.ComponentData.cSubTip tip = componentData.cSubTips.get(position);
                url = tip.tabUrl;
                LegoTracker.trackTabClick(RouteTabContentDelegate.this.componentData, tip, position, location);
            }
            // Without a URL the list keeps the previous tab's cards.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            AppLogger.logDebugWithTag(logTag,"change tab pos:" + position);
            ApiProvider.requestUrl(context, url, null, new ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    TemplateBean.TabData data = JsonUtils.fromJson(result, TemplateBean.TabData.class);
                    // Only the first cList element of the response is used.
                    if(data == null || data.data == null || data.data.cList == null || data.data.cList.isEmpty()){
                        return;
                    }
                    List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = data.data.cList.get(0).eList;
                    if(eList == null || eList.isEmpty()){
                        return;
                    }
                    List<TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean> eSubTips = data.data.cList.get(0).eSubTips;
                    // The grid is shown only with more than one sub-tab; a single sub-tip leaves
                    // it emptied and hidden.
                    if (eSubTips != null && eSubTips.size() > 1) {
                        subTabGrid.setVisibility(View.VISIBLE);
                        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean tab : eSubTips) {
                            TextView tv = createSubTabView(tab);
                            subTabGrid.addView(tv);
                            subTabViews.add(tv);
                        }
                    } else {
                        subTabGrid.removeAllViews();
                        subTabViews.clear();
                        subTabGrid.setVisibility(View.GONE);
                    }
                    List<CrumbInfoModel.Info> crumbInfos = new ArrayList<>(eList.size());
                    for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data d : eList) {
                        crumbInfos.add(LegoCrumbMapper.toCrumbInfo(d));
                    }
                    routeAdapter.replaceAll(crumbInfos);
                    // moreUrl and pageToken now come from the new tab, so later load-more requests
                    // page through this tab.
                    moreUrl = data.data.cList.get(0).eSubTips.get(0).tabUrl;
                    pageToken = data.data.cList.get(0).ePageToken;
                    if (null != loadMoreView) {
                        loadMoreView.setLastPage(data.data.cList.get(0).eLastPage);
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable throwable) {
                }
            });
        }
    }
}
