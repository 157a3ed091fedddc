/*
 * Shows a paged, filterable list of holiday route products for a search screen, building on
 * BaseSearchListFragment, which supplies the recycler view, loading layout, paging counters, sort
 * fields and filter map used here. onCreate reads the arguments and picks the endpoint, tracking
 * codes and departure city by search type. onCreateView wires the adapter and filter widgets, and
 * onActivityCreated starts the first load. Filter widgets record choices in selectedFilters and
 * call refresh, and createRequestParams turns that state into the query. onDataLoaded appends each
 * page, rebuilds the filters on page one, and resyncs the checkbox and check view with the tab
 * view's selections.
 */
package com.alsaria.search.fragment.holiday;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.AppLogger;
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
import com.alsaria.search.helper.RouteFilterListener;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.adapter.holiday.ListRouteAdapter;
import com.alsaria.search.bean.RouteListModel;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.holdview.DestinationHolder;
import com.alsaria.search.util.CollectParamBuilder;
import com.alsaria.search.view.RouteListFilterTabView;
import com.alsaria.search.view.SearchCheckView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线路列表（含筛选结构）
 */
public class RouteListFragment extends BaseSearchListFragment {

    /**
     * Copied from the arguments in parseArguments. routeType also picks the title label, the
     * adapter, the placeholder rules and the GROUP-only brand checkbox, and it is sent with every
     * query.
     */
    private String routeType, categoryId, wordBelong, filterParam;
    /**
     * Prefix set by buildPageTitle and handed to the filter tab view whenever conditions are
     * shown.
     */
    private String pageTitle = "";

    /**
     * Condition groups from the latest first page, replaced in updateConditions, which reads them
     * back to decide whether the tab view is shown.
     */
    private ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<>();


    /**
     * Tracking code tables of seven entries each. setupHolidaySearch picks one; element 0 is
     * logged as an event and elements 3 to 5 become the sort tab tracking names.
     */
    private String[] cjyProductCodes = {"CJY030", "CJY031", "CJY032", "CJY033", "CJY034", "CJY035", "CJY036"};
    private String[] gnProductCodes = {"GN030", "GN031", "GN032", "GN033", "GN034", "GN035", "GN036"};
    private String[] zbyProductCodes = {"ZBY030", "ZBY031", "ZBY032", "ZBY033", "ZBY034", "ZBY035", "ZBY036"};
    /**
     * Default table for any search type other than 1 to 4; every entry is the same code.
     */
    private String[] idsProductCodes = {"IDS", "IDS", "IDS", "IDS", "IDS", "IDS", "IDS"};
    private String[] productCodes;

    /**
     * Argument "holidaySearchType", falling back to
     * DefaultBusinessHandler.DEFAULT_HOLIDAY_SEARCH_TYPE; it selects the code table, endpoint and
     * city store key.
     */
    private int holidaySearchType;
    private RouteFilterListener filterController;

    /**
     * Toggled by the checkbox click and recomputed after every load from the tab view's brand tag
     * selection.
     */
    private boolean happyTravelChecked;
    /**
     * Item valued "开心驴行" in the "自主品牌" group, searched for only on GROUP routes; it stays null
     * until such an item arrives.
     */
    private RopGroupbuyQueryConditionsProd happyTravelProd;
    private CheckBox happyTravelCheckBox;
    private RouteListFilterTabView filterTabView;
    private SearchCheckView searchCheckView;

    private ListRouteAdapter routeAdapter;

    /**
     * Routes of the latest page only; the adapter holds the accumulated list.
     */
    private List<RouteSearchBean> routeList;
    /**
     * Departure city sent as baseName and baseId; it starts as the root city selection and may be
     * replaced per search type.
     */
    private String baseName, baseId;

