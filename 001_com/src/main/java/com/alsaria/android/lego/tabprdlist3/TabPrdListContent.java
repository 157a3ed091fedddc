/*
 * Shows a tabbed product list as a single item of a component list. bindItemView fills a nested
 * RecyclerView through a LegoTicketProductAdapter with the first element list. It then builds two
 * matching tab indicators: one inside the item, and a sticky copy found in the hosting Activity. A
 * scroll listener on the activity's container list shows the sticky copy once the inline bar
 * scrolls up to it. Changing tab, or tapping a sub-tab in the grid that a tab response may supply,
 * fetches a new list and replaces the adapter content. Paging state lives in nextUrl and
 * pageToken; the bind, tab and grid paths update them, and registerItem uses them to append the
 * next page.
 */
package com.alsaria.android.lego.tabprdlist3;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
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
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.tabprdlist2.HomeTabIndicator;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.component.sdk.framework.Component;

import java.util.ArrayList;
import java.util.List;

public class TabPrdListContent extends LegoBaseComponent {
    private String logTag = "";
    private LoadMoreRecyclerView listRecyclerView;//上面的RecyclerView
    private LoadMoreRecyclerView containerRecyclerView;//整个模块的RecyclerView

    private GridLayout gridLayout;

    /**
     * Sticky tab bar owned by the hosting Activity. bindItemView brings it to front, and the
     * scroll listener toggles it.
     */
    private RelativeLayout stickTabLayout;

    /**
     * True while the sticky bar is shown. The scroll listener flips it, and the tab handler uses
     * it to decide which indicator's events load data.
     */
    private boolean stickVisible = false;

    /**
     * When true, the next bind records a tab click for the first tab and then clears this flag.
     */
    private boolean firstLoad;

    private List<TemplateBean.TemplateDataBean.ComponentData.cSubTip> subTips;

    private LegoTicketProductAdapter ticketAdapter;

    /**
     * Base URL for the next page; registerItem appends pageToken to it directly.
     */
    private String nextUrl;

    private String pageToken;

    private HomeTabIndicator topTabIndicator;

    private HomeTabIndicator stickTabIndicator;

    /**
     * Sub-tab views currently in the grid, kept so resetTabStates can restore them. The list is
     * cleared whenever the grid is emptied.
     */
    private ArrayList<TextView> tabViews = new ArrayList<>();

    private int selectedIndex = 0;

    private LocationInfoModel locationInfoModel;

    public TabPrdListContent() {
        // Location is read once here and reused for all tab-click tracking.
        locationInfoModel = LocationStore.loadLocation(context);
    }

    @Override
    public int getItemCount2() {
        // The component contributes a single view that holds the whole tabbed list.
        return 1;
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        AppLogger.logDebugWithTag(logTag, "onCreateView this:" + this);
        return LayoutInflater.from(context).inflate(R.layout.route_tabprd_content_layout, parent, false);
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        AppLogger.logDebugWithTag(logTag, "onUpdateView this:" + this);
        view.findViewById(R.id.sep_dot).setVisibility(View.GONE);

        listRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recyclerView);

