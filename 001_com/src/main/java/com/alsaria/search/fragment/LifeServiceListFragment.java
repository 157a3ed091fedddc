/*
 * Shows life-service search results in a paged list with a filter tab bar, and turns the user's
 * filter, sort and type choices into request parameters. Arguments and the root city selection are
 * read in onCreate, views are wired in onCreateView, and the first load starts in
 * onActivityCreated, so createRequestParams can rely on both the fields and filterTabView being
 * set. Each filter listener stores its choice in fields or in selectedFilters, then either
 * refreshes the list or reloads filter data. onDataLoaded parses each page, fills the adapter and
 * collects product ids. getExtraParams and trackFilterClick read the same selection state to build
 * analytics parameters.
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
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.alsaria.search.DefaultBusinessHandler;
import com.alsaria.search.R;
import com.alsaria.search.adapter.holiday.ListLifeServiceAdapter;
import com.alsaria.search.bean.LifeServiceBean;
import com.alsaria.search.bean.RouteListModel;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.bean.TicketSearchBean;
import com.alsaria.search.fragment.holiday.BaseSearchListFragment;
import com.alsaria.search.helper.LifeServiceFilterListener;
import com.alsaria.search.util.CollectParamBuilder;
import com.alsaria.search.view.LifeServiceListFilterTabView;
import com.alsaria.search.view.SearchCheckView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@classname LifeServiceListFragment 生活服务搜索结果列表页
 */
public class LifeServiceListFragment extends BaseSearchListFragment {
    /**
     * Filter conditions taken from the first results page; once this list is non-empty,
     * applyConditions leaves it and the tab bar as they are on every later load.
     */
    private ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<>();
    private ListLifeServiceAdapter adapter;
    private List<LifeServiceBean> lifeServiceList;
    /**
     * 详细的筛选类型
     */
    private String filterDetail = "";
    /**
     * 品类id
     */
    private String categoryId;
    private String routeType;
    private int sourceType;
    private String wordBelong;
    /**
     * 当前城市名
     */
    private String cityName;
    /**
     * 当前城市id
     */
    private String fromDestId;
    private String filterKey;
    private String filterValue;
    private String typeKey;
    private String typeValue;
    private boolean needTabs;
    private String autoSearchType;
    private LifeServiceFilterListener filterCheckHelper;
    /**
     * 筛选栏菜单
     */
    private LifeServiceListFilterTabView filterTabView;
    private SearchCheckView searchCheckView;

    /**
     * Products picked per filter header, keyed by header position. Each new pick replaces that
     * header's list, and createRequestParams sends every stored code as a query pair.
     */
    private SparseArray<ArrayList<RopGroupbuyQueryConditionsProd>> selectedFilters;