    /**
     * Chosen items keyed by tab key or category position. Each entry is cleared and refilled on
     * reselection, so it holds the current choice and not a history; createRequestParams and
     * trackFilterResult read it.
     */
    private SparseArray<ArrayList<RopGroupbuyQueryConditionsProd>> selectedFilters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        // Must follow parseArguments, which fills holidaySearchType and the root city that this
        // call may overwrite.
        setupHolidaySearch();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before the superclass call, and initViews runs after it because
        // initViews uses recyclerView, which this class never assigns itself.
        rootView = inflater.inflate(R.layout.fragment_route_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.adjustStatusBar(getActivity());
        // Requests the first page; the views built in onCreateView already exist at this point.
        loadData(null, true);
    }

    private void parseArguments() {
        // The fragment must be created with an arguments Bundle, since it is dereferenced
        // directly.
        Bundle args = getArguments();
        routeType = args.getString("routeType");
        categoryId = args.getString("categoryId");
        wordBelong = args.getString("word_belong");
        filterParam = args.getString("filter");
        holidaySearchType = args.getInt("holidaySearchType", DefaultBusinessHandler.DEFAULT_HOLIDAY_SEARCH_TYPE);
        // Root city is the default departure; setupHolidaySearch may swap it for a
        // business-specific city.
        CitySelectedModel citySelectedModel = LocationStore.loadRootCitySelection(getActivity());
        baseName = citySelectedModel.getName();
        baseId = citySelectedModel.getFromDestId();
        // A fresh map on each creation, so earlier filter choices do not carry over.
        selectedFilters = new SparseArray<>();
        // Sets pageTitle as a side effect, reading the inherited isHomeSearch and from.
        buildPageTitle();
    }

    private String buildPageTitle() {
        String business;
        String typeStr = getTypeName(routeType);
        // A home search keeps the home label; otherwise the chain below assigns business. For
        // example, from "abroad" with routeType "GROUP" gives "出境游-跟团游-".
        if (isHomeSearch) {
            business = "首页-" + typeStr;
        } else if ("abroad".equals(from) || "from_abroad".equals(from)) {
            business = "出境游-" + typeStr;
        } else if ("domestic".equals(from) || "from_domestic".equals(from)) {
            business = "国内游-" + typeStr;
        } else if ("nearby".equals(from) || "from_nearby".equals(from)) {
            business = "周边游-" + typeStr;
        } else {
            business = "线路-" + typeStr;
        }
        pageTitle = business;
        // Logging only; it has no effect on the title.
        AppLogger.logInfo("RouteListFragment...returnTypeStr()...business: " + business + ",typeStr:" + typeStr + ",fromRouteType" + holidaySearchType);
        return business;
    }

    /**
     * 获取typestr
     */
    private String getTypeName(String routeType) {
        // A null or unmatched routeType keeps "", giving titles such as "线路-". Calling equals on
        // the literal keeps a null routeType safe.
        String typeStr = "";
        if ("ROUTE".equals(routeType)) {
            typeStr = "旅游推荐";
        } else if ("FREETOUR".equals(routeType)) {
            typeStr = "自由行-";
        } else if ("GROUP".equals(routeType)) {
            typeStr = "跟团游-";
        } else if ("LOCAL".equals(routeType)) {
            typeStr = "当地游-";
        } else if ("PLAY".equals(routeType)) {
            typeStr = "交通+服务-";
        } else if ("FREESCENICTOUR".equals(routeType)) {
            typeStr = "自由行-";
        } else if ("FREEOTHERTOUR".equals(routeType)) {
            typeStr = "未知-";
        }
        return typeStr;
    }


