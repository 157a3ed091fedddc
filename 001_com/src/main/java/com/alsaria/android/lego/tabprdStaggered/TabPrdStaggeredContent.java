/*
 * Shows one titled section with a row of tabs above a two-column staggered product grid, and fills
 * the grid from the first element list in the component data. bindItemView does nothing unless a
 * first bind, a refresh (onRefresh) or a city change (setTag) has set a flag, and it clears those
 * flags only when it runs all the way through. The same tabs are copied into a sticky bar in the
 * host page, which a scroll listener shows once the inline tabs scroll up to it. Choosing a tab
 * fetches that tab's URL and replaces the grid items. The host calls loadMore to append later
 * pages. nextTabUrl and nextPageToken are shared by all three paths: binding and tab changes set
 * them, and each loaded page moves the token on.
 */
package com.alsaria.android.lego.tabprdStaggered;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoEvents;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.tabprdlist2.HomeTabIndicator;
import com.alsaria.android.lego.view.CustomStaggeredGridLayoutManager;
import com.alsaria.android.lego.view.EmptyFooterView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.component.sdk.framework.Component.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表主体
 *
 */

public class TabPrdStaggeredContent extends LegoBaseComponent {

    /**
     * Tag used for every debug log line written by this component.
     */
    private String TAG = "TabPrdContent";
    @SuppressWarnings("FieldCanBeLocal")
    private LoadMoreRecyclerView recyclerView;
    private HomeProductStaggeredAdapter adapter;

    /**
     * Joined into the URL that loadMore requests. The first is the base and the second is the page
     * to fetch next.
     */
    private String nextTabUrl, nextPageToken;
    /**
     * List of the host page; this component sets its last-page flag and adds its scroll listener
     * to it.
     */
    private LoadMoreRecyclerView containerRecyclerView;
    /**
     * Listener passed to the most recent loadMore call, kept so that a tab change can report to
     * the host that more pages may follow.
     */
    private ResultListener loadMoreCallback;

    private HomeTabIndicator topTabIndicator;
    private HomeTabIndicator stickTabIndicator;
    private RelativeLayout stickTabLayout;
    private List<TemplateBean.TemplateDataBean.ComponentData.cSubTip> subTips;
    /**
     * True while the sticky tab bar is on screen. It decides which of the two tab bars may trigger
     * a request.
     */
    private boolean stickVisible = false;
    /**
     * False when the sub-tips have no first tab name. The inline bar is then not shown again when
     * the sticky bar hides.
     */
    private boolean stickTabVisible = true;
    /**
     * The next three flags are the triggers that hasPendingUpdate checks.
     */
    private boolean needsFirstBind = true;
    private boolean refreshing = false;
    private boolean loadingPending = false;

    /**
     * Read once when the component is created and passed to every tab-click tracking call.
     */
    private LocationInfoModel locationInfo = LocationStore.loadLocation(context);
    private String tabId;
    /**
     * Index of the current tab, also pushed to the adapter on each tab change.
     */
    private int selectedPosition;