        if (componentData != null && componentData.cStyle != null) {
            // style 3: top margin taken from cStyleValue (dp)
            if (Integer.parseInt(componentData.cStyle) == 3) {
                if (componentData.cStyleValue != null && !"".equals(componentData.cStyleValue)) {
                    View tabprdContainer = view.findViewById(R.id.tabprd_container);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) tabprdContainer.getLayoutParams();
                    // cStyleValue is a dp count. A value of "12" becomes dpToPx(12), and the
                    // container gets that plus 5 px as its top margin.
                    int tips = DisplayUtils.dpToPx(Integer.parseInt(componentData.cStyleValue));
                    params.setMargins(0, tips + 5, 0, 0);
                }
            }
        }

        gridLayout = (GridLayout) view.findViewById(R.id.lego_grid);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listRecyclerView.setLayoutManager(layoutManager);
        // The adapter is created once and reused across binds, and it is attached only when the
        // list has none. Rebinding therefore refreshes its component data without replacing it.
        if (ticketAdapter == null) {
            ticketAdapter = new LegoTicketProductAdapter(context);
        }
        ticketAdapter.setComponentData(componentData);
        if (listRecyclerView.getAdapter() == null) {
            listRecyclerView.setAdapter(ticketAdapter);
        }

        // Without a first element list there is nothing to show, and the tabs, sticky bar and
        // scroll listener are not set up.
        if (componentData.cList == null || componentData.cList.isEmpty() || componentData.cList.get(0) == null || CollectionUtils.isEmpty(componentData.cList.get(0).eList)) {
            return;
        }

        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = componentData.cList.get(0).eList;
        List<CrumbInfoModel.Info> infos = new ArrayList<>(eList.size());
        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : eList) {
            infos.add(LegoCrumbMapper.toCrumbInfo(data));
        }
        // Each element is mapped to a CrumbInfoModel.Info, and the result replaces the list
        // content.
        ticketAdapter.replaceAll(infos);

        if (CollectionUtils.isEmpty(componentData.cList.get(0).eSubTips)) {
            return;
        }
        // Paging starts from the first sub-tip's URL and the element list's page token. Without
        // sub-tips, tab setup is skipped.
        nextUrl = componentData.cList.get(0).eSubTips.get(0).tabUrl;
        pageToken = componentData.cList.get(0).ePageToken;


        subTips = componentData.cSubTips;

        if (subTips == null || subTips.isEmpty()) return;


        // Tab titles come from cSubTips in order, so tab index i matches cSubTips.get(i).
        String[] tabs = new String[subTips.size()];
        int size = subTips.size();
        for (int i = 0; i < size; i++) {
            tabs[i] = subTips.get(i).tabName;
        }

        topTabIndicator = (HomeTabIndicator) view.findViewById(R.id.topTabIndicator);
        topTabIndicator.setTabsFromTitles(tabs);

        // The context must be an Activity that holds the sticky bar. Bringing the bar to front
        // keeps it drawn above its siblings.
        stickTabLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.stick_tab_layout);
        stickTabLayout.bringToFront();

        stickTabIndicator = (HomeTabIndicator) ((Activity) context).findViewById(R.id.stick_tab);
        stickTabIndicator.setTabsFromTitles(tabs);

        containerRecyclerView = (LoadMoreRecyclerView) ((Activity) context).findViewById(R.id.container);
        if (containerRecyclerView == null) {
            AppLogger.logDebugWithTag(logTag, "can not find containerRecyclerView ");
        } else {
            // Passes the element list's last-page flag to the outer list.
            containerRecyclerView.setLastPage(componentData.cList.get(0).eLastPage);
            containerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Compares window Y positions. With the sticky bar at 200 and the inline bar
                    // at 180, the inline bar has reached it, so the sticky bar is shown. Once the
                    // inline bar is back below 200, the sticky bar is hidden and the inline one is
                    // shown. An inline Y of 0 never shows the sticky bar.
                    int stickLoc[] = new int[]{0, 0};
                    int tabLoc[] = new int[]{0, 0};
                    stickTabLayout.getLocationInWindow(stickLoc);
                    topTabIndicator.getLocationInWindow(tabLoc);
                    if (!stickVisible) {
                        if (tabLoc[1] != 0 && tabLoc[1] <= stickLoc[1]) {
                            stickTabLayout.setVisibility(View.VISIBLE);
                            stickVisible = true;
                        }
                    } else {
                        if (tabLoc[1] > stickLoc[1]) {
                            stickTabLayout.setVisibility(View.INVISIBLE);
                            topTabIndicator.setVisibility(View.VISIBLE);
                            stickVisible = false;
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }
            });
        }

        // One handler serves both indicators, so a tab change from either keeps them in step.
        HomeTabIndicator.TabChangeListener tabChangeListener = new TabSwitchHandler();

        topTabIndicator.setOnTabChangeListener(tabChangeListener);

        stickTabIndicator.setOnTabChangeListener(tabChangeListener);

        // Tracks the first tab as clicked once for each time firstLoad is set.
        if (firstLoad) {
            LegoTracker.trackTabClick(componentData, componentData.cSubTips.get(0), 0, locationInfoModel);
            firstLoad = false;
        }
    }

    /**
     * Description:上拉刷新时调用
     */
    public void registerItem(final Component.ResultListener resultListener) {
        AppLogger.logDebugWithTag(logTag, "onLoadMore");
        // Nothing is loaded when neither paging value is set.
        if (nextUrl == null && pageToken == null) return;
        String url = nextUrl + "" + pageToken;
        ApiProvider.requestUrl(context, url, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String s) {
                // Returns early when the response lacks data or an element list.
                TemplateBean.MoreListData moreListData = JsonUtils.fromJson(s, TemplateBean.MoreListData.class);
                if (moreListData == null) return;
                if (moreListData.data == null) return;
                if (moreListData.data.eList == null) return;

                List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = moreListData.data.eList;
                List<CrumbInfoModel.Info> infos = new ArrayList<>(eList.size());
                for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : eList) {
                    infos.add(LegoCrumbMapper.toCrumbInfo(data));
                }
                // New rows are appended, the page token advances, and the listener learns whether
                // this was the last page.
                ticketAdapter.addAll(infos);
                pageToken = moreListData.data.ePageToken;
                resultListener.onResult("", moreListData.data.eLastPage);
            }

            @Override
            public void onIntercept() {
                // An intercepted or failed request is reported with true, the same flag used for a
                // last page.
                resultListener.onResult("", true);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                resultListener.onResult("", true);
            }
        });
    }

    /**
     * Description:下拉刷新时调用
     */
    @Override
    public void release() {
        // Pull-to-refresh only logs here; list, tabs and paging state are kept.
        AppLogger.logDebugWithTag(logTag, "onRefresh");
    }


    /**
     * Handles tab changes from both indicators. It mirrors the selection on both, passes the index
     * to the adapter for click tracking, and then reloads the list for the new tab.
     */
    private final class TabSwitchHandler implements HomeTabIndicator.TabChangeListener {

        @Override
        public void onTabChanged(HomeTabIndicator indicator, View tab, int position, boolean reselected) {
            selectedIndex = position;
            topTabIndicator.selectTab(position, false);
            stickTabIndicator.selectTab(position, false);
            if (ticketAdapter != null)
                ticketAdapter.setPosition(selectedIndex);


            // Data loads only for an event from the indicator in view: the sticky one while
            // stickVisible is true, the inline one otherwise. An event from the other indicator
            // stops after syncing the selection.
            if ((!stickVisible || indicator == stickTabIndicator)
                    && (stickVisible || indicator == topTabIndicator)) {

                // The previous tab's sub-tab grid is cleared before the request, so it stays empty
                // if the new tab has no URL or the request fails.
                gridLayout.removeAllViews();
                tabViews.clear();

                String url = "";
                // position must be a valid index into cSubTips.
                if (componentData.cSubTips != null && componentData.cSubTips.get(position) != null) {
                    TemplateBean.TemplateDataBean.ComponentData.cSubTip tabData = componentData.cSubTips.get(position);
                    url = tabData.tabUrl;

                    LegoTracker.trackTabClick(componentData, tabData, position, locationInfoModel);
                }

                // A tab without a URL leaves the current list as it is.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                AppLogger.logDebugWithTag(logTag, "change tab pos:" + position);
                ApiProvider.requestUrl(context, url, null, new ApiCallback() {
                    @Override
                    public void onSuccess(String s) {
                        TemplateBean.TabData template = JsonUtils.fromJson(s, TemplateBean.TabData.class);
                        if (template == null) return;
                        if (template.data == null) return;
                        if (template.data.cList == null || template.data.cList.isEmpty()) return;
                        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = template.data.cList.get(0).eList;
                        if (eList == null || eList.isEmpty()) {
                            return;
                        }
                        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean> gridData = template.data.cList.get(0).eSubTips;
                        // A grid appears only when the tab offers two or more sub-tabs; with one
                        // or none it is hidden.
                        if (gridData != null && gridData.size() > 1) {
                            gridLayout.setVisibility(View.VISIBLE);
                            for (TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean tabData : gridData) {
                                TextView tabView = createTabView(tabData);
                                gridLayout.addView(tabView);
                                tabViews.add(tabView);
                            }
                        } else {
                            gridLayout.removeAllViews();
                            tabViews.clear();
                            gridLayout.setVisibility(View.GONE);
                        }

                        List<CrumbInfoModel.Info> infos = new ArrayList<>(eList.size());
                        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : eList) {
                            infos.add(LegoCrumbMapper.toCrumbInfo(data));
                        }
                        // Replaces the list and restarts paging from this tab's first sub-tip URL
                        // and page token. It also updates the outer list's last-page flag.
                        ticketAdapter.replaceAll(infos);
                        nextUrl = template.data.cList.get(0).eSubTips.get(0).tabUrl;
                        pageToken = template.data.cList.get(0).ePageToken;

                        if (containerRecyclerView != null) {//容器底部上拉更多
                            containerRecyclerView.setLastPage(template.data.cList.get(0).eLastPage);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {

                    }
                });
            }
        }
    }


    /**
     * Builds one grid cell for a sub-tab. Tapping the cell highlights it, disables it against
     * repeated taps, and replaces the list with that sub-tab's rows.
     */
    private TextView createTabView(final TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean tabData) {

        final TextView tabView = new TextView(context);
        tabView.setText(tabData.tabName);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Five cells per row: on a 1080 px wide screen each cell is 1080 / 5 - 20 = 196 px. The 10
        // px margins on both sides bring it back to 216 px, and five of those fill the width.
        params.width = metrics.widthPixels / 5 - 20;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        tabView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tabView.setTextSize(13);
        tabView.setTextColor(Color.parseColor("#333333"));
        params.setMargins(10, 10, 10, 10);
        tabView.setPadding(0, 10, 0, 10);
        tabView.setLayoutParams(params);
        tabView.setBackgroundResource(R.drawable.gridtv_bg);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All cells are reset first, so only the tapped one stays highlighted and
                // disabled.
                resetTabStates();
                tabView.setTextColor(Color.parseColor("#FF5A68"));
                tabView.setEnabled(false);

                String url = tabData.tabUrl;
                ApiProvider.requestUrl(context, url, null, new ApiCallback() {
                    @Override
                    public void onSuccess(String s) {
                        TemplateBean.MoreListData moreListData = JsonUtils.fromJson(s, TemplateBean.MoreListData.class);
                        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = moreListData.data.eList;
                        if (eList == null || eList.isEmpty()) {
                            return;
                        }

                        List<CrumbInfoModel.Info> infos = new ArrayList<>(eList.size());
                        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : eList) {
                            infos.add(LegoCrumbMapper.toCrumbInfo(data));
                        }
                        // Only pageToken is updated here. nextUrl keeps the parent tab's URL, so
                        // the next page appends this token to it.
                        ticketAdapter.replaceAll(infos);

                        pageToken = moreListData.data.ePageToken;

                        if (containerRecyclerView != null) {
                            containerRecyclerView.setLastPage(moreListData.data.eLastPage);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {

                    }
                });
            }
        });

        return tabView;

    }

    private void resetTabStates() {
        // Re-enables every grid cell and restores the default text colour; it does nothing when
        // the grid is empty.
        if (tabViews == null || tabViews.size() == 0) return;
        for (TextView view : tabViews) {
            view.setEnabled(true);
            view.setTextColor(Color.parseColor("#333333"));
        }
    }
}