    private void setupHolidaySearch() {
        // Every type uses the general endpoint except type 5, which changes only the endpoint and
        // keeps the default codes.
        request = Urls.UrlEnum.HOLIDAY_SEARCH;
        productCodes = idsProductCodes;
        switch (holidaySearchType) {
            case 1:
                productCodes = gnProductCodes;
                // Types 1 to 3 swap both the code table and the departure city, loading the city
                // slot keyed "GNY", "CJY" or "ZBY". Type 4 takes the GN codes but keeps the root
                // city.
                baseName = LocationStore.loadCitySelection(getActivity(), "GNY").getName();
                baseId = LocationStore.loadCitySelection(getActivity(), "GNY").getFromDestId();
                break;
            case 2:
                productCodes = cjyProductCodes;
                baseName = LocationStore.loadCitySelection(getActivity(), "CJY").getName();
                baseId = LocationStore.loadCitySelection(getActivity(), "CJY").getFromDestId();
                break;
            case 3:
                productCodes = zbyProductCodes;
                baseName = LocationStore.loadCitySelection(getActivity(), "ZBY").getName();
                baseId = LocationStore.loadCitySelection(getActivity(), "ZBY").getFromDestId();
                break;
            case 4:
                productCodes = gnProductCodes;
                break;
            case 5:
                request = Urls.UrlEnum.HOLIDAY_SEARCH_INLAND_SHORT;
                break;
            default:
                break;
        }
        // Logs the table's first code, for example "GN030" for types 1 and 4 or "IDS" by default.
        Analytics.trackEvent(getActivity(), productCodes[0]);
    }

    private void initViews(View view) {
        routeAdapter = new ListRouteAdapter(getActivity(), routeType);
        routeAdapter.setDestinationListener(new DestinationHolder.DestinationClickListener() {
            @Override
            public void onDestinationSelected(String destinationName) {
                // Forwards the tapped destination name to the host activity to rerun the search.
                openDestination(destinationName);
            }
        });
        recyclerView.setAdapter(routeAdapter);

        //组合特色
        happyTravelCheckBox = view.findViewById(R.id.cbHappyTravel);
        happyTravelCheckBox.setOnClickListener(happyTravelClickListener);

        filterTabView = view.findViewById(R.id.filterTabView);
        filterTabView.setTourType(routeType);

        searchCheckView = view.findViewById(R.id.searchCheckView);
        // Links the check view and tab view; its checked products are passed to setConditions when
        // conditions arrive.
        filterController = new RouteFilterListener(searchCheckView, filterTabView);

        // Indices 3, 4 and 5 (end exclusive), for example "CJY033", "CJY034" and "CJY035"; each
        // table needs at least six entries.
        String[] sortProductCodes = Arrays.copyOfRange(productCodes, 3, 6);
        filterTabView.setTrackNames(sortProductCodes);
        filterTabView.setOnKeyChangeListener(sortFilterListener);
        filterTabView.setOnFilterSelectListener(filterCategoryListener);
        filterTabView.setOnProdSelectListener(filterItemListener);
        // The fragment itself handles dismissal, and the checkbox click reuses the same onDismiss.
        filterTabView.setOnDismissListener(this);

    }

    View.OnClickListener happyTravelClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Relies on happyTravelProd having been found by updateConditions. The toggled flag is
            // written into the item before the tab view selects it, so the tab view's selection
            // reflects the new state.
            happyTravelChecked = !happyTravelChecked;
            happyTravelProd.setChecked(happyTravelChecked);
            filterTabView.selectProd(happyTravelProd);
            onDismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    private BaseSearchFilterTabView.OnKeyChangeListener sortFilterListener = new BaseSearchFilterTabView.OnKeyChangeListener() {

        @Override
        public void onKeyChanged(String sort, String filter) {
            // sortOrder takes the display text. sortField takes the part after "sort=", so
            // "sort=price" gives "price". A key without '=' clears it, and a key such as "order=x"
            // leaves it unchanged. "sort=" splits into one element, so index 1 throws and the
            // catch clears it. A null key leaves sortField unchanged.
            sortOrder = filter;
            if (sort != null) {
                try {
                    if (sort.contains("=")) {
                        String[] strs = sort.split("=");
                        if (strs[0].equals("sort")) {
                            sortField = sort.split("=")[1];
                        }
                    } else {
                        sortField = "";
                    }

                } catch (Exception e) {
                    sortField = "";
                }
                AppLogger.logInfo("RouteListFragment...sort: " + sortField + "...filter: " + filter);
            }
            // Reloads from the first page with the new sort.
            refresh(false, true);
        }
    };

