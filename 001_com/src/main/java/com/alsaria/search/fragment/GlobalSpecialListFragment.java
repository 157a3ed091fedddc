/*
 * Shows a paged list of life-service items from the global special search endpoint, with a filter
 * tab bar and a check view above it. onCreate reads the arguments and sets the request,
 * onCreateView inflates the layout and wires the tab view's sort and filter listeners, and
 * onActivityCreated starts the first load. createRequestParams turns the tab selections, the
 * per-level selectedFilters and the stored sort and type pairs into query parameters. onDataLoaded
 * parses the RouteListModel reply, fills the adapter, advances pageNo and records product ids.
 * Both listeners change that shared state and then call refresh(false, true).
 */
package com.alsaria.search.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.search.R;
import com.alsaria.search.DefaultBusinessHandler;
import com.alsaria.search.adapter.holiday.ListGlobalSpeciaAdapter;
import com.alsaria.search.bean.LifeServiceBean;
import com.alsaria.search.bean.RouteListModel;
import com.alsaria.search.fragment.holiday.BaseSearchListFragment;
import com.alsaria.search.util.CollectParamBuilder;
import com.alsaria.search.view.GlobalSpecialListFilterTabView;
import com.alsaria.search.view.SearchCheckView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalSpecialListFragment extends BaseSearchListFragment {
    /**
     * Never reassigned in this class, so the tab view always receives its initial value as sort
     * key.
     */
    private String defaultFilter = "";
    private ListGlobalSpeciaAdapter adapter;
    private GlobalSpecialListFilterTabView filterTabView;
    private int listType;
    /**
     * Filled from the first reply that carries conditions; while it is non-empty, updateFilters
     * leaves the tab view's filters untouched.
     */
    private ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<>();
    private String categoryId, routeType, channel;
    private String baseName, baseId;
    private boolean needTabs;
    private String autoSearchType;
    private RopGroupbuyQueryConditionsProd typeFilter;

    private SearchCheckView searchCheckView;

    /**
     * Shared buffers for statistics: createRequestParams replaces them with new ones, then both it
     * and getExtraParams append to them.
     */
    private StringBuffer filterNames = new StringBuffer();
    private StringBuffer filterValues = new StringBuffer();

    /**
     * Selected condition products keyed by the tab level they came from; filterListener replaces a
     * level's list on each selection.
     */
    private SparseArray<ArrayList<RopGroupbuyQueryConditionsProd>> selectedFilters;

    private List<LifeServiceBean> matterList;

    /**
     * Sort and type query pairs split out of the key strings handed to sortListener, so "a=b"
     * gives key "a" and value "b".
     */
    private String sortKey;
    private String sortValue;
    private String typeKey;
    private String typeValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before any request, since createRequestParams sends categoryId,
        // routeType, channel and the base city read here.
        parseArguments();
        initUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_global_special_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.setStatusBarMode(getActivity());
        loadData(null, true);
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        // getArguments must return a bundle here; a fragment created without arguments throws on
        // this line.
        categoryId = bundle.getString("categoryId");
        routeType = bundle.getString("routeType");
        channel = bundle.getString("word_belong");
        listType = DefaultBusinessHandler.DEFAULT_LIST_TYPE;
        needTabs = bundle.getBoolean("needTabs", true);
        autoSearchType = bundle.getString("auto_search_type");
        // The base city comes from the stored root city selection, not from the arguments, and is
        // sent as baseName and baseId.
        CitySelectedModel citySelectedModel = LocationStore.loadRootCitySelection(getActivity());
        baseName = citySelectedModel.getName();
        baseId = citySelectedModel.getFromDestId();

        selectedFilters = new SparseArray<>();
    }

    private void initUrl() {
        request = Urls.UrlEnum.SEARCH_GLOBALSPECIAL_URL;
    }

    private void initViews(View rootView) {
        adapter = new ListGlobalSpeciaAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        filterTabView = (GlobalSpecialListFilterTabView) rootView.findViewById(R.id.filterTabView);
        searchCheckView = (SearchCheckView) rootView.findViewById(R.id.searchCheckView);
        filterTabView.setOnKeyChangeListener(sortListener);
        filterTabView.setOnProdSelectListener(filterListener);
        filterTabView.setOnDismissListener(this);
    }

    @Override
    public void onDataLoaded(String data) {
        RouteListModel routeListModel = JsonUtils.fromJson(data, RouteListModel.class);
        // A null model, missing data or any code other than 1 counts as failure: the empty view
        // appears only on the first page, and filterCategories is cleared.
        if (routeListModel == null || routeListModel.getData() == null || routeListModel.getCode() != 1) {
            if (pageNo == 1) {
                showEmptyState();
            }
            filterCategories.clear();
        } else {
            // Statistics are logged before binding, while pageNo still holds the number of the
            // page just loaded.
            trackFilterClick(routeType, routeListModel.getData().getTotalResultSize());
            bindRouteList(routeListModel);
            adapter.notifyDataSetChanged();
            // pageNo advances on every successful reply, also when bindRouteList found no items
            // and returned early.
            pageNo++;

            // Product ids from brand tickets, custom routes, routes and tickets are appended in
            // that order; each list is skipped when null.
            if (routeListModel.getData().brandTicketList != null) {
                for (int i = 0; i < routeListModel.getData().brandTicketList.size(); i++) {
                    filterCategories.add(routeListModel.getData().brandTicketList.get(i).getProductId());
                }
            }
            if (routeListModel.getData().customRouteList != null) {
                for (int i = 0; i < routeListModel.getData().customRouteList.size(); i++) {
                    filterCategories.add(routeListModel.getData().customRouteList.get(i).getProductId());
                }
            }
            if (routeListModel.getData().getRouteList() != null) {
                for (int i = 0; i < routeListModel.getData().getRouteList().size(); i++) {
                    filterCategories.add(routeListModel.getData().getRouteList().get(i).getProductId());
                }
            }
            if (routeListModel.getData().getTicketList() != null) {
                for (int i = 0; i < routeListModel.getData().getTicketList().size(); i++) {
                    filterCategories.add(routeListModel.getData().getTicketList().get(i).productId);
                }
            }
        }

        //设置是否定制游
        String s = "";
        // The last selected tab product whose code contains "playMethod" decides the check state;
        // with none, s keeps its initial value.
        for (RopGroupbuyQueryConditionsProd prod : filterTabView.getSelectedProducts()) {
            if (prod.getCode().contains("playMethod")) {
                s = prod.getCode();
            }
        }
        searchCheckView.checkByCode(s);
    }

    private void bindRouteList(RouteListModel routeListModel) {
        RouteListModel.SearchRouteData searchRouteData = routeListModel.getData();
        // A null or empty matter list ends binding: the empty view shows only on page 1, and
        // hasMore and the adapter keep their previous state.
        if (searchRouteData.matterVos == null || searchRouteData.matterVos.size() <= 0) {
            if (pageNo == 1) {
                showEmptyState();
            }
            return;
        }

        matterList = searchRouteData.matterVos;
        // pageOffset is the item count of this page only, not a running total; getExtraParams
        // reports it as pageCount.
        pageOffset = matterList.size();
        promoteConditions = searchRouteData.sortFilters;
        // On the first page the list scrolls to the top, old items are cleared and filters are set
        // up; later pages only append to the adapter.
        if (pageNo == 1) {
            recyclerView.scrollToPosition(0);
            if (adapter != null && adapter.getServices() != null && adapter.getServices().size() > 0) {
                adapter.getServices().clear();
            }

            updateFilters(searchRouteData);
        }
        hasMore = searchRouteData.isHasNext();
        recyclerView.setHasMore(hasMore);

        adapter.getServices().addAll(matterList);
        loadingLayout.hideLoading();
    }

    private void updateFilters(RouteListModel.SearchRouteData searchRouteData) {
        // Filters are built only once: any conditions already held make this return, so later
        // calls do not rebuild the tab view.
        if (!CollectionUtils.isEmpty(conditionsList)) {
            return;
        }

        if (searchRouteData.getConditionsList() != null && searchRouteData.getConditionsList().size() > 0) {
            conditionsList.clear();
            conditionsList.addAll(searchRouteData.getConditionsList());
        }

        typeFilter = searchRouteData.typeFilter;
        filterTabView.setSelectedPosition(-1);
        // The tab view is shown only when the top is not hidden and at least one condition exists;
        // otherwise it is set to GONE.
        if (!isHiddenTop && conditionsList != null && conditionsList.size() > 0) {
            filterTabView.setVisibility(View.VISIBLE);
            filterTabView.setSortKey(this.defaultFilter);
            filterTabView.setConditions(conditionsList, typeFilter);
            filterTabView.setSortProducts(promoteConditions);
        } else {
            filterTabView.setVisibility(View.GONE);
        }
    }

    /**
     * 关于统计部分
     */
    private void trackFilterClick(String fabel, int productAmount) {
        // One map gathers parameters from every level in selectedFilters and then from the tab
        // view's own selection, since fillParams writes into the map it is given.
        Map<String, String> sCParams = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        // 头部下拉筛选项
        for (int i = 0; i < selectedFilters.size(); i++) {
            CollectParamBuilder.fillParams(selectedFilters.valueAt(i), map);
        }
        // 尾部下拉筛选
        CollectParamBuilder.fillParams(filterTabView.getSelectedProds(), map);
        if (StringUtils.isNotBlank(sortValue)) {
            // The sort entry carries the display text sortOrder, and is added only when a sort
            // value is set.
            map.put("sort", sortOrder);
        }

        sCParams.put("sk", keyword);
        sCParams.put("lab", fabel);
        sCParams.put("pag", pageNo + "");
        sCParams.put("act", sortType);
        sCParams.put("ps", productAmount + "");// 本次搜索结果产品总数

        // Logs one filter click event; sortType is then reset to "0" so the next report starts
        // from that value.
        StatisticFacade.logEventWithParams(sCParams, "click", "3SouSmda", "filter", map);
        sortType = "0";
    }

    /**
     * 参数都放到，统计里面（各类命中信息）
     */
    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extras = new HashMap<>();
        extras.put("keyword", keyword);
        if (filterTabView != null) {
            String filterDetail = filterTabView.buildQueryParams(new HttpRequestParams(), filterTabView.getSelectedProds());
            extras.put("filterDetail", filterDetail);
            // size estimates how many filters are in use: a comma in the tab view's query string
            // counts 2, otherwise 1, and more than one "=" adds 1; destId, each selected level
            // code (plus 1 if it holds a comma) and a non-default sort each add 1. For example
            // "a=1,b=2" gives 3, and one more level code makes 4, so filter_type becomes 多选.
            int size = 0;
            if (!StringUtils.isEmpty(filterDetail)) {
                if (filterDetail.contains(",")) {
                    size = 2;
                } else {
                    size = 1;
                }
                if (filterDetail.contains("=")) {
                    if (filterDetail.indexOf("=") != filterDetail.lastIndexOf("=")) {
                        size = size + 1;
                    }
                }
            }
            if (!StringUtils.isEmpty(destId)) {
                size = size + 1;
            }
            if (selectedFilters != null && selectedFilters.size() > 0) {
                for (int i = 0; i < selectedFilters.size(); i++) {

                    // 集合变量key
                    int key = selectedFilters.keyAt(i);
                    // 集合对应value
                    ArrayList<RopGroupbuyQueryConditionsProd> conditionsProds = selectedFilters.get(key);
                    if (conditionsProds != null && conditionsProds.size() >= 1) {
                        for (int j = 0; j < conditionsProds.size(); j++) {
                            String beanKey = conditionsProds.get(j).getCode();
                            size = size + 1;
                            if (beanKey.contains(",")) {
                                size = size + 1;
                            }
                        }
                    }
                }
            }
            if (!StringUtils.isEmpty(sortField)) {
                // The sort counts only when sortField is set and sortOrder is not the 综合排序 text.
                if (!"综合排序".equals(sortOrder)) {
                    size = size + 1;
                }
            }

            // Any count above zero marks filtered as true; exactly 1 gives 单选 and more gives 多选.
            if (size > 0) {
                extras.put("filtered", "true");
                if (size == 1) {
                    extras.put("filter_type", "单选");
                } else {
                    extras.put("filter_type", "多选");
                }

            } else {
                extras.put("filtered", "false");
            }
        }
        extras.put("sort", sortField);
        extras.put("pageCount", pageOffset + "");
        // Each name is added after a leading "/" while values are joined with "/" between them, so
        // names N1, N2 with values V1, V2 give "/N1/N2" and "V1/V2"; the buffers are only reset in
        // createRequestParams, so repeated calls keep appending.
        if (filterTabView != null && filterTabView.getSelectedProds() != null) {
            ArrayList<RopGroupbuyQueryConditionsProd> list = filterTabView.getSelectedProds();
            for (int i = 0; i < list.size(); i++) {
                filterNames.append("/").append(list.get(i).filterName);
                filterValues.append(list.get(i).value);
                if (i < (list.size() - 1)) {
                    filterValues.append("/");
                }
            }

        }

        if (!StringUtils.isEmpty(filterNames.toString())) {
            extras.put("filter_first_category", filterNames.toString());
        }

        if (!StringUtils.isEmpty(filterValues.toString())) {
            extras.put("filter_second_category", filterValues.toString());
        }

        return extras;
    }

    private BaseSearchFilterTabView.OnKeyChangeListener sortListener = new BaseSearchFilterTabView.OnKeyChangeListener() {
        @Override
        public void onKeyChanged(String key, String value) {
            // sortOrder takes the value text on every change, before the key is parsed.
            sortOrder = value;
            if (!StringUtils.isEmpty(key)) {
                try {
                    // A key like "k=v" splits into a pair: a value of "type" stores it as the type
                    // pair, any other value as the sort pair; a key with no "=", or nothing after
                    // it, changes neither pair.
                    if (key.contains("=")) {
                        String[] strings = key.split("=");
                        if (strings.length > 1) {
                            if (!StringUtils.isEmpty(value) && value.equals("type")) {
                                typeKey = strings[0];
                                typeValue = strings[1];
                            } else {
                                sortKey = strings[0];
                                sortValue = strings[1];
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else if (!StringUtils.isEmpty(value) && value.equals("type")) {
                // An empty key with value "type" clears the type filter, so createRequestParams no
                // longer sends it.
                typeValue = "";
            }

            // Every key change reloads through refresh(false, true), also when nothing was parsed.
            refresh(false, true);
        }
    };

    private BaseSearchFilterTabView.OnProdSelectListener filterListener = new BaseSearchFilterTabView.OnProdSelectListener() {
        @Override
        public void onProdSelected(ArrayList<RopGroupbuyQueryConditionsProd> selectedProducts, int level) {
            // Each level gets its own list on first use; a new selection replaces that level's
            // list, and a null or empty selection leaves it empty.
            if (selectedFilters.get(level) == null) {
                selectedFilters.put(level, new ArrayList<RopGroupbuyQueryConditionsProd>());
            }
            selectedFilters.get(level).clear();
            if (!CollectionUtils.isEmpty(selectedProducts)) {
                selectedFilters.get(level).addAll(selectedProducts);
            }
            refresh(false, true);
        }
    };

    private void showEmptyState() {
        if (loadingLayout != null) {
            showEmptyView();
        }
    }

    @Override
    public HttpRequestParams createRequestParams(boolean isCurrentPage) {
        // Fresh buffers for each request, so the names and values built below describe only this
        // request's filters.
        filterNames = new StringBuffer();
        filterValues = new StringBuffer();
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        filterTabView.buildQueryParams(httpRequestParams, filterTabView.getSelectedProds());

        if ("from_v5_index".equals(from)) {
            httpRequestParams.addParam("isHomeSearch", "1");
        }
        httpRequestParams.addParam("dataFrom", "ALL");
        httpRequestParams.addParam("categoryId", categoryId);
        httpRequestParams.addParam("keyword", keyword);
        httpRequestParams.addParam("routeType", routeType);
        httpRequestParams.addParam("baseName", baseName);
        httpRequestParams.addParam("baseId", baseId);

        // isCurrentPage requests page 1 with size 1; otherwise the current pageNo is requested
        // with 30 items.
        if (isCurrentPage) {
            httpRequestParams.addParam("pageNum", "1");
            httpRequestParams.addParam("pageSize", "1");
        } else {
            httpRequestParams.addParam("pageNum", pageNo + "");
            httpRequestParams.addParam("pageSize", "30");
        }

        httpRequestParams.addParam("channel", channel);
        httpRequestParams.addParam("homeSearch", isHomeSearch);
        httpRequestParams.addParam("dataFrom", "ALL");

        for (int i = 0; i < selectedFilters.size(); i++) {
            ArrayList<RopGroupbuyQueryConditionsProd> conditionsProds = selectedFilters.valueAt(i);
            if (!CollectionUtils.isEmpty(conditionsProds)) {
                for (RopGroupbuyQueryConditionsProd conditionsProd : conditionsProds) {
                    // Each selected code must have the form "key=value": it is split on "=" and
                    // sent as one parameter, so "star=5" sends star with 5, while a code without
                    // "=" throws ArrayIndexOutOfBoundsException here.
                    String key = conditionsProd.getCode().split("=")[0];
                    String value = conditionsProd.getCode().split("=")[1];
                    httpRequestParams.addParam(key, value);//筛选条件
                    if (!StringUtils.isEmpty(conditionsProd.filterName)) {
                        // Names are added only when present, but every value is added, each
                        // followed by "/".
                        filterNames.append(conditionsProd.filterName).append("/");
                    }
                    filterValues.append(conditionsProd.value).append("/");
                }
            }
        }

        // A set sort value adds a 综合排序 name entry unless sortOrder is 综合排序 or "clear".
        if (StringUtils.isNotBlank(sortValue) && !sortOrder.equals("综合排序") && !sortOrder.equals("clear")) {
            filterNames.append("综合排序").append("/");
            filterValues.append(sortValue).append("/");
        }

        if (StringUtils.isNotBlank(typeValue)) {
            filterValues.append(typeValue).append("/");
            filterNames.append("类型").append("/");
        }

        // The stored sort and type pairs are sent last, each only when its value is non-empty.
        if (!StringUtils.isEmpty(sortValue)) {
            httpRequestParams.addParam(sortKey, sortValue);
        }
        if (!StringUtils.isEmpty(typeValue)) {
            httpRequestParams.addParam(typeKey, typeValue);
        }


        // The promotion tag id is sent only when a tag exists and is marked selected.
        if (promoteTag != null && promoteTagSelected) {
            httpRequestParams.addParam("promoteTagId", promoteTag.tagId);
        }

        return httpRequestParams;
    }

}
