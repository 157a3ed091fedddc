/*
 * Renders one list item: a title, a two-column product grid and a tab row, plus a second copy of
 * the tabs that sticks to the top of the hosting Activity once the in-list tabs scroll up to it.
 * The first cList entry fills the grid and seeds moreUrl and pageToken. loadMore appends the next
 * page fetched from moreUrl + pageToken and then stores the new token. A tab change on either
 * indicator syncs both through one TabChangeHandler, which fetches that tab's tabUrl, replaces the
 * grid and resets paging. The context must be an Activity that holds stick_tab_layout and
 * stick_tab, and container for the sticky behaviour.
 */
package com.alsaria.android.lego.tabprdlist2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData.ElementData.Data;
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData.cSubTip;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.component.sdk.framework.Component;

import java.util.ArrayList;
import java.util.List;

public class TabPrdContentSection extends LegoBaseComponent {
    private LoadMoreRecyclerView containerRecyclerView;
    private LoadMoreRecyclerView recyclerView;
    private HomeProductAdapter adapter;
    private HomeTabIndicator tabIndicator;
    private HomeTabIndicator stickTabIndicator;
    private RelativeLayout stickTabLayout;
    /**
     * Paging state: loadMore requests moreUrl followed by pageToken, and each successful page or
     * tab switch replaces these values.
     */
    private String moreUrl;
    private String pageToken;
    private boolean needsTrack;
    private String logTag = "TabPrdContent";
    /**
     * Also decides which indicator's change may start a tab request in TabChangeHandler.
     */
    private boolean stickyShown = false;//吸顶TAB是否已经出现
    /**
     * False when the first sub-tip has no name; the in-list tabs are then hidden and the scroll
     * listener does not show them again.
     */
    private boolean stickyTabsEnabled=true;
    private List<cSubTip> subTips;
    /**
     * Last selected tab index, written by TabChangeHandler.
     */
    private int tabPosition = 0;

    private String pageName;
    /**
     * Read once when the section is created and passed to every tab tracking call.
     */
    private LocationInfoModel location = LocationStore.loadLocation(context);
    @Override
    public View createView(ViewGroup parent, int viewType) {
        AppLogger.logDebugWithTag(logTag, "onCreateView this:" + this);
        return LayoutInflater.from(context).inflate(R.layout.route_tabprd_content_layout, parent, false);
    }

    /**
     * Runs on each bind. The adapter is built once and reused, while the tabs, sticky tabs and
     * scroll listener are set up again from componentData. It returns early, before any tab setup,
     * when there is no first cList entry, that entry has no products, or no sub-tips exist.
     */
    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        AppLogger.logDebugWithTag(logTag, "onUpdateView this:" + this);

        TextView titleTv = view.findViewById(R.id.sep_common_title);
        titleTv.setText(this.componentData.cPrimaryTitle);
        view.findViewById(R.id.sep_dot).setVisibility(StringUtils.isEmpty(this.componentData.cPrimaryTitle) ? View.GONE : View.VISIBLE);
        this.recyclerView =(LoadMoreRecyclerView) view.findViewById(R.id.recyclerView);

        // The value must be a string that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
        // an empty value keeps the layout's color.
        if (this.componentData.cPrimaryTitleColor != null && !this.componentData.cPrimaryTitleColor.equals("")) {

            TextView tv = (TextView) view.findViewById(R.id.sep_common_title);
            tv.setTextColor(Color.parseColor(this.componentData.cPrimaryTitleColor));

        }

        this.recyclerView.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
        if (adapter == null) {
            this.adapter = new HomeProductAdapter(context);
        }
        adapter.setTabInfo(pageName,componentData);
        // Attaching the adapter only once keeps rebinds from swapping the grid's adapter.
        if (recyclerView.getAdapter() == null) {
            this.recyclerView.setAdapter(this.adapter);
        }

        if (componentData.cList == null || componentData.cList.isEmpty()) {
            return;
        }
        // 默认给第一个
        if (componentData.cList.get(0) == null || CollectionUtils.isEmpty(componentData.cList.get(0).eList)) {
            return;
        }
        List<Data> eList = componentData.cList.get(0).eList;
        List<CrumbInfoModel.Info> infos = new ArrayList<>(eList.size());
        for (Data data : eList) {
            infos.add(LegoCrumbMapper.toCrumbInfo(data));
        }
        adapter.replaceAll(infos);