    private BaseSearchFilterTabView.OnProdSelectListener filterItemListener = new BaseSearchFilterTabView.OnProdSelectListener() {
        @Override
        public void onProdSelected(ArrayList<RopGroupbuyQueryConditionsProd> products, int key) {
            // Creates the key's list lazily, then replaces its contents. An empty or null
            // selection leaves an empty list, which removes that key's filters from the next
            // query.
            if (selectedFilters.get(key) == null) {
                selectedFilters.put(key, new ArrayList<RopGroupbuyQueryConditionsProd>());
            }
            selectedFilters.get(key).clear();
            if (CollectionUtils.isNotEmpty(products)) {
                selectedFilters.get(key).addAll(products);
                for (RopGroupbuyQueryConditionsProd prod : products) {
                    if (prod.getCode().contains("=") && prod.getCode().split("=")[0].equals("routeNum")) {
                        String value = prod.getCode().split("=")[1];
                    }
                }
            }
            refresh(false, true);
        }
    };
    public BaseSearchFilterTabView.OnFilterSelectListener filterCategoryListener = new BaseSearchFilterTabView.OnFilterSelectListener() {
        @Override
        public void onFilterSelected(SearchFilterCommonView.Completion callback, ArrayList<RopGroupbuyQueryConditionsProd> products, int position) {
            // Position 0 is not stored; any other position replaces its list just like a tab key
            // does.
            if (position != 0) {
                if (selectedFilters.get(position) == null) {
                    selectedFilters.put(position, new ArrayList<RopGroupbuyQueryConditionsProd>());
                }
                selectedFilters.get(position).clear();
                if (CollectionUtils.isNotEmpty(products)) {
                    selectedFilters.get(position).addAll(products);
                }
            }
            // Count-style params (page 1, size 1) let the tab view fetch refreshed filter
            // conditions and report back through callback.
            HttpRequestParams params = createRequestParams(true);
            filterTabView.loadFilterConditions(request, params, filterController, callback);
        }
    };


    @Override
    public void onDataLoaded(String responseString) {
        // A null model, missing data or any code other than 1 is a failure. The empty view appears
        // only when the first page fails, and filterCategories is cleared in every failure case.
        RouteListModel model = JsonUtils.fromJson(responseString, RouteListModel.class);
        if (model == null || model.getData() == null || model.getCode() != 1) {
            if (pageNo == 1) {
                handleNoData();
            }
            filterCategories.clear();
        } else {
            // Tracked before pageNo advances, so the event carries the page just loaded.
            trackFilterResult(routeType, model.getData().getTotalResultSize());
            updateRouteList(model);
            routeAdapter.notifyDataSetChanged();
            // Advances only on a successful response, even when that page has no routes.
            pageNo++;
            if (model.getData().getTicketList() != null) {
                for (int i = 0; i < model.getData().getTicketList().size(); i++) {
                    // Collects product ids from all four result lists, in the order shown, into
                    // filterCategories.
                    filterCategories.add(model.getData().getTicketList().get(i).productId);
                }
            }
            if (model.getData().getRouteList() != null) {
                for (int i = 0; i < model.getData().getRouteList().size(); i++) {
                    filterCategories.add(model.getData().getRouteList().get(i).getProductId());
                }
            }
            if (model.getData().customRouteList != null) {
                for (int i = 0; i < model.getData().customRouteList.size(); i++) {
                    filterCategories.add(model.getData().customRouteList.get(i).getProductId());
                }
            }
            if (model.getData().brandTicketList != null) {
                for (int i = 0; i < model.getData().brandTicketList.size(); i++) {
                    filterCategories.add(model.getData().brandTicketList.get(i).getProductId());
                }
            }
        }

        String sort = "";
        String happyFilter = "";
        // This local list shadows the field and merges scenic and tab selections. When several
        // items match, the last one wins.
        ArrayList<RopGroupbuyQueryConditionsProd> selectedFilters = filterTabView.getScenicSelection();
        selectedFilters.addAll(filterTabView.getSelectedProds());
        for (RopGroupbuyQueryConditionsProd filter : selectedFilters) {
            if (filter.getCode().contains("playMethod")) {
                sort = filter.getCode();
            }
            if (filter.getCode().contains("brandLvTuTagId")) {
                happyFilter = filter.getCode();
            }
        }
        // True when the brand tag code contains "98"; with no brand tag item it is "" and the box
        // is unchecked.
        happyTravelChecked = happyFilter.contains("98");
        happyTravelCheckBox.setChecked(happyTravelChecked);
        // An empty code is passed when no playMethod item is selected.
        searchCheckView.checkByCode(sort);

    }

