/*
 * Renders a recommendation block made of a row of top tabs, an optional grid of sub-tabs, a
 * horizontal product list fed by ProRcmd7RouteAdapter, and a more button that opens the block's
 * link. bindItemView rebuilds the views from componentData on each bind. Fields such as
 * currentTab, selectedSubTab, tabTitles and templateSwitched persist across binds, so a re-bind
 * keeps the user's choices instead of resetting the list. Selecting a top tab fetches that tab's
 * URL and rebuilds the sub-tab grid; it then either shows the fetched list or chains a second
 * request for the selected sub-tab through loadTabData. A city switch goes through loadTemplate
 * and applyTemplate, which overwrite the first top tab and the first element group of
 * componentData with the chosen template's data.
 */
package com.alsaria.android.lego.prodrcmd7;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ProRcmd7Component extends LegoBaseComponent {
    private String logTag = "";

    /**
     * Top tab titles, filled from cSubTips on the first bind that reaches the indicator and reused
     * afterwards; applyTemplate can overwrite slot 0 with a chosen city title.
     */
    private String[] tabTitles;

    private RecyclerView recyclerView;

    private ProRcmd7RouteAdapter routeAdapter;

    private boolean tabSticky = false;

    private LoadMoreRecyclerView containerRecyclerView;
    public pro7TabIndicator tabIndicator;
    private TextView moreButton;

    /**
     * Index of the selected top tab, set by TabChangeListener; each bind scrolls the indicator
     * back to it so the selection survives re-binding.
     */
    private int currentTab = 0;
    /**
     * Index of the highlighted sub-tab, used directly on tabViews and on the eSubTips of a fetched
     * tab; 0 is also the only state in which bind builds the grid and fills the list from
     * componentData.
     */
    private int selectedSubTab = 0;

    private GridLayout gridLayout;

    private String selectedTitle = "";
    /**
     * Makes the first-tab exposure event fire only once per component instance, on the first bind
     * that reaches the tab indicator.
     */
    private boolean firstLoad = true;
    /**
     * Raised by bind just before it scrolls the indicator; TabChangeListener reads it to keep
     * selectedSubTab for that one selection and then clears it, so later top-tab selections reset
     * the sub-tab to 0.
     */
    private boolean tabChanged = false;
    /**
     * Set once applyTemplate has replaced the first tab's data; from then on bind no longer pushes
     * componentData's list into the adapter.
     */
    private boolean templateSwitched = false;
    /**
     * Index in the chosen template's cSubTips whose tabName equals selectedTitle; keeps its
     * previous value when no tab matches.
     */
    private int matchedIndex = 0;

    /**
     * Sub-tab views in the order they were added to gridLayout, so their indexes follow only the
     * non-empty entries of eSubTips.
     */
    private ArrayList<TextView> tabViews = new ArrayList<TextView>();

    /**
     * Location read once when the component is created and sent with every tab-click event.
     */
    private LocationInfoModel location = LocationStore.loadLocation(context);

    @Override
    public View createView(ViewGroup parent, int viewType) {
        AppLogger.logDebugWithTag(logTag, "onCreateView this:" + this);
        return LayoutInflater.from(context).inflate(R.layout.lego_prorcmd7_layout, parent, false);
    }


    @Override
    public void bindItemView(View view, int position, ViewGroup item) {
        AppLogger.logDebugWithTag(logTag, "onUpdateView this:" + this);
        recyclerView = (RecyclerView) view.findViewById(R.id.pro7recyclerView);
        moreButton = (TextView) view.findViewById(R.id.rcmd7_more);
        moreButton.setVisibility(View.VISIBLE);

        // The decoration is created once and reused; removing it before adding it again keeps
        // repeated binds from stacking the same offsets.
        if (itemDecoration == null) {  // 设置底部和头部间距
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The last item gets a 50dp right gap and the first a 6dp left gap; with a
                    // single item, position 0 is also the last, so only the right gap applies.
                    if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                        outRect.set(0, 0, DisplayUtils.dpToPx(50), 0);
                    } else if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(DisplayUtils.dpToPx(6), 0, 0, 0);
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            };
        } else {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ProRcmd7Component.this.recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager
                        .findFirstVisibleItemPosition();
                //差2条数据 消失
                if (firstVisibleItemPosition + 2 < componentData.cList.get(0).eList.size() || !StringUtils.isNotEmpty(componentData.cUrl)) {
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without a link the click is only reported to analytics; trackViewOnClick runs on
                // both paths.
                if(null==componentData.cUrl){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                //跳转链接
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setUrl(componentData.cUrl);
                info.setTitle(componentData.cClickTitle);
                info.setType("url");
                LegoTracker.trackModuleClick(componentData, info);
                HybridNavigator.startActivityWithInfoSimple(context, info, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        /******************topTabContainer***************************/
        //设置与top container间距
        if (componentData != null && componentData.cStyle != null && Integer.parseInt(componentData.cStyle) == 3 && componentData.cStyleValue != null && !"".equals(componentData.cStyleValue)) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.findViewById(R.id.tabprd_container).getLayoutParams();
            layoutParams.setMargins(0, DisplayUtils.dpToPx(Integer.parseInt(componentData.cStyleValue)) + 5, 0, 0);
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Only the two top corners are rounded: GradientDrawable reads radii as x/y pairs starting
        // at top-left and going clockwise, so the first four values cover top-left and top-right.
        if (StringUtils.isNotEmpty(componentData.cBackColor)) {
            gradientDrawable.setColor(Color.parseColor(componentData.cBackColor));
            //将top container做圆角
            float radii = DisplayUtils.dpToPx(20);
            gradientDrawable.setCornerRadii(new float[]{radii, radii, radii, radii, 0, 0, 0, 0});
            (view.findViewById(R.id.tabprd_container)).setBackground(gradientDrawable);
        }
        // Items created without layout params default to 100px wide and wrap-content tall; the
        // adapter replaces the width when it binds each item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(100, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);


        /*****添加子Tab*********************/

        gridLayout = (GridLayout) view.findViewById(R.id.lego_grid);

        // Without a first element group the whole block is hidden and nothing else is bound.
        if (componentData.cList == null || componentData.cList.isEmpty() || componentData.cList.get(0) == null) {
            view.setVisibility(View.GONE);
            return;
        }
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean> eSubTips = componentData.cList.get(0).eSubTips;

        // The grid appears only for two or more sub-tabs and is built only when it is empty and
        // the first sub-tab is selected, so re-binds keep the existing views and just re-apply the
        // highlight. Entries with no tabName get no view but keep their original index in
        // tab2position.
        if (eSubTips != null && eSubTips.size() > 1) {
            gridLayout.setVisibility(View.VISIBLE);
            if (gridLayout.getChildCount() == 0 && selectedSubTab == 0) {
                for (int i = 0; i < eSubTips.size(); i++) {
                    if (eSubTips.get(i) == null || !StringUtils.isNotEmpty(eSubTips.get(i).tabName)) {
                        continue;
                    }
                    eSubTips.get(i).tab2position = i;
                    TextView tabView = createTabView(eSubTips.get(i));
                    gridLayout.addView(tabView);
                    tabViews.add(tabView);
                }
            }
            highlightSelectedTab();
        } else {
            gridLayout.removeAllViews();
            tabViews.clear();
            gridLayout.setVisibility(View.GONE);
        }

        /*****子Tab end*********************/


        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter is created once and kept, so its list survives re-binds unless it is
        // replaced below.
        if (routeAdapter == null) {
            routeAdapter = new ProRcmd7RouteAdapter(context);
        }

        routeAdapter.setComponentData(componentData);

        // Each bind rebuilds infoList from componentData. The adapter gets that list only while
        // the first top tab and first sub-tab are shown and no template switch has happened;
        // otherwise the adapter keeps the data fetched for the current selection.
        final List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list = componentData.cList.get(0).eList;
        infoList = new ArrayList<>();
        // An empty or missing element list hides the block and stops the bind.
        if (list != null && list.size() > 0 && infoList.size() == 0) {
            for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : list) {
                infoList.add(LegoCrumbMapper.toCrumbInfo(data));
            }

            if (currentTab == 0 && selectedSubTab==0 && !templateSwitched) {
                routeAdapter.replaceAll(infoList);
            }
            if(recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(routeAdapter);
            }
        } else {
            view.setVisibility(View.GONE);
            return;
        }

        if (componentData.cList == null || componentData.cList.isEmpty() || componentData.cList.get(0) == null || CollectionUtils.isEmpty(componentData.cList.get(0).eList)) {
            return;
        }

        if (CollectionUtils.isEmpty(componentData.cList.get(0).eSubTips)) {
            return;
        }
        /** tab to list*/
        subTips = componentData.cSubTips;
        if (subTips == null || subTips.isEmpty()) {
            return;
        }

        tabIndicator = (pro7TabIndicator) view.findViewById(R.id.topTabIndicator);

        if (null == tabTitles || tabTitles.length == 0) {
            tabTitles = new String[subTips.size()];
            int size = subTips.size();
            for (int k = 0; k < size; k++) {
                tabTitles[k] = subTips.get(k).tabName;
            }
        }

        tabIndicator.setTabs(tabTitles);
        // Raised before the scroll back to currentTab so the next onTabSelected keeps
        // selectedSubTab instead of resetting it to 0.
        tabChanged = true;
        tabIndicator.scrollToTab(currentTab, false);

        if (firstLoad) {
            LegoTracker.trackTabClick(componentData, componentData.cSubTips.get(0), 0, location);
            firstLoad = false;
        }

        //RecyclerView滑动置顶tab代码
        containerRecyclerView = (LoadMoreRecyclerView) ((Activity) context).findViewById(R.id.container);
        if (null == containerRecyclerView) {
            AppLogger.logDebugWithTag(logTag, "can not find containerRecyclerView ");
        } else {
            containerRecyclerView.setLastPage(componentData.cList.get(0).eLastPage);
            containerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }


                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int[] oldLocation = {0, 0};
                    int[] newLocation = {0, 0};
                    tabIndicator.getLocationInWindow(newLocation);

                    if (tabSticky) {
                        if (newLocation[1] > oldLocation[1]) {
                            tabIndicator.setVisibility(View.VISIBLE);
                            tabSticky = false;
                        }
                    } else if (newLocation[1] != 0 && newLocation[1] <= oldLocation[1]) {
                        tabSticky = true;
                    }
                }
            });

        }

        // A fresh listener replaces the previous one on each bind; every tab selection and add
        // click then goes through TabChangeListener.
        tabListener = new TabChangeListener();
        tabIndicator.setTabSelectListener(tabListener);

    }

    /**
     * Builds one sub-tab chip with 13dp grey text and margins and padding in raw pixels. A click
     * greys out all chips, marks this one red and disabled so it cannot be clicked again, stores
     * its tab2position as selectedSubTab and fetches its list.
     */
    private TextView createTabView(final TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean tab) {
        final TextView tabView = new TextView(context);
        tabView.setText(tab.tabName);
        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        param.width = GridLayout.LayoutParams.WRAP_CONTENT;
        param.height = GridLayout.LayoutParams.WRAP_CONTENT;
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tabView.setTextColor(Color.parseColor("#333333"));


        param.setMargins(15, 15, 15, 15);// 四个参数按顺序分别是左上右下
        tabView.setPadding(25, 15, 25 , 15);

        tabView.setLayoutParams(param);

        tabView.setBackgroundResource(R.drawable.gridtv2_bg);

        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                resetTabColors();
                tabView.setTextColor(Color.parseColor("#FF5A68"));
                tabView.setEnabled(false);
                selectedSubTab = tab.tab2position;
                loadTabData(tab);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return tabView;
    }


    /**
     * Top tabs of componentData, refreshed on each bind that reaches the indicator.
     */
    private List<TemplateBean.TemplateDataBean.ComponentData.cSubTip> subTips;
    /**
     * Last list converted to crumbs for the adapter; each bind or fetch builds a new one.
     */
    private List<CrumbInfoModel.Info> infoList;

    /**
     * Fetches a template for the chosen city, keyed by this component's tId and the city's cityId,
     * and hands the first component with the expected code to applyTemplate. selectedTitle is
     * stored first because applyTemplate compares tab titles against it. Failures are ignored,
     * leaving the tabs as they were.
     */
    public void loadTemplate(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data) {

        final HttpRequestParams hrp = new HttpRequestParams();
        selectedTitle = data.title;
        hrp.addParam("templateId", componentData.tId);

        LocationStore.loadCitySelection(context, "ROOT");
        hrp.addParam("stationId", data.cityId);

        ApiProvider.request(context, Urls.UrlEnum.CMS_TEMPLATE, hrp, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                TemplateBean bean = JsonUtils.fromJson(s, TemplateBean.class);
                List<TemplateBean.TemplateDataBean.ComponentData> tList = bean.data.tList;
                for (TemplateBean.TemplateDataBean.ComponentData data : tList) {
                    if (data.cCode.equals("")) {
                        applyTemplate(data);
                        return;
                    }
                }
            }

            @Override
            public void onFailure(int errorType, Throwable ex) {
            }
        });
    }

    /**
     * If the chosen title is already a top tab, the indicator just moves there and nothing else
     * changes. Otherwise the first top tab is rewritten, and the same matched index is used on the
     * fetched cSubTips and cList, so the two are read as parallel. Example: titles [A, B, C] and
     * selectedTitle D at index 2 give titles [D, B, C], cSubTips[0].tabUrl from fetched tab 2, and
     * cList[0] = data.cList.get(2).
     */
    private void applyTemplate(TemplateBean.TemplateDataBean.ComponentData data) {

        List<TemplateBean.TemplateDataBean.ComponentData.cSubTip> cSubTips = data.cSubTips;

        for (int k = 0; k < tabTitles.length; k++) {
            if (selectedTitle.equals(tabTitles[k])) {
                tabIndicator.scrollToTab(k, false);
                return;
            }
        }

        // Set before the data is swapped so later binds stop replacing the adapter's list with
        // componentData's.
        templateSwitched = true;

        tabIndicator.scrollToTab(0, false);


        for (int m = 0; m < cSubTips.size(); m++) {
            if (selectedTitle.equals(cSubTips.get(m).tabName)) {
                matchedIndex = m;
            }
        }

        tabTitles[0] = selectedTitle;
        tabIndicator.setTabs(tabTitles);

        // Clearing the grid lets the next bind rebuild the sub-tabs from the swapped element group
        // while selectedSubTab is 0.
        gridLayout.removeAllViews();
        tabViews.clear();

        componentData.cSubTips.get(0).tabUrl = cSubTips.get(matchedIndex).tabUrl;
        componentData.cList.set(0, data.cList.get(matchedIndex));

        routeAdapter.setComponentData(componentData);

        tabIndicator.scrollToTab(0, false);


    }

    /**
     * Fetches one sub-tab's list from its tabUrl and replaces the adapter's contents, then syncs
     * the page list's last-page flag with the response. An empty or missing list leaves the
     * current items shown, and failures are ignored.
     */
    private void loadTabData(TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean tab) {
        ApiProvider.requestUrl(context, tab.tabUrl, null, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                TemplateBean.MoreListData tabData = JsonUtils.fromJson(s, TemplateBean.MoreListData.class);
                List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list = tabData.data.eList;
                if (null == list || list.isEmpty()) {
                    return;
                }

                infoList = new ArrayList<>(list.size());
                for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : list) {
                    infoList.add(LegoCrumbMapper.toCrumbInfo(data));
                }
                routeAdapter.replaceAll(infoList);
                if(null != containerRecyclerView) {
                    containerRecyclerView.setLastPage(tabData.data.eLastPage);
                }
            }

            @Override
            public void onFailure(int errorType, Throwable ex) {
            }
        });
    }

    /**
     * selectedSubTab indexes tabViews directly, so it must be below tabViews.size().
     */
    private void highlightSelectedTab() {
        resetTabColors();
        tabViews.get(selectedSubTab).setTextColor(Color.parseColor("#FF5A68"));
        tabViews.get(selectedSubTab).setEnabled(false);

    }

    /**
     * Returns every chip to the normal grey, clickable state.
     */
    private void resetTabColors() {
        if (tabViews == null || tabViews.size() == 0) {
            return;
        }
        for (TextView tabView : tabViews
                ) {
            tabView.setEnabled(true);
            tabView.setTextColor(Color.parseColor("#333333"));
        }
    }

    private ProRcmd7Component.TabChangeListener tabListener;

    private RecyclerView.ItemDecoration itemDecoration;

    private CityChoicePopup popup;

    /**
     * The block always renders as a single item in the page list.
     */
    @Override
    public int getItemCount2() {
        return 1;
    }


    /**
     * Handles top-tab selection and the indicator's add button.
     */
    private final class TabChangeListener implements pro7TabIndicator.TabSelectListener {

        @Override
        public void onTabSelected(pro7TabIndicator mTabIndicator, View view, int position, boolean fromPage) {

            currentTab = position;

            if (!tabChanged) {
                selectedSubTab = 0;
            }
            tabChanged = false;

            // The adapter learns the new tab before any data arrives.
            if (routeAdapter != null) {

                routeAdapter.setSelectedTab(currentTab);
            }

            // position indexes componentData.cSubTips directly, so the indicator's tabs and
            // cSubTips must stay aligned; a tab without a URL is tracked but loads nothing.
            String url = "";
            if (componentData.cSubTips != null && componentData.cSubTips.get(position) != null) {
                TemplateBean.TemplateDataBean.ComponentData.cSubTip tip = componentData.cSubTips.get(position);
                url = tip.tabUrl;

                LegoTracker.trackTabClick(componentData, tip, position, location);
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }

            AppLogger.logDebugWithTag(logTag, "change tab pos:" + position);

            ApiProvider.requestUrl(context, url, null, new ApiCallback() {
                @Override
                public void onSuccess(String s) {

                    final TemplateBean.TabData tabData = JsonUtils.fromJson(s, TemplateBean.TabData.class);
                    if (tabData == null || tabData.data == null || tabData.data.cList == null || tabData.data.cList.isEmpty()) {
                        return;
                    }

                    List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list = tabData.data.cList.get(0).eList;
                    if (null == list || list.isEmpty()) {
                        return;
                    }


                    List<TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean> eSubTips = tabData.data.cList.get(0).eSubTips;

                    // The grid is always rebuilt from the fetched tab's own sub-tabs, since each
                    // top tab carries its own set.
                    gridLayout.removeAllViews();
                    tabViews.clear();

                    if (eSubTips != null && eSubTips.size() > 1) {
                        gridLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < eSubTips.size(); i++) {
                            if (eSubTips.get(i) == null || !StringUtils.isNotEmpty(eSubTips.get(i).tabName)) {
                                continue;
                            }
                            eSubTips.get(i).tab2position = i;

                            TextView tabView = createTabView(eSubTips.get(i));
                            gridLayout.addView(tabView);
                            tabViews.add(tabView);
                        }

                        highlightSelectedTab();
                    } else {
                        gridLayout.removeAllViews();
                        tabViews.clear();
                        gridLayout.setVisibility(View.GONE);
                    }


                    infoList = new ArrayList<>(list.size());
                    for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : list) {
                        infoList.add(LegoCrumbMapper.toCrumbInfo(data));
                    }
                    // When selectedSubTab falls inside eSubTips, a second request for that sub-tab
                    // fills the list through loadTabData; otherwise the tab's own list is shown.
                    // Example: three sub-tabs with selectedSubTab 0 chain a request for the first
                    // sub-tab, while null eSubTips show the fetched list directly.
                    if (eSubTips == null || selectedSubTab >= eSubTips.size()) {
                        routeAdapter.replaceAll(infoList);
                    } else {
                        loadTabData(eSubTips.get(selectedSubTab));
                    }
                    if(null != containerRecyclerView) {
                        containerRecyclerView.setLastPage(tabData.data.cList.get(0).eLastPage);
                    }


                }

                @Override
                public void onFailure(int errorType, Throwable ex) {

                }
            });


        }

        @Override
        public void onAddMoreClick(View view) {
            // Loads the search template for the currently selected city and shows it in a
            // city-choice popup, created once and reused, together with the current tab titles and
            // selection.
            final HttpRequestParams hrp = new HttpRequestParams();
            hrp.addParam("templateId", componentData.searchOfTemplate);
            CitySelectedModel foreLocation = LocationStore.loadCitySelection(context, "ROOT");
            hrp.addParam("stationId", foreLocation.getFromDestId());

            ApiProvider.request(context, Urls.UrlEnum.CMS_TEMPLATE, hrp, new ApiCallback() {
                @Override
                public void onSuccess(String s) {
                    TemplateBean templateBean = JsonUtils.fromJson(s, TemplateBean.class);
                    if (null == popup) {
                        popup = new CityChoicePopup(context, ProRcmd7Component.this);
                    }
                    popup.show(templateBean.data, componentData.tId, tabTitles, currentTab);
                    popup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                }

                @Override
                public void onFailure(int errorType, Throwable ex) {
                }
            });
        }
    }
}