    /**
     * 选中的筛选项
     */
    private StringBuffer filterNames = new StringBuffer();
    /**
     * Slash-joined values that pair with filterNames. createRequestParams rebuilds both buffers
     * from scratch, and getExtraParams appends to them.
     */
    private StringBuffer filterValues = new StringBuffer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments and the city are read here, before any view exists, so the first request built
        // after onActivityCreated already carries categoryId, keyword context and the city fields.
        parseArguments();
        initUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_life_service_list, container, false);
        // initViews runs after the super call because it uses recyclerView, a base-class field.
        super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.fitStatusBar(getActivity());
        //首次加载数据
        loadData(null,true);
    }

    /**
     * Handles sort and type tab changes, where searchKey has the form key=value. When sortKey is
     * "type" the pair goes to typeKey and typeValue; otherwise it goes to filterKey and
     * filterValue. For example, "area=12" with sortKey "type" sets typeKey "area" and typeValue
     * "12". An empty searchKey clears only typeValue, and only on the type tab. The list refreshes
     * in every case.
     */
    private BaseSearchFilterTabView.OnKeyChangeListener filterTabListener = new BaseSearchFilterTabView.OnKeyChangeListener() {
        @Override
        public void onKeyChanged(String searchKey, String sortKey) {
            sortOrder = sortKey;
            if (!StringUtils.isEmpty(searchKey)) {
                try {
                    // A key without "=", or with nothing after it such as "area=" (split gives one
                    // element), leaves the stored pair unchanged.
                    if (searchKey.contains("=")) {
                        String[] sks = searchKey.split("=");
                        if (sks.length > 1) {
                            if (!StringUtils.isEmpty(sortKey) && sortKey.equals("type")) {
                                typeKey = sks[0];
                                typeValue = sks[1];
                            } else {
                                filterKey = sks[0];
                                filterValue = sks[1];
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                if (!StringUtils.isEmpty(sortKey) && sortKey.equals("type")) {
                    typeValue = "";
                }
            }
            refresh(false,true);
        }
    };

    /**
     * Requires the fragment to have arguments. sourceType is always the life-service type,
     * whatever the arguments say, and needTabs defaults to true when absent.
     */
    private void parseArguments(){
        Bundle bundle = getArguments();
        categoryId = bundle.getString("categoryId");
        routeType = bundle.getString("routeType");
        wordBelong = bundle.getString("word_belong");
        sourceType = DefaultBusinessHandler.LIFE_SERVICE_TYPE;
        //是否使用分类选项
        needTabs = bundle.getBoolean("needTabs", true);
        //搜索框的搜索类型
        autoSearchType = bundle.getString("auto_search_type");
        // The root city selection supplies the name and id sent as baseName and baseId on every
        // request.
        CitySelectedModel currentCity = LocationStore.loadRootCitySelection(getActivity());
        cityName = currentCity.getName();
        fromDestId = currentCity.getFromDestId();
        selectedFilters = new SparseArray<>();
    }

    private void initUrl() {
        request = Urls.UrlEnum.SEARCH_LIFESERVICE_URL;
    }

    /**
     * Connects the filter bar to the three listeners in this class and to this fragment's dismiss
     * handling. filterCheckHelper is used by applyConditions and filterCommonListener, so it must
     * exist before the first response arrives.
     */
    private void initViews(View view) {
        adapter = new ListLifeServiceAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        filterTabView = (LifeServiceListFilterTabView) view.findViewById(R.id.filterTabView);
        searchCheckView = (SearchCheckView) view.findViewById(R.id.searchCheckView);
        filterCheckHelper = new LifeServiceFilterListener(searchCheckView, filterTabView);
        filterTabView.setOnKeyChangeListener(filterTabListener);
        filterTabView.setOnFilterSelectListener(filterCommonListener);
        filterTabView.setOnProdSelectListener(filterDataListener);
        filterTabView.setOnDismissListener(this);
    }

    /**
     * A response counts as success when its code is 1 and it has data. On success the page is
     * tracked and rendered, pageNo advances, and product ids from the brand ticket, custom route,
     * route and ticket lists are added to filterCategories. Any other response shows the empty
     * state on the first page only and clears filterCategories.
     */
    @Override
    public void onDataLoaded(String response) {
        RouteListModel listModel = JsonUtils.fromJson(response, RouteListModel.class);
        if (listModel != null && listModel.getData() != null && listModel.getCode() == 1) {
            // Tracking runs before pageNo++, so the logged page number is the page just loaded.
            trackFilterClick(routeType, listModel.getData().getTotalResultSize());
            //处理结果列表数据
            handleRouteData(listModel);
            adapter.notifyDataSetChanged();
            pageNo++;
            if (listModel.getData().brandTicketList != null) {
                for (int i = 0; i < listModel.getData().brandTicketList.size(); i++) {
                    filterCategories.add(listModel.getData().brandTicketList.get(i).getProductId());
                }
            }
            if (listModel.getData().customRouteList != null) {
                for (int i = 0; i < listModel.getData().customRouteList.size(); i++) {
                    filterCategories.add(listModel.getData().customRouteList.get(i).getProductId());
                }
            }
            if (listModel.getData().getRouteList() != null) {
                for (int i = 0; i < listModel.getData().getRouteList().size(); i++) {
                    filterCategories.add(((RouteSearchBean) listModel.getData().getRouteList().get(i)).getProductId());
                }
            }
            if (listModel.getData().getTicketList() != null) {
                for (int i = 0; i < listModel.getData().getTicketList().size(); i++) {
                    filterCategories.add(((TicketSearchBean) listModel.getData().getTicketList().get(i)).productId);
                }
            }
        } else {
            if (pageNo == 1) {
                showEmptyState();
            }
            filterCategories.clear();
        }
        // The last selected product whose code contains "playMethod" decides which check item is
        // shown. With no such product, an empty code is passed.
        String sort = "";
        for (RopGroupbuyQueryConditionsProd prod : filterTabView.getSelectedProducts()) {
            if (prod.getCode().contains("playMethod")) {
                sort = prod.getCode();
            }
        }
        searchCheckView.checkByCode(sort);
    }

    /**
     * Page 1 scrolls to the top, empties the adapter and applies the filter conditions; later
     * pages append to the list. pageOffset holds this page's item count, not a running total. An
     * empty page after the first leaves the list and hasMore unchanged.
     */
    private void handleRouteData(RouteListModel listModel) {
        RouteListModel.SearchRouteData data = listModel.getData();
        if (data.lifeServiceVos != null && data.lifeServiceVos.size() > 0) {
            lifeServiceList = data.lifeServiceVos;
            pageOffset = lifeServiceList.size();
            promoteConditions = data.sortFilters;
            if (pageNo == 1) {
                recyclerView.scrollToPosition(0);
                if(adapter != null && adapter.getServices() != null && adapter.getServices().size()>0){
                    adapter.getServices().clear();
                }
                applyConditions(data);
            }
            hasMore = data.isHasNext();
            recyclerView.setLoadMore(hasMore);
            adapter.getServices().addAll(lifeServiceList);
            loadingLayout.hideLoading();
        } else if (pageNo == 1) {
            showEmptyState();
        }
    }

    /**
     * Runs only for page 1, and only until conditions have been stored, so later refreshes keep
     * the filter bar as it was first built. The bar is hidden when isHiddenTop is set or no
     * conditions came back. Otherwise it receives the sort key, the conditions with the helper's
     * checked products shown as selected, and the sort filters.
     */
    private void applyConditions(RouteListModel.SearchRouteData data) {
        //当筛选项已经设置过后不应该再设置
        if (CollectionUtils.isNotEmpty(conditionsList)) {
            return;
        }
        //处理筛选项
        if (data.getConditionsList() != null && data.getConditionsList().size() > 0) {
            conditionsList.clear();
            conditionsList.addAll(data.getConditionsList());
        }
        filterTabView.setSelectedPosition(data.getTotalResultSize());
        if (isHiddenTop || conditionsList == null || conditionsList.size() <= 0) {
            filterTabView.setVisibility(View.GONE);
        } else {
            filterTabView.setVisibility(View.VISIBLE);
            filterTabView.setSortKey(filterDetail);
            //设置筛选项数据并回显
            filterTabView.setConditions(conditionsList, filterCheckHelper.getCheckedProducts());
            filterTabView.setSortConditions(promoteConditions);
        }
    }

    /**
     * 数据加载成功后收集筛选埋点
     */
    private void trackFilterClick(String routeType, int size) {
        // Merges every header's picks and the bar's current selection into objParams, then logs
        // the event with keyword, route type, page, action and result count. sortType is reset to
        // "0" afterwards, so later pages report "0" until sortType is set again.
        Map<String,String> params = new HashMap<String, String>();
        Map<String,Object> objParams = new HashMap<String, Object>();
        for (int i = 0; i < selectedFilters.size(); i++) {
            List<RopGroupbuyQueryConditionsProd> productList = selectedFilters.valueAt(i);
            CollectParamBuilder.fillParams(new ArrayList<>(productList),objParams);
        }
        ArrayList<RopGroupbuyQueryConditionsProd> commonSelects = filterTabView.getSelectedProds();
        CollectParamBuilder.fillParams(commonSelects,objParams);
        // Whether to log a sort is decided by sortField, but the value logged is sortOrder.
        if (!StringUtils.isBlank(this.sortField)) {
            objParams.put("sort", sortOrder);
        }
        params.put("sk",keyword);
        params.put("lab",routeType);
        params.put("pag",pageNo+"");
        params.put("act",sortType);
        params.put("ps",size+"");
        StatisticFacade.logEventWithParams(params,"click","3SouSmda","filter",objParams);
        sortType = "0";
    }

    /**
     * 埋点用到的公共参数
     */
    @Override
    public Map<String, String> getExtraParams() {
        // Counts active filters to label the event as single or multiple choice. Example:
        // filterDetail "a=1,b=2" scores 2 for the comma, plus 1 for the second "=", giving 3. A
        // destId, each stored pick (two if its code has a comma) and any sort other than 综合排序 each
        // add one more. A count of 1 gives 单选, a higher count gives 多选, and 0 gives filtered
        // false.
        final Map<String, String> params = new HashMap<>();
        //加入关键词参数
        params.put("keyword", keyword); //keyword
        int filterCount = 0;
        if (filterTabView != null) {//filter_detail
            HttpRequestParams reParams = new HttpRequestParams();
            // This local filterDetail shadows the field of the same name. It holds the query
            // string built from the bar's selection.
            String filterDetail = filterTabView.buildQueryParams(reParams, filterTabView.getSelectedProds());
            params.put("filterDetail", filterDetail);
            if (!StringUtils.isEmpty(filterDetail)) {
                if (filterDetail.contains(",")) {
                    filterCount = 2;
                } else {
                    filterCount = 1;
                }
                if (filterDetail.contains("=") && filterDetail.indexOf("=") != filterDetail.lastIndexOf("=")) {
                    filterCount++;
                }
            }
            if (!StringUtils.isEmpty(destId)) {
                filterCount++;
            }
            if(selectedFilters != null && selectedFilters.size() > 0){
                for (int i = 0; i < selectedFilters.size(); i++) {
                    int leftIndex = selectedFilters.keyAt(i);
                    ArrayList<RopGroupbuyQueryConditionsProd> commonSelects = selectedFilters.get(leftIndex);
                    if(commonSelects != null && commonSelects.size() >= 1){
                        for (int k = 0; k < commonSelects.size(); k++) {
                            String selectKey= commonSelects.get(k).getCode();
                            filterCount++;
                            if (selectKey.contains(",")) {
                                filterCount++;
                            }
                        }
                    }
                }
            }
            if (!StringUtils.isEmpty(sortField) && !"综合排序".equals(sortOrder)) {
                filterCount++;
            }
            if (filterCount > 0) {
                params.put("filtered", "true");
                if (filterCount == 1) {
                    params.put("filter_type", "单选");
                } else {
                    params.put("filter_type", "多选");
                }
            } else {
                params.put("filtered", "false");
            }
        }
        params.put("sort", sortField);/** 排序类型 */
        params.put("pageCount", pageOffset + "");// 用来保存 搜索结果 的数量
        // These appends go onto the buffers that createRequestParams filled, so both sources end
        // up in one string. Names here get a leading slash, while createRequestParams adds a
        // trailing one.
        if(this.filterTabView != null && this.filterTabView.getSelectedProds() != null){
            ArrayList<RopGroupbuyQueryConditionsProd> commonSelects = this.filterTabView.getSelectedProds();
            for (int i = 0; i < commonSelects.size(); i++) {
                filterNames.append("/").append(commonSelects.get(i).filterName);
                filterValues.append(commonSelects.get(i).value);
                if (i < commonSelects.size() - 1) {
                    filterValues.append("/");
                }
            }
        }
        if (!StringUtils.isEmpty(filterNames.toString())) {
            params.put("filter_first_category", filterNames.toString());
        }
        if (!StringUtils.isEmpty(filterValues.toString())) {
            params.put("filter_second_category", filterValues.toString());
        }
        return params;
    }

    private void showEmptyState() {
        if (loadingLayout != null) {
            showEmptyView();
        }
    }

    /**
     * Stores the picks for one header, replacing any earlier list for it; a null or empty pick
     * leaves that header empty. It then refreshes the results.
     */
    private BaseSearchFilterTabView.OnProdSelectListener filterDataListener = new BaseSearchFilterTabView.OnProdSelectListener() {
        @Override
        public void onProdSelected(ArrayList<RopGroupbuyQueryConditionsProd> filterData, int headerPosition) {
            // Save current filter data
            if (selectedFilters.get(headerPosition) == null) {
                selectedFilters.put(headerPosition, new ArrayList<RopGroupbuyQueryConditionsProd>());
            }
            selectedFilters.get(headerPosition).clear();
            if (CollectionUtils.isNotEmpty(filterData)) {
                selectedFilters.get(headerPosition).addAll(filterData);
            }
            refresh(false,true);
        }
    };

    /**
     * Records picks for every header except position 0, then asks the bar to load filter data,
     * passing the completion through to loadFilterData.
     */
    private BaseSearchFilterTabView.OnFilterSelectListener filterCommonListener = new BaseSearchFilterTabView.OnFilterSelectListener() {
        @Override
        public void onFilterSelected(SearchFilterCommonView.Completion completion, ArrayList<RopGroupbuyQueryConditionsProd> prods, int headerPosition) {
            if (headerPosition != 0) {
                if (selectedFilters.get(headerPosition) == null) {
                    selectedFilters.put(headerPosition, new ArrayList<RopGroupbuyQueryConditionsProd>());
                }
                selectedFilters.get(headerPosition).clear();
                if (CollectionUtils.isNotEmpty(prods)) {
                    selectedFilters.get(headerPosition).addAll(prods);
                }
            }
            // With isComplete true the request asks for page 1 with a page size of 1.
            HttpRequestParams params = createRequestParams(true);
            filterTabView.loadFilterData(request, params, filterCheckHelper, completion);
        }
    };

    @Override
    public HttpRequestParams createRequestParams(boolean isComplete) {
        filterNames = new StringBuffer();
        filterValues = new StringBuffer();
        HttpRequestParams params = new HttpRequestParams();
        filterTabView.buildQueryParams(params, filterTabView.getSelectedProds());
        if ("from_v5_index".equals(from)) {
            params.addParam("isHomeSearch", "1");
        }
        params.addParam("dataFrom","ALL");
        params.addParam("categoryId", categoryId);
        params.addParam("keyword", keyword);
        params.addParam("routeType", routeType);
        params.addParam("baseName", cityName);
        params.addParam("baseId", fromDestId);
        if (isComplete) {
            params.addParam("pageNum", "1");
            params.addParam("pageSize", "1");
        } else {
            params.addParam("pageNum", pageNo + "");
            params.addParam("pageSize", "30");
        }
        params.addParam("channel", wordBelong);
        params.addParam("homeSearch", isHomeSearch);
        params.addParam("dataFrom", "ALL");

        for (int i = 0; i < selectedFilters.size(); i++) {
            ArrayList<RopGroupbuyQueryConditionsProd> commonSelects = selectedFilters.valueAt(i);
            if (CollectionUtils.isNotEmpty(commonSelects)) {
                for (RopGroupbuyQueryConditionsProd select : commonSelects) {
                    String selectKey = select.getCode();
                    // Each stored code must have the form name=value; for example, "price=100-200"
                    // adds parameter price with value 100-200.
                    params.addParam(selectKey.split("=")[0], selectKey.split("=")[1]);
                    if (!StringUtils.isEmpty(select.filterName)) {
                        filterNames.append(select.filterName).append("/");
                    }
                    filterValues.append(select.value).append("/");
                }
            }
        }

        // The sort value is recorded under the name 综合排序 unless the sort order is that default or
        // "clear".
        if (!StringUtils.isBlank(filterValue) && !sortOrder.equals("综合排序") && !sortOrder.equals("clear")) {
            filterNames.append("综合排序").append("/");
            filterValues.append(filterValue).append("/");
        }
        if (!StringUtils.isBlank(typeValue)) {
            filterValues.append(typeValue).append("/");
            filterNames.append("类型").append("/");
        }
        // The sort and type pairs are sent whenever their values are non-empty, regardless of the
        // name and value recording above.
        if (!StringUtils.isEmpty(filterValue)) {
            params.addParam(filterKey, filterValue);
        }
        if (!StringUtils.isEmpty(typeValue)) {
            params.addParam(typeKey, typeValue);
        }
        if (promoteTag != null && promoteTagSelected) {
            params.addParam("promoteTagId", promoteTag.tagId);
        }
        return params;
    }
}