    private void updateRouteList(RouteListModel model){
        final RouteListModel.SearchRouteData data = model.getData();
        // An empty route list shows the empty view and zeroes pageOffset on page one. On later
        // pages it returns and leaves hasMore as it was.
        if ((data.getRouteList()) == null || data.getRouteList().size() <= 0) {
            if (pageNo == 1) {
                handleNoData();
                pageOffset = 0;
            }
            return;
        }
        data.replace();
        routeList = data.getRouteList();
        // Size of this page, later sent as pageCount by getExtraParams.
        pageOffset = routeList.size();

        // Page one clears the adapter list inside addPlaceholderRoutes, rebuilds the filter
        // conditions and sets up the promote tag. Later pages only append.
        if (pageNo == 1) {
            recyclerView.scrollToPosition(0);
            addPlaceholderRoutes(model);
            updateConditions(data);

            //this is for route list top promotion item
            if (data.promoteTag != null) {
                promoteTag = data.promoteTag;
                promoteTagView.setVisibility(View.VISIBLE);
                promoteTagView.bind(promoteTag);
            } else {
                promoteTagView.setVisibility(View.GONE);
            }
        }

        // Passes the total result count to the tab view.
        filterTabView.setSelectedPosition(data.getTotalResultSize());
        hasMore = data.isHasNext();
        recyclerView.setHasMore(hasMore);
        // Appends, so pages accumulate until the next first page clears the list.
        routeAdapter.getRoutes().addAll(routeList);

        List<RouteSearchBean> _brandTickets = data.brandTicketList;
        if(_brandTickets != null && !_brandTickets.isEmpty()){
            for(RouteSearchBean _rs:_brandTickets){
                // sort is a 1-based position string, so "3" inserts at index 2. A position beyond
                // the list size inserts just before the last item: with 10 items, "12" goes to
                // index 9. A non-numeric sort makes parseInt throw NumberFormatException.
                int _posi = Integer.parseInt(_rs.sort);
                if(_posi>routeAdapter.getRoutes().size()){
                    routeAdapter.getRoutes().add(routeAdapter.getRoutes().size()-1,_rs);
                }else{
                    routeAdapter.getRoutes().add(Integer.parseInt(_rs.sort)-1, _rs);
                }
            }
        }
        loadingLayout.hideLoading();
    }


    private void addPlaceholderRoutes(RouteListModel listModel) {
        final RouteListModel.SearchRouteData data = listModel.getData();

        // Starts a fresh first page by emptying the adapter's accumulated list.
        if (routeAdapter != null && routeAdapter.getRoutes() != null && routeAdapter.getRoutes().size() > 0) {
            routeAdapter.getRoutes().clear();
        }
        //线路数量没凑满，添加自定义按钮
        if (routeList.size() < 5) {
            RouteSearchBean routeSearchBean = new RouteSearchBean();
            routeSearchBean.showTour = data.customizationUrl;
            routeList.add(routeSearchBean);
            recyclerView.notifyItemsChanged();
        }
        // FREETOUR pages put the first custom route at the top.
        if ("FREETOUR".equals(routeType) && data.customRouteList != null && data.customRouteList.size() > 0) {
            routeList.add(0, data.customRouteList.get(0));
            recyclerView.notifyItemsChanged();
        }
        if ("ROUTE".equals(routeType) && data.recommendDeparture != null && data.recommendDeparture.size() > 0) {
            int index = 0;
            // Counts recommended entries so the departure block lands after them. With 2
            // recommended and 20 routes it goes in at index 15, and it is added only if the list
            // is longer than 13 plus that count.
            for (int i = 0; i < routeList.size(); i++) {
                if (routeList.get(i).isRecommend()) {
                    index++;
                }
            }
            if (routeList.size() > 13 + index) {
                RouteSearchBean routeSearchBean = new RouteSearchBean();
                routeSearchBean.recommendDeparture = data.recommendDeparture;
                routeList.add(13 + index, routeSearchBean);
            }
        }
    }