        if (CollectionUtils.isEmpty(componentData.cList.get(0).eSubTips)) {
            return;
        }
        // Paging starts from the first entry's first eSubTip URL and that entry's page token,
        // while the component-level cSubTips supply the tab titles.
        moreUrl = componentData.cList.get(0).eSubTips.get(0).tabUrl;
        pageToken = componentData.cList.get(0).ePageToken;
        subTips = componentData.cSubTips;
        if (subTips == null || subTips.isEmpty()) {
            return;
        }
        int n = subTips.size();
        String[] titles = new String[n];
        for (int i = 0; i < n; i++) {
            titles[i] = subTips.get(i).tabName;
        }
        this.tabIndicator = (HomeTabIndicator) view.findViewById(R.id.topTabIndicator);
        // Only index 0 is tested, so a later sub-tip with an empty name still becomes an empty
        // tab.
        if (null!=subTips && subTips.size()>0 && !StringUtils.isEmpty(subTips.get(0).tabName)){
            this.tabIndicator.setTabsFromTitles(titles);
        }else {
            this.tabIndicator.setVisibility(View.GONE);
            stickyTabsEnabled=false;
        }

        //吸顶tab
        stickTabLayout=((Activity)context).findViewById(R.id.stick_tab_layout);
        stickTabLayout.bringToFront();
        stickTabIndicator = (HomeTabIndicator)((Activity)context).findViewById(R.id.stick_tab);

        if (null!=subTips && subTips.size()>0 && !StringUtils.isEmpty(subTips.get(0).tabName)){
            this.stickTabIndicator.setTabsFromTitles(titles);
            // This block sets the final stickyTabsEnabled value, using the same test as the block
            // above.
            stickyTabsEnabled=true;
        }else {
            this.stickTabIndicator.setVisibility(View.GONE);
            stickyTabsEnabled=false;
        }