    @Override
    public View createView(ViewGroup container, int viewType) {
        AppLogger.logDebugWithTag(TAG, "onCreateView this:" + this);
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_tabprd_content_layout, container, false);
        return itemView;
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup container) {
        AppLogger.logDebugWithTag(TAG, "onUpdateView this:" + this);
        // Skips rebinding while no flag is set, so scrolling the host list does not refill the
        // grid or add listeners again.
        if (!hasPendingUpdate()) return;

        itemView.findViewById(R.id.sep_dot).setVisibility(View.GONE);
        ((TextView) itemView.findViewById(R.id.sep_common_title)).setText(componentData.cPrimaryTitle);

        // The value must be a string that Color.parseColor accepts, such as "#RRGGBB", or parsing
        // throws.
        if (!StringUtils.isEmpty(componentData.cPrimaryTitleColor)) {
            ((TextView) itemView.findViewById(R.id.sep_common_title)).setTextColor(Color.parseColor(componentData.cPrimaryTitleColor));
        }
        // cStyle and cStyleValue must be integer strings, or Integer.parseInt throws. For style 3
        // with value "10", the top margin is dp2px(10) plus 5 pixels.
        if (componentData != null && componentData.cStyle != null && Integer.parseInt(componentData.cStyle) == 3) {
            if (componentData.cStyleValue != null && !"".equals(componentData.cStyleValue)) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.findViewById(R.id.tabprd_container).getLayoutParams();
                layoutParams.setMargins(0, (DisplayUtils.dp2px(Integer.parseInt(componentData.cStyleValue)) + 5), 0, 0);
            }
        }
        // The inner list, its footer and its layout manager are set up once per instance; later
        // binds reuse them.
        if (recyclerView == null) {
            recyclerView = (LoadMoreRecyclerView) itemView.findViewById(R.id.recyclerView);
            final EmptyFooterView v = new EmptyFooterView(context);
            recyclerView.setFooterView(v);

            // Two columns that scroll vertically.
            CustomStaggeredGridLayoutManager manager = new CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
        }
        // The host container is read again on every bind that gets past the flag check.
        containerRecyclerView = (LoadMoreRecyclerView) callback.getContainer();
        // The adapter is created once. Its padding is 5dp on the left, top and right and 0 at the
        // bottom.
        if (adapter == null) {
            adapter = new HomeProductStaggeredAdapter(context);
            recyclerView.setPadding(DisplayUtils.dp2px(5), DisplayUtils.dp2px(5), DisplayUtils.dp2px(5), 0);
            recyclerView.setAdapter(adapter);
        }

        topTabIndicator = (HomeTabIndicator) itemView.findViewById(R.id.topTabIndicator);

        subTips = componentData.cSubTips;
        // Without sub-tips the bind stops here and leaves the pending flags set, so the next bind
        // tries again.
        if (subTips == null || subTips.isEmpty()) return;
        if (subTips != null && subTips.size() > 0 && !StringUtils.isEmpty(subTips.get(0).tabName)) {
            topTabIndicator.setTabsFromSubTips(subTips);
            topTabIndicator.setVisibility(View.VISIBLE);
        } else {
            topTabIndicator.setVisibility(View.GONE);
        }
        // With no element list the grid is hidden. The flags stay set, as they do after the next
        // check too.
        if (componentData.cList == null || componentData.cList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (componentData.cList.get(0) == null || CollectionUtils.isEmpty(componentData.cList.get(0).eList)) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);

        // Each element of the first element list is mapped to a crumb entry, and the mapped
        // entries replace the adapter's whole content.
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> dataList = componentData.cList.get(0).eList;
        List<CrumbInfoModel.Info> list = new ArrayList<>(dataList.size());
        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : dataList) {
            list.add(LegoCrumbMapper.toCrumbInfo(data));
        }
        adapter.replaceAll(list);
        adapter.setComponentData(this.componentData);

        // Pagination needs at least one eSubTips entry. Without one, no next URL is kept, the
        // sticky bar and listeners are not set up, and the flags are not cleared.
        if (CollectionUtils.isEmpty(componentData.cList.get(0).eSubTips)) return;
        nextTabUrl = componentData.cList.get(0).eSubTips.get(0).tabUrl;
        nextPageToken = componentData.cList.get(0).ePageToken;

        String[] tabNames = new String[subTips.size()];
        int length = subTips.size();
        for (int i = 0; i < length; i++) {
            tabNames[i] = subTips.get(i).tabName;
        }

        // The sticky bar lives in the grandparent of the host container. bringToFront keeps it
        // drawn above the list.
        View container_parent = (View) (callback.getContainer().getParent().getParent());
        stickTabLayout = (RelativeLayout) container_parent.findViewById(R.id.stick_tab_layout);
        stickTabLayout.bringToFront();
        stickTabIndicator = (HomeTabIndicator) container_parent.findViewById(R.id.stick_tab);
        if (subTips != null && subTips.size() > 0 && !StringUtils.isEmpty(subTips.get(0).tabName)) {
            stickTabIndicator.setTabsFromSubTips(subTips);
            stickTabIndicator.setVisibility(View.VISIBLE);
            stickTabVisible = true;
        } else {
            stickTabIndicator.setVisibility(View.INVISIBLE);
            stickTabVisible = false;
        }


        if (containerRecyclerView == null) {
            AppLogger.logDebugWithTag(TAG, "can not find containerRecyclerView ");
        } else {
            containerRecyclerView.setLastPage(componentData.cList.get(0).eLastPage);
            containerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Compares the window y of the sticky bar with the y of the inline tabs. With
                    // the sticky bar at 200 and the inline tabs moving from 350 to 190, the sticky
                    // bar appears. Moving back below 200 hides it and shows the inline tabs again.
                    // An inline y of 0 only hides the sticky bar.
                    int[] location = {0, 0};
                    int[] location2 = {0, 0};
                    stickTabLayout.getLocationInWindow(location);
                    topTabIndicator.getLocationInWindow(location2);

                    if (stickVisible) {
                        if (location2[1] > location[1]) {
                            stickTabLayout.setVisibility(View.INVISIBLE);
                            if (stickTabVisible) {
                                topTabIndicator.setVisibility(View.VISIBLE);
                            }
                            stickVisible = false;
                        } else if (location2[1] == 0) {
                            stickTabLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (location2[1] != 0 && location2[1] <= location[1]) {
                            stickTabLayout.setVisibility(View.VISIBLE);
                            stickVisible = true;
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
        }

        // One handler serves both bars, so a change on either bar updates both selections.
        TabSelectionHandler tabSelectionHandler = new TabSelectionHandler();
        topTabIndicator.setOnTabChangeListener(tabSelectionHandler);
        stickTabIndicator.setOnTabChangeListener(tabSelectionHandler);
        // Tab 0 is tracked as clicked only on the first complete bind of this instance.
        if (needsFirstBind) {
            LegoTracker.trackTabClick(componentData, componentData.cSubTips.get(0), 0, locationInfo);
            needsFirstBind = false;
        }
        // Clearing both flags makes later binds return early until onRefresh or a city change sets
        // them again.
        refreshing = false;
        loadingPending = false;

    }

    /**
     * Keeps both bars on the same tab. Only an event from the bar now in view goes on to fetch
     * data: the sticky bar while stickVisible is true, the inline bar otherwise.
     */
    private final class TabSelectionHandler implements HomeTabIndicator.TabChangeListener {
        @Override
        public void onTabChanged(HomeTabIndicator view, View tab, int pos, boolean fromUser) {
            tabId = componentData.tId;
            selectedPosition = pos;
            if (adapter != null) {
                adapter.setPosition(selectedPosition);
            }

            topTabIndicator.selectTab(pos, false);
            stickTabIndicator.selectTab(pos, false);
            if (stickVisible && view != stickTabIndicator) {
                return;
            }
            if (!stickVisible && view != topTabIndicator) {
                return;
            }

            // The URL stays empty when there are no sub-tips. pos must be a valid index into
            // cSubTips.
            String url = "";
            if (componentData.cSubTips != null && componentData.cSubTips.get(pos) != null) {
                TemplateBean.TemplateDataBean.ComponentData.cSubTip cSubTip = componentData.cSubTips.get(pos);
                url = cSubTip.tabUrl;
                LegoTracker.trackTabClick(componentData, cSubTip, pos, locationInfo);
            }
            // Reports "not last page" to the host's last load-more listener, so that loading can
            // go on for the new tab.
            if (loadMoreCallback != null) {
                loadMoreCallback.onResult("", false);
            }
            AppLogger.logDebugWithTag(TAG, "change tab pos:" + pos);
            ApiProvider.requestUrl(context, url, null, new ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    // Empty or unparsable responses return early and keep the current items and
                    // pagination.
                    TemplateBean.TabData tabData = JsonUtils.fromJson(result, TemplateBean.TabData.class);
                    if (tabData == null || tabData.data == null || tabData.data.cList == null || tabData.data.cList.isEmpty()) {
                        return;
                    }

                    List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> dataList = tabData.data.cList.get(0).eList;
                    if (dataList == null || dataList.isEmpty()) {
                        return;
                    }

                    List<CrumbInfoModel.Info> list = new ArrayList<>(dataList.size());
                    for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : dataList) {
                        list.add(LegoCrumbMapper.toCrumbInfo(data));
                    }
                    adapter.replaceAll(list);

                    // The response must have at least one eSubTips entry; its tabUrl becomes the
                    // base for later pages.
                    nextTabUrl = tabData.data.cList.get(0).eSubTips.get(0).tabUrl;
                    nextPageToken = tabData.data.cList.get(0).ePageToken;
                    if (containerRecyclerView != null) {
                        containerRecyclerView.setLastPage(tabData.data.cList.get(0).eLastPage);
                    }
                }

                // On failure the grid keeps the previous tab's items, even though both bars
                // already show the new tab.
                @Override
                public void onFailure(int code, Throwable ex) {
                }
            });
        }
    }

    @Override
    public int getItemCount2() {
        // The whole section counts as one item in the host list.
        return 1;
    }

    /**
     * Returns without calling the listener when no pagination data is known. In the string join, a
     * null part becomes the text "null", for example when only the token is missing.
     */
    public void loadMore(final ResultListener listener) {
        AppLogger.logDebugWithTag(TAG, "onLoadMore");
        if (nextTabUrl == null && nextPageToken == null) {
            return;
        }
        loadMoreCallback = listener;
        ApiProvider.requestUrl(context, nextTabUrl + "" + nextPageToken, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String result) {
                TemplateBean.MoreListData data = JsonUtils.fromJson(result, TemplateBean.MoreListData.class);
                // A page with no items still reports the server's last-page flag when data is
                // present, and true otherwise, which stops further loading.
                if (data == null || data.data == null || CollectionUtils.isEmpty(data.data.eList)) {
                    if (data != null && data.data != null) {
                        listener.onResult("", data.data.eLastPage);
                    } else {
                        listener.onResult("", true);
                    }
                    return;
                }

                List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> dataList = data.data.eList;
                List<CrumbInfoModel.Info> list = new ArrayList<>(dataList.size());
                for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data elementData : dataList) {
                    list.add(LegoCrumbMapper.toCrumbInfo(elementData));
                }
                // New items go after the existing ones, and the token moves on so the next call
                // asks for the following page.
                adapter.addItems(list, adapter.getItemCount());
                nextPageToken = data.data.ePageToken;
                listener.onResult("", data.data.eLastPage);
            }

            // A failure, or an intercepted request as below, counts as the last page, so the host
            // stops asking for more.
            @Override
            public void onFailure(int code, Throwable ex) {
                listener.onResult("", true);
            }

            @Override
            public void onIntercept() {
                listener.onResult("", true);
            }
        });
    }

    /**
     * True while any of the three rebind triggers is set.
     */
    private boolean hasPendingUpdate() {
        return needsFirstBind || refreshing || loadingPending;
    }

    /**
     * Resets the adapter to tab 0 and empties its item list at once. The refreshing flag then lets
     * the next bindItemView fill it again.
     */
    public void onRefresh() {
        AppLogger.logDebugWithTag(TAG, "onRefresh");
        if (adapter != null) {
            adapter.setPosition(0);
            adapter.getItems().clear();
            selectedPosition = 0;
        }
        refreshing = true;
    }

    /**
     * A city change marks the section for a rebind. Scroll-to-bottom and scroll-to-top events only
     * show or hide the sticky bar and leave stickVisible as it is.
     */
    @Override
    public void setTag(String event) {
        if (StringUtils.isNullOrEmpty(event)) {
            return;
        }
        if (event.equals(LegoEvents.changeCityEvent)) {
            loadingPending = true;
        } else if (event.equals(LegoEvents.clickToBottomEvent)) {
            if (stickTabLayout != null) {
                stickTabLayout.setVisibility(View.VISIBLE);
            }
        } else if (event.equals(LegoEvents.clickToTopEvent)) {
            if (stickTabLayout != null) {
                stickTabLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

}