    private void updateConditions(final RouteListModel.SearchRouteData data) {
        RopGroupbuyQueryConditions locationConditions = null;
        RopGroupbuyQueryConditions groupConditions = null;
        // Without condition groups it returns early, so the previous filter views and checkbox
        // stay as they were.
        if (data.getConditionsList() == null || data.getConditionsList().size() <= 0) {
            return;
        } else {
            promoteConditions = data.sortFilters;
            searchCheckView.setVisibility(View.VISIBLE);
            conditionsList.clear();
            conditionsList.addAll(data.getConditionsList());
        }
        for (RopGroupbuyQueryConditions conditionGroup : data.getConditionsList()) {
            // The "线路玩法" group feeds the check view and the "自主品牌" group feeds the brand checkbox;
            // if a type repeats, the last group wins.
            if ("线路玩法".equals(conditionGroup.getConditionsType())) {
                locationConditions = conditionGroup;
            }
            if ("自主品牌".equals(conditionGroup.getConditionsType())) {
                groupConditions = conditionGroup;
            }
            String filterName = conditionGroup.getConditionsType();
            // This local name shadows the field. Each item is tagged with its group's type as
            // filterName, which createRequestParams later uses as the filterMap key.
            List<RopGroupbuyQueryConditionsProd> conditionsList = conditionGroup.conditionsList;
            if (conditionsList != null && conditionsList.size() > 0) {
                for (int productIndex = 0; productIndex < conditionsList.size(); productIndex++) {
                    conditionsList.get(productIndex).filterName = filterName;
                }

            }
        }
        if (locationConditions != null && locationConditions.getConditionsList() != null && locationConditions.getConditionsList().size() > 0) {
            searchCheckView.setProducts(locationConditions.getConditionsList());
            searchCheckView.setVisibility(View.VISIBLE);
        } else {
            searchCheckView.setVisibility(View.GONE);
        }
        // Here conditionsList is the field again. The tab view is shown unless isHiddenTop is set.
        if (!isHiddenTop && conditionsList != null && conditionsList.size() > 0) {
            filterTabView.setVisibility(View.VISIBLE);
            filterTabView.setPageTitle(pageTitle);
            filterTabView.setConditions(conditionsList, filterController.getCheckedProducts());
            filterTabView.setSortProds(promoteConditions);
        } else {
            filterTabView.setVisibility(View.GONE);
        }
        // Only GROUP routes look for the brand item.
        if ("GROUP".equals(routeType)) {
            //组合产品，品牌特色
            if (groupConditions == null || groupConditions.getConditionsList() == null
                    || groupConditions.getConditionsList().isEmpty()) {
                return;
            }
            for (RopGroupbuyQueryConditionsProd _prod : groupConditions.getConditionsList()
            ) {
                if ("开心驴行".equals(_prod.value)) {
                    happyTravelProd = _prod;
                }
            }
            if (happyTravelProd != null) {
                happyTravelCheckBox.setVisibility(View.VISIBLE);
                happyTravelCheckBox.setText(happyTravelProd.value);
            } else {
                happyTravelCheckBox.setVisibility(View.GONE);
            }
        }
    }