        //找到容器，滚动时判断吸顶tab的显示隐藏
        containerRecyclerView = (LoadMoreRecyclerView) ((Activity) context).findViewById(R.id.container);
        if (containerRecyclerView==null){
            AppLogger.logDebugWithTag(logTag, "can not find containerRecyclerView ");
        }else {
            // The container's last-page flag starts from the first entry's eLastPage.
            containerRecyclerView.setLastPage(componentData.cList.get(0).eLastPage);
            containerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // Compares the window y of the sticky bar (loc1) with that of the in-list tabs
                    // (loc2). With the bar at y 200, in-list tabs at 350 keep it hidden; scrolling
                    // them to 200 or above shows it; scrolling back to 201 hides it and shows the
                    // in-list tabs when enabled. A y of 0 never counts as reaching the bar.
                    int[] loc1={0,0};
                    int[] loc2={0,0};

                    stickTabLayout.getLocationInWindow(loc1);
                    tabIndicator.getLocationInWindow(loc2);
                    if (stickyShown){
                        //将吸顶Tab隐藏
                        if (loc2[1]> loc1[1]){
                            stickTabLayout.setVisibility(View.INVISIBLE);
                            if (stickyTabsEnabled){
                                tabIndicator.setVisibility(View.VISIBLE);
                            }
                            stickyShown=false;
                        }
                    }else {
                        //将吸顶Tab显示
                        if (loc2[1]!=0 && loc2[1]<= loc1[1]){
                            stickTabLayout.setVisibility(View.VISIBLE);
                            stickyShown=true;
                        }
                    }
                }
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
            });
        }






        // One handler serves both indicators, so a change on either is mirrored on the other; it
        // is set after the tabs are built, so the first bind's initial selectTab(0) sends no
        // request.
        TabChangeHandler changeHandler = new TabChangeHandler();
        this.tabIndicator.setOnTabChangeListener(changeHandler);
        this.stickTabIndicator.setOnTabChangeListener(changeHandler);
        // Reports the first tab once while needsTrack is set, then clears the flag so later binds
        // do not repeat the report.
        if (needsTrack) {
            LegoTracker.trackTabClick(componentData, componentData.cSubTips.get(0), 0, location);
            needsTrack = false;
        }
    }

    /**
     * Does nothing, and never calls listener, when moreUrl and pageToken are both null. A failure,
     * an intercept or a response without eList reports true in the slot that carries eLastPage on
     * success.
     */
    public void loadMore(final Component.ResultListener listener) {
        AppLogger.logDebugWithTag(logTag, "onLoadMore");
        if (moreUrl == null && pageToken == null) {
            return;
        }
        String path = moreUrl + "" + pageToken;
        ApiProvider.requestUrl(context, path, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                TemplateBean.MoreListData listData = JsonUtils.fromJson(response, TemplateBean.MoreListData.class);
                if (listData == null || listData.data == null || listData.data.eList == null) {
                    listener.onResult("", true);
                    return;
                }
                List<Data> eList = listData.data.eList;
                List<CrumbInfoModel.Info> infos = new ArrayList<>(eList.size());
                for (Data data : eList) {
                    infos.add(LegoCrumbMapper.toCrumbInfo(data));
                }

                // New items go after the current grid, and the returned token is kept for the next
                // call.
                adapter.addAll(infos);
                pageToken = listData.data.ePageToken;
                listener.onResult("", listData.data.eLastPage);
            }

            @Override
            public void onFailure(int errorType, Throwable error) {
                listener.onResult("", true);
            }

            @Override
            public void onIntercept() {
                listener.onResult("", true);
            }
        });
    }

    /**
     * Only logs, so a reload leaves the grid and the paging state as they are.
     */
    public void onRefresh() {
        AppLogger.logDebugWithTag(logTag, "onRefresh");
    }

    /**
     * The section is one item: the whole layout from createView.
     */
    @Override
    public int getItemCount2() {
        return 1;
    }

    /**
     * Trace for a tap on the in-list tabs while the sticky bar is hidden: that indicator calls
     * here; selectTab on it returns early because it is already at position; selectTab on the
     * sticky copy fires a nested call, which stops at the guard because its indicator is not the
     * active one. The outer call passes the guard and sends the request, so each change sends one
     * request.
     */
    private final class TabChangeHandler implements HomeTabIndicator.TabChangeListener {
        @Override
        public void onTabChanged(HomeTabIndicator tabIndicator, View tabView, int position, boolean fromUser) {
            tabPosition = position;
            TabPrdContentSection.this.tabIndicator.selectTab(tabPosition,false);
            TabPrdContentSection.this.stickTabIndicator.selectTab(tabPosition,false);
            if (adapter != null) {
                adapter.setSelectedIndex(tabPosition);
            }
            //必须是吸顶或者不吸顶情况下，分别使用吸顶 tab 和 非吸顶tab
            if (!stickyShown){
                if (tabIndicator!=TabPrdContentSection.this.tabIndicator){
                    return;
                }
            }else {
                if (tabIndicator!=TabPrdContentSection.this.stickTabIndicator){
                    return;
                }
            }

            String url = "";
            // The URL and the tracking both use the sub-tip at position; an empty tabUrl ends here
            // after tracking and leaves the grid unchanged.
            if (componentData.cSubTips != null && componentData.cSubTips.get(position)!=null) {
                cSubTip s = componentData.cSubTips.get(position);
                url = s.tabUrl;
                LegoTracker.trackTabClick(componentData, s, position, location);
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }

            AppLogger.logDebugWithTag(logTag, "change tab tabPosition=" + tabPosition);
            ApiProvider.requestUrl(context, url, null, new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    TemplateBean.TabData tabData = JsonUtils.fromJson(response, TemplateBean.TabData.class);
                    if (tabData == null || tabData.data == null || tabData.data.cList == null || tabData.data.cList.isEmpty()) {
                        return;
                    }
                    List<Data> eList = tabData.data.cList.get(0).eList;
                    if (eList == null || eList.isEmpty()) {
                        return;
                    }

                    List<CrumbInfoModel.Info> infos = new ArrayList<>(eList.size());
                    for (Data data : eList) {
                        infos.add(LegoCrumbMapper.toCrumbInfo(data));
                    }
                    // The grid now shows the tab's first cList entry, and moreUrl, pageToken and
                    // the container's last-page flag restart from that entry, so loadMore pages
                    // within this tab.
                    adapter.replaceAll(infos);
                    moreUrl = tabData.data.cList.get(0).eSubTips.get(0).tabUrl;
                    pageToken = tabData.data.cList.get(0).ePageToken;
                    ///切換tab后，調用這個方法讓列表可再次滑動加載更多
                    if (containerRecyclerView!=null){
                        containerRecyclerView.setLastPage(tabData.data.cList.get(0).eLastPage);
                    }
                }

                // A failed request keeps the grid and paging state of the previous tab.
                @Override
                public void onFailure(int errorType, Throwable error) {

                }
            });
        }
    }


}
