/*
 * Renders a horizontal RecyclerView of recommendation cards under a tab strip, filling the adapter
 * with data fetched from each sub-tab URL. bindItemView sets margins, a horizontal layout manager
 * and card spacing, then hands the component data to a single reused ProRcmd9RouteAdapter. It then
 * calls loadTabData with the first element's eSubTips. loadTabData sends one request per sub-tab
 * and publishes the mapped lists to the adapter only after every request has reported back. Tab
 * titles come from the component-level cSubTips, and choosing a tab through TabChangeListener
 * updates the adapter index, records the click and reloads data from the element at that tab's
 * position.
 */
package com.alsaria.android.lego.prodrcmd9;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.tabprdlist2.HomeTabIndicator;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProRcmd9Component extends LegoBaseComponent {
    /**
     * Created on the first bind and kept, so later binds and tab changes feed the same adapter
     * instance.
     */
    private ProRcmd9RouteAdapter adapter;
    private LoadMoreRecyclerView loadMoreList;
    private RecyclerView recyclerView;
    private String logTag = "";
    private boolean isInitialized = false;
    /**
     * Index of the most recently chosen tab, written by TabChangeListener and passed to the
     * adapter.
     */
    private int selectedTab = 0;
    private HomeTabIndicator tabIndicator;
    /**
     * Component-level sub-tab list, used only to build the tab titles.
     */
    private List<TemplateBean.TemplateDataBean.ComponentData.cSubTip> subTips;
    private String[] tabNames;
    /**
     * When true, the next bind that builds the tab strip records a click on tab 0 and then clears
     * the flag.
     */
    private boolean pendingTrack;
    /**
     * Read once while the instance is being constructed and reused for every tab-click tracking
     * call.
     */
    private LocationInfoModel location = LocationStore
            .loadLocation(context);

    public ProRcmd9Component() {
    }

    @Override
    public View createView(final ViewGroup parent, final int viewType) {
        AppLogger.logDebugWithTag(logTag, "onCreateView this:" + this);
        View view = LayoutInflater.from(context).inflate(
                com.alsaria.android.lego.R.layout.lego_prorcmd9_content_layout, parent, false);
        return view;
    }

    @Override
    public void bindItemView(final View view, final int position,
                             final ViewGroup parent) {
        recyclerView = (RecyclerView) view.findViewById(com.alsaria.android.lego.R.id.pro7recyclerView);
        // Style "3" with a style value sets the container's top margin to cStyleValue dp plus 5
        // raw pixels; for example "10" gives toPx(10) + 5. Non-numeric values make
        // Integer.parseInt throw NumberFormatException.
        if (componentData != null && componentData.cStyle != null && Integer.parseInt(componentData.cStyle) == 3 && componentData.cStyleValue != null && !"".equals(componentData.cStyleValue)) {
            ViewGroup.LayoutParams params = view.findViewById(com.alsaria.android.lego.R.id.tabprd_container).getLayoutParams();
            ((RecyclerView.LayoutParams) params).setMargins(0, DisplayUtils.toPx(Integer.parseInt(componentData.cStyleValue)) + 5, 0, 0);
        }
        // Children get wrap-content width and height by default, so each card keeps its own size
        // along the horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first and last cards get a 10 dp outer edge and every inner edge gets 5 dp,
                // so adjacent cards end up 10 dp apart (5 + 5). A lone card has 10 dp on both
                // sides.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount()-1){
                    outRect.right = DisplayUtils.toPx(10);
                }else{
                    outRect.right = DisplayUtils.toPx(5);
                }
                if (parent.getChildAdapterPosition(view) == 0){
                    outRect.left = DisplayUtils.toPx(10);
                }else{
                    outRect.left = DisplayUtils.toPx(5);
                }
            }
        });
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        if (adapter == null) {
            adapter = new ProRcmd9RouteAdapter(context);
        }
        // Data is handed over before the guard below, so the adapter holds the latest component
        // even when no tabs are loaded.
        adapter.setComponentData(componentData);
        // Without sub-tabs on the first element nothing is requested and the adapter is not
        // attached.
        if (componentData.cList == null || componentData.cList.isEmpty() || componentData.cList.get(0) == null || CollectionUtils.isEmpty(componentData.cList.get(0).eSubTips)) {
            return;
        }
        loadTabData(componentData.cList.get(0).eSubTips);
        // The adapter is attached only once, so a rebind reuses it instead of resetting the
        // RecyclerView.
        if (recyclerView.getAdapter() == null){
            recyclerView.setAdapter(adapter);
        }
        if (this.componentData.cList != null
                && !this.componentData.cList.isEmpty()) {
            // The tab strip is built only when the first element also has a non-empty eList and
            // the component has cSubTips.
            if (this.componentData.cList.get(0) != null && !CollectionUtils.isEmpty(componentData.cList.get(0).eList)) {
                List<TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean> ESubTips = this.componentData.cList
                        .get(0).eSubTips;
                if (CollectionUtils.isEmpty(ESubTips)) {
                    return;
                }
                subTips = this.componentData.cSubTips;
                if (subTips != null && !subTips.isEmpty()) {
                    tabNames = new String[subTips.size()];
                    for (int i = 0, length = subTips.size(); i < length; i++) {
                        tabNames[i] = subTips.get(i).tabName;
                    }
                    tabIndicator = (HomeTabIndicator) view.findViewById(com.alsaria.android.lego.R.id.topTabIndicator);
                    tabIndicator.setTabsFromTitles(tabNames);
                    // The cast throws ClassCastException if context is not an Activity.
                    loadMoreList = ((Activity) context).findViewById(com.alsaria.android.lego.R.id.container);
                    TabChangeListener changeListener = new TabChangeListener();
                    tabIndicator.setOnTabChangeListener(changeListener);
                    if (pendingTrack) {
                        LegoTracker.trackTabClick(componentData, componentData.cSubTips.get(0), 0, location, false);
                        pendingTrack = false;
                    }
                }
            }
        }
    }

    /**
     * Each call gets its own counter and map, so overlapping calls publish independently and the
     * one that finishes last sets the adapter contents. An empty list sends no requests and never
     * calls replaceAll.
     */
    public void loadTabData(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean> subTips){
        adapter.setSubTips(subTips);
        // A one-element array lets the anonymous callbacks update a shared completion count from
        // inside the inner class.
        final int[] loaded = new int[1];
        // Keyed by tab URL, so two tabs with the same URL share one entry holding the last
        // response, and that list is published once for each of them.
        final Map<String, List> tabDataMap = new HashMap<>();
        for (int i = 0; i < subTips.size(); i++){
            final String tabUrl = subTips.get(i).tabUrl;
            ApiProvider.requestUrl(context, tabUrl, null, new ApiCallback(){
                @Override
                public void onSuccess(String content) {
                    loaded[0] = loaded[0] + 1;
                    TemplateBean.MoreListData listData = JsonUtils.fromJson(content, TemplateBean.MoreListData.class);
                    List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = listData != null && listData.data != null ? listData.data.eList : null;
                    if (eList != null) {
                        List crumbList = new ArrayList<>(eList.size());
                        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : eList) {
                            crumbList.add(LegoCrumbMapper.toCrumbInfo(data));
                        }
                        tabDataMap.put(tabUrl, crumbList);
                    }

                    // publish once every tab request has finished, in tab order
                    if (loaded[0] == subTips.size()) {
                        List<List> crumbDatas = new ArrayList<>();
                        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean subTip : subTips) {
                            List crumbs = tabDataMap.get(subTip.tabUrl);
                            // Tabs with no stored list are left out, so positions in the published
                            // list can shift. With three tabs where the second fails, the third
                            // tab's data lands at position 1.
                            if (crumbs != null) {
                                crumbDatas.add(crumbs);
                            }
                        }
                        adapter.replaceAll((List) crumbDatas);
                    }

                }

                @Override
                public void onFailure(int errorCode, Throwable e) {
                    // a failed tab counts as loaded without data, so the tabs that did load are still published
                    onSuccess("");
                }

                @Override
                public void onIntercept() {
                    // An intercepted request counts toward completion the same way as a failure.
                    onSuccess("");
                }
            });
        }
    }

    @Override
    public int getItemCount2() {
        // Returns 1 whatever the data holds.
        return 1;
    }


    /**
     * Runs whenever the tab strip reports a tab change; it is attached on each bind that builds
     * the strip.
     */
    private final class TabChangeListener implements
            HomeTabIndicator.TabChangeListener {

        @Override
        public void onTabChanged(HomeTabIndicator indicator, View tab,
                                  int index, boolean fromUser) {
            // reset so it can be the first page
            selectedTab = index;
            if (recyclerView != null) {
                // Jumps the card row back to its start so the new tab's cards are shown from the
                // beginning.
                recyclerView.scrollToPosition(0);
            }
            tabIndicator.selectTab(index, false);
            if (adapter != null) adapter.setItemIndex(selectedTab);


            String tabUrl = "";
            // The index comes from a strip built from cSubTips, so it stays within that list's
            // bounds.
            if (componentData.cSubTips != null && componentData.cSubTips.get(index) != null) {
                TemplateBean.TemplateDataBean.ComponentData.cSubTip cSubTip = componentData.cSubTips.get(index);
                tabUrl = cSubTip.tabUrl;
                LegoTracker.trackTabClick(componentData, cSubTip, index, location, false);
            }
            // A tab without a URL is tracked but does not trigger a reload.
            if (TextUtils.isEmpty(tabUrl)) {
                return;
            }


            AppLogger.logDebugWithTag(logTag, "change tab pos:"
                    + index);

            // Reloads from the cList element at the tab's position, while the first bind loads
            // from element 0. The size check skips the reload when cList has fewer elements than
            // the tab index.
            if (componentData != null && componentData.cList != null && componentData.cList.size() > index) {
                List<TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean> eSubTips = componentData.cList.get(index).eSubTips;
                loadTabData(eSubTips);
            }
        }
    }
}