    private void trackFilterResult(String typeStr, int resultSize) {
        // keys carries the fixed event fields and params carries the selected filter values.
        Map<String, String> keys = new HashMap<String, String>();
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < selectedFilters.size(); i++) {
            CollectParamBuilder.fillParams(selectedFilters.valueAt(i), params);
        }
        CollectParamBuilder.fillParams(filterTabView.getSelectedProds(), params);
        // The display text sortOrder is recorded under "sort", and only when a sortField exists.
        if (!StringUtils.isEmpty(sortField)) {
            params.put("sort", sortOrder);
        }
        keys.put("sk", keyword);
        keys.put("lab", typeStr);
        keys.put("pag", pageNo + "");
        keys.put("act", sortType);
        keys.put("ps", resultSize + "");
        StatisticFacade.logEventWithParams(keys,"click", "3SouSmda", "filter", params);
        // Reset after each event so the act value is reported only once.
        sortType = "0";
    }

    @Override
    public Map<String, String> getExtraParams() {
        // pageCount carries pageOffset, the size of the last loaded page.
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("pageCount", pageOffset + "");
        params.put("sort", sortField);
        appendFilterParams(params);
        return params;
    }

    private void handleNoData() {
        if (loadingLayout != null) {
            AppLogger.logInfo("RouteListFragmentnoDataNotifiy()...isFilter..." + isRefresh);
            showEmptyView();
        }
    }

    @Override
    public HttpRequestParams createRequestParams(boolean isCountParam) {
        // Rebuilt on every call as a map from filter name to display value.
        filterMap.clear();
        HttpRequestParams params = new HttpRequestParams();
        // Adds the tab view's selected items to the query.
        filterTabView.buildQueryParams(params, filterTabView.getSelectedProds());
        if (filterTabView != null && filterTabView.getSelectedProds() != null) {
            ArrayList<RopGroupbuyQueryConditionsProd> selectedFilters = filterTabView
                    .getSelectedProds();
            for (int i = 0; i < selectedFilters.size(); i++) {
                filterMap.put(selectedFilters.get(i).filterName,
                        selectedFilters.get(i).value);
            }
        }

        if ("ROUTE".equals(routeType)){
            params.addParam("recommendDeparture", "1");
        }
        params.addParam("dataFrom", "ALL");
        params.addParam("categoryId", categoryId);
        params.addParam("keyword", keyword);
        params.addParam("routeType", routeType);
        params.addParam("baseName", baseName);
        params.addParam("baseId", baseId);
        params.addParam("channel", wordBelong);
        params.addBooleanParam("homeSearch", isHomeSearch);
        // Count requests ask for a single item on page one, while list requests fetch the current
        // page at 30 items.
        if (isCountParam) {
            params.addParam("pageNum", "1");
            params.addParam("pageSize", "1");
        } else {
            params.addParam("pageNum", pageNo + "");
            params.addParam("pageSize", "30");
        }

        // Each code must have the form name=value; for example "days=3" becomes parameter days
        // with value 3. A code with no '=' makes index 1 fail.
        for (int i = 0; i < selectedFilters.size(); i++) {
            ArrayList<RopGroupbuyQueryConditionsProd> filter = selectedFilters.valueAt(i);
            if (CollectionUtils.isNotEmpty(filter)) {
                for (RopGroupbuyQueryConditionsProd filterProd : filter) {
                    params.addParam(filterProd.getCode().split("=")[0], filterProd.getCode().split("=")[1]);
                    filterMap.put(filterProd.filterName, filterProd.value);
                }
            }
        }

        if (!StringUtils.isEmpty(sortField)) {
            params.addParam("sort", sortField);
            // The sort label goes into filterMap unless it is blank, "综合排序" or "clear".
            if (!StringUtils.isBlank(sortOrder) && !sortOrder.equals("综合排序") && !sortOrder.equals("clear")) {
                filterMap.put("综合排序", sortOrder);
            }
        }

        // The promote tag id is sent only while that tag is selected.
        if (promoteTag != null && promoteTagSelected) {
            params.addParam("promoteTagId", promoteTag.tagId);
        }

        AppLogger.logInfo("RouteListFragment...initRequestParams()...sort: " + sortField + ",,,params: " + params.toString());
        return params;
    }

    private void openDestination(String destinationName) {
        // A destination tap does anything only when the host activity is
        // HolidayAbroadListActivity; in any other host it is ignored.
        if (getActivity() instanceof HolidayAbroadListActivity) {
            ((HolidayAbroadListActivity) getActivity()).refreshSearch(destinationName, false);
        }
    }
}
