/*
 * Shows a paged search list of hotel-plus-scenic-spot products and keeps it in step with the
 * filter bar above it. On create it reads the fragment arguments and the stored departure city,
 * then picks tracking codes and, for some scene types, a channel-specific departure city.
 * initViews wires the filter tab view's callbacks, and the first page loads once the activity
 * exists. Each callback writes its choice into shared state (filterGroups, sortField/sortOrder,
 * filterDestId) and then refreshes; createRequestParams turns that state into request parameters.
 * onDataLoaded parses each JSON response into the adapter and advances pageNo, while
 * getExtraParams summarises the same state for statistics.
 */
package com.alsaria.search.fragment.holiday;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.QuickConditionBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.alsaria.search.R;
import com.alsaria.search.helper.RouteFilterListener;
import com.alsaria.search.adapter.holiday.LisHotelSceneAdapter;
import com.alsaria.search.DefaultBusinessHandler;
import com.alsaria.search.bean.RouteListModel;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.bean.TicketSearchBean;
import com.alsaria.search.util.CollectParamBuilder;
import com.alsaria.search.view.RouteListFilterTabView;
import com.alsaria.search.view.SearchCheckView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fields used here but not declared here, such as request, keyword, pageNo, pageOffset, sortField,
 * sortOrder, sortType, from, isHomeSearch, recyclerView and loadingLayout, come from
 * BaseSearchListFragment.
 */
public class HotelSceneListFragment extends BaseSearchListFragment {

    //页面title
    private String title = "";
    /**
     * Read from the "routeType" argument; it is sent with every request and passed to the adapter
     * and the filter tab view.
     */
    private String routeType;
    private String categoryId;
    private String channel;
    /**
     * Built in initViews from the check view and the filter tab view, and handed to every
     * filter-condition load.
     */
    private RouteFilterListener filterHelper;
    private SearchCheckView searchCheckView;
    /**
     * The first condition group whose type matches the play-method label; its products feed
     * searchCheckView.
     */
    private RopGroupbuyQueryConditions playMethodConditions;
    private LisHotelSceneAdapter adapter;
    /**
     * Route list of the most recent page; on a short first page a placeholder bean is appended to
     * it.
     */
    private List<RouteSearchBean> routeList;
    /**
     * Filter groups from the first response that carries any; handleConditions never replaces them
     * once the list is non-empty.
     */
    private ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<>();


    /**
     * Selected products keyed by the int type that the filter callbacks report; each callback
     * replaces one type's list. createRequestParams, trackFilterClick and getExtraParams read it.
     */
    private SparseArray<ArrayList<RopGroupbuyQueryConditionsProd>> filterGroups;
    private String baseId;//出发地ID
    private String baseName;//出发地名字
    /**
     * Value after "destId_" in a destination key; it is only written into filterSecondCategory as
     * the shown value.
     */
    private String destId2;

    private List<RopGroupbuyQueryConditions> topQuickFilters;
    private RouteListFilterTabView filterTabView;

    /**
     * Copied from the static DefaultBusinessHandler.sceneType in parseArguments; initCategory
     * switches on it.
     */
    private int sceneType;

    /**
     * One of the seven-code arrays below: index 0 is tracked in initCategory, and indices 3 to 5
     * become the tab track names.
     */
    private String[] tabIds;
    private boolean needTabs;
    /**
     * Both buffers are replaced with new ones at the start of every createRequestParams call;
     * getExtraParams appends to whatever they hold at that point.
     */
    private StringBuffer filterFirstCategory = new StringBuffer();
    private StringBuffer filterSecondCategory = new StringBuffer();

    /**
     * Each array holds seven codes so that the fixed indices 0 and 3 to 5 stay in range whichever
     * array is chosen.
     */
    private String[] cjyCodes = {"CJY030", "CJY031", "CJY032", "CJY033", "CJY034", "CJY035", "CJY036"};
    private String[] gnCodes = {"GN030", "GN031", "GN032", "GN033", "GN034", "GN035", "GN036"};
    private String[] zbyCodes = {"ZBY030", "ZBY031", "ZBY032", "ZBY033", "ZBY034", "ZBY035", "ZBY036"};
    /**
     * Default used when sceneType is not 1 to 4.
     */
    private String[] idsCodes = {"IDS", "IDS", "IDS", "IDS", "IDS", "IDS", "IDS"};

    private String autoSearchType;
    /**
     * Destination id taken from a "destId_" key; when it is non-blank it is sent as the destId
     * request parameter.
     */
    private String filterDestId;//目的地id
    
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          // parseArguments must run first: initCategory overwrites the baseName and baseId it sets
          // for scene types 1 to 3.
          parseArguments();
        initCategory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView runs. initViews then uses recyclerView,
        // which this class never assigns itself.
        rootView = inflater.inflate(R.layout.fragment_hotel_scenic_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.initStatusBar(getActivity());
        // Loads the first page once the activity exists, because parameter building reads the
        // filter views created in onCreateView.
        loadData(null, true);
    }


    /**
     * Expects non-null arguments. needTabs defaults to true, and channel comes from the
     * "word_belong" key.
     */
    private void parseArguments() {
        Bundle arguments = this.getArguments();
        categoryId = arguments.getString("categoryId");
        routeType = arguments.getString("routeType");
        channel = arguments.getString("word_belong");
        sceneType = DefaultBusinessHandler.sceneType;

        needTabs = arguments.getBoolean("needTabs", true);
        autoSearchType = arguments.getString("auto_search_type");
        // The root city selection gives the default departure name and id.
        CitySelectedModel selectedModel = LocationStore.loadRootCitySelection(getActivity());
        baseName = selectedModel.getName();
        baseId = selectedModel.getFromDestId();
        // Created here, before any listener can fire, so the callbacks never see a null map.
        filterGroups = new SparseArray<>();
        // The return value is not used; the call only sets the title field.
        buildTitle();
    }


    /**
     * 根据来源页面生成标题前缀
     * 1. 首页-X     (从首页发起的搜索)
     * 2. 出境游-X   (从出境游页发起的搜索)
     * 3. 国内游-X   (从国内游页发起的搜索)
     * 4. 周边游-X   (从周边游页发起的搜索)
     * 5. 线路-X      (从其他页面发起的搜索)
     */
    private String buildTitle() {
         // A home search wins over `from`. Each channel accepts two spellings: "abroad" or
         // "from_abroad" both select the second prefix. Any other value falls to the last prefix.
         if (isHomeSearch) {
            title = "首页-";
        } else if ("abroad".equals(from) || "from_abroad".equals(from)) {
            title = "出境游-";
        } else if ("domestic".equals(from) || "from_domestic".equals(from)) {
            title = "国内游-";
        } else if ("nearby".equals(from) || "from_nearby".equals(from)) {
            title = "周边游-";
        } else {
            title = "线路-";
        }
         // Every title ends with the same fixed suffix. handleConditions passes the title to the
         // filter tab view as its sort key.
         title +="酒+景-";
        return title;
    }


    /**
     * Sets the request endpoint and picks the tracking codes and departure city by sceneType.
     */
    private void initCategory() {
        request = Urls.UrlEnum.HOLIDAY_SEARCH;
        tabIds = idsCodes;
        switch (sceneType) {
            // Cases 1 to 3 each load the departure city for their own channel key. Case 4 uses the
            // domestic codes but keeps the root city.
            case 1:
                tabIds = gnCodes;
                baseName = LocationStore.loadCitySelection(getActivity(), "GNY").getName();
                baseId = LocationStore.loadCitySelection(getActivity(), "GNY").getFromDestId();
                break;
            case 2:
                tabIds = cjyCodes;
                baseName = LocationStore.loadCitySelection(getActivity(), "CJY").getName();
                baseId = LocationStore.loadCitySelection(getActivity(), "CJY").getFromDestId();
                break;
            case 3:
                tabIds = zbyCodes;
                baseName = LocationStore.loadCitySelection(getActivity(), "ZBY").getName();
                baseId = LocationStore.loadCitySelection(getActivity(), "ZBY").getFromDestId();
                break;
            case 4:
                tabIds = gnCodes;
                break;
        }
        // Tracks the first code: sceneType 2 logs "CJY030", and an unmatched sceneType logs "IDS".
        Analytics.trackEvent(getActivity(), tabIds[0]);
    }


    private void initViews(View view) {
        adapter = new LisHotelSceneAdapter(getActivity(), routeType);
        recyclerView.setAdapter(adapter);

        filterTabView = (RouteListFilterTabView) view.findViewById(R.id.filterTabView);
        filterTabView.setTourType(routeType);
        searchCheckView = (SearchCheckView) view.findViewById(R.id.searchCheckView);
        filterHelper = new RouteFilterListener(searchCheckView, filterTabView);

        // copyOfRange(tabIds, 3, 6) takes three codes; for gnCodes these are "GN033", "GN034" and
        // "GN035".
        int start = 3;
        filterTabView.setTrackNames(Arrays.copyOfRange(tabIds, start, 3 + start));

        // Every selection on the filter bar reaches one of these listeners. Most of them change
        // shared state and then reload the list.
        filterTabView.setOnKeyChangeListener(destFilterListener);
        filterTabView.setOnFilterSelectListener(filterChangeListener);
        filterTabView.setOnProdSelectListener(categoryFilterListener);
        filterTabView.setOnPageChangeListener(quickFilterListener);
        filterTabView.setOnTabChangeListener(searchListener);
        filterTabView.setOnDismissListener(this);
    }

    /**
     * destId carries either "destId_<id>", "<x>_<order>" or a plain order. Trace: for "destId_123"
     * with key "a=456", destId2 becomes "123" and filterDestId becomes "456". For "price_desc"
     * with key "sort=5", sortOrder becomes "desc" and sortField becomes "5".
     */
    private BaseSearchFilterTabView.OnKeyChangeListener destFilterListener = new BaseSearchFilterTabView.OnKeyChangeListener() {
        @Override
        public void onKeyChanged(String key, String destId) {
            if (!StringUtils.isEmpty(destId) && destId.contains("_")) {
                String[] s = destId.split("_");
                if (s.length > 1) {
                    if (s[0].equals("destId")) {
                        destId2 = s[1];
                        destId = s[0];
                    } else {
                        sortOrder = s[1];
                    }
                }
            } else {
                // With no underscore (or an empty destId) the whole value is taken as the sort
                // order.
                sortOrder = destId;
            }

            if (key != null) {
                String keyName = "";
                try {
                    if (key.contains("=")) {
                        // A key like "sort=" splits to a single element, so [1] throws. The catch
                        // then leaves keyName empty.
                        keyName = key.split("=")[1];
                    }
                } catch (Exception e) {
                }

                if ("destId".equals(destId)) {
                    filterDestId = keyName;
                } else {
                    sortField = keyName;
                }
            }

            // Reloads without scrolling, with the new destination or sort applied.
            refresh(false, true);
        }
    };

    /**
     * Replaces the list for one type with the new selection. Null or empty data leaves that type
     * with an empty list.
     */
    private BaseSearchFilterTabView.OnProdSelectListener categoryFilterListener = new BaseSearchFilterTabView.OnProdSelectListener() {
        @Override
        public void onProdSelected(ArrayList<RopGroupbuyQueryConditionsProd> data, int type) {
            if (filterGroups.get(type) == null) {
                filterGroups.put(type, new ArrayList<RopGroupbuyQueryConditionsProd>());
            }
            filterGroups.get(type).clear();

            if (CollectionUtils.isNotEmpty(data)) {
                filterGroups.get(type).addAll(data);
            }
            refresh(false, true);
        }
    };

    private BaseSearchFilterTabView.OnFilterSelectListener filterChangeListener = new BaseSearchFilterTabView.OnFilterSelectListener() {
        @Override
        public void onFilterSelected(SearchFilterCommonView.Completion completion, ArrayList<RopGroupbuyQueryConditionsProd> data, int type) {

            // Type 0 leaves filterGroups unchanged, but the filter conditions are still reloaded.
            if (type != 0) {
                if (filterGroups.get(type) == null) {
                    filterGroups.put(type, new ArrayList<RopGroupbuyQueryConditionsProd>());
                }
                filterGroups.get(type).clear();
                if (CollectionUtils.isNotEmpty(data)) {
                    filterGroups.get(type).addAll(data);
                }
            }
            // With requestTag true the request asks for page 1 with size 1, and it is used only to
            // load filter conditions for the completion callback.
            HttpRequestParams params = createRequestParams(true);
            filterTabView.loadFilterConditions(request, params, filterHelper, completion);
        }
    };


    private BaseSearchFilterTabView.OnPageChangeListener quickFilterListener = new BaseSearchFilterTabView.OnPageChangeListener() {

        @Override
        public void onPageChanged(ArrayList<RopGroupbuyQueryConditionsProd> data, int type) {
            // A quick-filter page change drops every stored group selection, not just the one for
            // this type.
            filterGroups.clear();
            if (filterGroups.get(type) == null) {
                filterGroups.put(type, new ArrayList<RopGroupbuyQueryConditionsProd>());
            } else {
                filterGroups.get(type).clear();
                if (CollectionUtils.isNotEmpty(data)) {
                    filterGroups.get(type).addAll(data);
                }
            }
            // Resets paging, and sets sortType to "1". trackFilterClick reports that value once
            // and then resets it to "0".
            pageNo = 1;
            sortType = "1";
            pageOffset = 0;
            hasMore = false;
            HttpRequestParams params = createRequestParams(false);
            filterTabView.loadQuickFilter(request, params, filterHelper, new BaseSearchFilterTabView.OnQuickConditionListener() {
                @Override
                public void onQuickConditionSelected(QuickConditionBean condition) {
                    //清除已选品
                    if (filterGroups != null && condition != null) {
                        for (int i = 0; i < filterGroups.size(); i++) {
                            ArrayList<RopGroupbuyQueryConditionsProd> prods = filterGroups.valueAt(i);
                            if (prods != null && prods.size() > 0) {
                                Iterator<RopGroupbuyQueryConditionsProd> iterator = prods.iterator();
                                while (iterator.hasNext()) {
                                    RopGroupbuyQueryConditionsProd next = iterator.next();
                                    if (condition.prod.getCode().equals(next.getCode())) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    };

    private BaseSearchFilterTabView.OnTextSelectListener searchListener = new BaseSearchFilterTabView.OnTextSelectListener() {
        @Override
        public void onTextSelected(String text) {
            // Treats the given text as a raw search response and runs it through the normal
            // response path.
            onDataLoaded(text);
        }
    };


    @Override
    public void onDataLoaded(String result) {

        RouteListModel routeListModel = JsonUtils.fromJson(result, RouteListModel.class);
        // Success needs a parsed model, non-null data and code 1; anything else counts as failure.
        if (routeListModel != null && routeListModel.getData() != null && routeListModel.getCode() == 1) {

            // Runs before pageNo++, so the "pag" it logs is the page just shown.
            trackFilterClick(routeType, routeListModel.getData().getTotalResultSize());
            handleRouteList(routeListModel);
            adapter.notifyDataSetChanged();
            pageNo++;

            // Product ids are collected into filterCategories in this order: brand tickets, custom
            // routes, routes, then tickets.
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

        } else {
            // The empty view appears only when the first page fails; a failure on a later page
            // keeps the rows already shown.
            if (pageNo == 1) {
                showEmptyState();
            }

            filterCategories.clear();
        }

        // If several selected scenic products have a play-method code, the last one wins. With
        // none, the empty string is passed to checkByCode.
        String playCode = "";
        List<RopGroupbuyQueryConditionsProd> selects = filterTabView.getScenicSelection();
        for (RopGroupbuyQueryConditionsProd prod : selects) {
            if (prod.getCode().contains("playMethod")) {
                playCode = prod.getCode();
            }
        }
        searchCheckView.checkByCode(playCode);
    }

    /**
     * Does nothing when the page has no routes, unless it is page 1, in which case the empty state
     * shows.
     */
    private void handleRouteList(RouteListModel model) {
        RouteListModel.SearchRouteData data = model.getData();
        if (data.getRouteList() != null && data.getRouteList().size() > 0) {
            routeList = data.getRouteList();
            // pageOffset holds the size of this page and is reported later as pageCount.
            pageOffset = routeList.size();
             promoteConditions = data.sortFilters;
            if (pageNo == 1) {
                recyclerView.scrollToPosition(0);
                if (adapter != null && adapter.getRoutes() != null && adapter.getRoutes().size() > 0) {
                    adapter.getRoutes().clear();
                }

                // A first page with 1 to 4 routes gets a placeholder bean that carries
                // customizationUrl, and loading more is turned off.
                if (routeList.size() > 0 && routeList.size() < 5) {
                    RouteSearchBean bean = new RouteSearchBean();
                    bean.showTour = model.getData().customizationUrl;
                    routeList.add(bean);
                    recyclerView.disableLoadMore();
                }
                handleConditions(data);
            }
            // hasMore is set to the negation of isHasNext and then passed to setNoMore, so
            // setNoMore receives true when the server reports no next page.
            hasMore = !data.isHasNext();
            recyclerView.setNoMore(hasMore);
            adapter.getRoutes().addAll(routeList);
            adapter.setConditions(data.quickFiltersInList);
            adapter.setFilterTabView(filterTabView);
            List<RouteSearchBean> brands = data.brandTicketList;
            if (brands != null && !brands.isEmpty()) {
                for (RouteSearchBean bean : brands) {
                    // sort is a 1-based position parsed with Integer.parseInt, which throws
                    // NumberFormatException on non-numeric text. With 10 rows, sort "3" inserts at
                    // index 2, while sort "15" inserts at index 9, just before the last row.
                    if (Integer.parseInt(bean.sort) > adapter.getRoutes().size()) {
                        adapter.getRoutes().add(adapter.getRoutes().size() - 1, bean);
                    } else {
                        adapter.getRoutes().add(Integer.parseInt(bean.sort) - 1, bean);
                    }
                }
            }
            loadingLayout.hideLoading();
        } else if (pageNo == 1) {
            showEmptyState();
        }

    }

    private void handleConditions(RouteListModel.SearchRouteData data) {
        // This early return also skips the result count, promote tag and filter bar updates below,
        // so they run only until conditions are stored.
        if (CollectionUtils.isNotEmpty(conditionsList))
            return;
        if (data.getConditionsList() != null && data.getConditionsList().size() > 0) {
            conditionsList.clear();
            conditionsList.addAll(data.getConditionsList());
            topQuickFilters = data.quickFiltersAtTop;
            playMethodConditions = null;
            boolean hasFound = false;
            for (RopGroupbuyQueryConditions conditions : data.getConditionsList()) {
                // hasFound keeps the first matching group even if later groups share the same
                // type.
                if ("线路玩法".equals(conditions.getConditionsType()) && !hasFound) {
                    playMethodConditions = conditions;
                    hasFound = true;
                }

                //给每个品设置上组名
                String conditionsName = conditions.getConditionsType();
                // This local list shadows the field of the same name.
                List<RopGroupbuyQueryConditionsProd> conditionsList = conditions.conditionsList;
                if (conditionsList != null && conditionsList.size() > 0) {

                    for (int i = 0; i < conditionsList.size(); i++) {
                        conditionsList.get(i).filterName =
                                conditionsName;
                    }
                }
            }
            if (playMethodConditions != null && playMethodConditions.getConditionsList() != null && playMethodConditions.getConditionsList().size() > 0) {
                searchCheckView.setProducts(playMethodConditions.getConditionsList());
                searchCheckView.setVisibility(View.VISIBLE);
            } else {
                searchCheckView.setVisibility(View.GONE);
            }

        }

        filterTabView.setSelectedPosition(data.getTotalResultSize());

        if (data.promoteTag != null) {
            promoteTag = data.promoteTag;
            promoteTagView.setVisibility(View.VISIBLE);
            promoteTagView.bind(promoteTag);
        } else {
            promoteTagView.setVisibility(View.GONE);
        }
        // isHiddenTop comes from the base class. The filter bar shows only when it is false and
        // conditions exist.
        if (!isHiddenTop && conditionsList != null && conditionsList.size() > 0) {
            filterTabView.setVisibility(View.VISIBLE);
            filterTabView.setSortKey(title);
            filterTabView.setConditions(conditionsList, filterHelper.getCheckedProducts());
            filterTabView.setSortProds(promoteConditions);
            filterTabView.showQuickConditions(topQuickFilters);
        } else {
            filterTabView.setVisibility(View.GONE);
        }
    }

    /**
     * Merges the stored group selections and the tab's own selections into one map, then logs a
     * single filter-click event.
     */
    private void trackFilterClick(String category, int result) {
        Map<String, String> products = new HashMap<>();
        Map<String, Object> filtersMap = new HashMap<>();
        for (int i = 0; i < filterGroups.size(); i++) {
            ArrayList<RopGroupbuyQueryConditionsProd> filters = filterGroups.valueAt(i);
            CollectParamBuilder.fillParams(filters, filtersMap);
        }
        CollectParamBuilder.fillParams(filterTabView.getSelectedProds(), filtersMap);

        // 根据排序字段增加筛选项
        if (!StringUtils.isBlank(sortField))
            filtersMap.put("sort", sortOrder);

        products.put("sk", keyword);
        products.put("lab", category);
        products.put("pag", "" + pageNo);
        products.put("act", sortType);
        products.put("ps", "" + result);
        StatisticFacade.logEventWithParams(products, "click", "3SouSmda", "filter", filtersMap);
        sortType = "0";// 打点后重置action
    }

    /**
     * Reports the current filter state for statistics. filter_number counts chosen filters and
     * decides whether the search was filtered and with one or several filters.
     */
    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("keyword", keyword);

        if (filterTabView != null) {
            String query = filterTabView.buildQueryParams(new HttpRequestParams(), filterTabView.getSelectedProds());
            extraParams.put("filterDetail", query);
            int filter_number = 0;
            if (!StringUtils.isEmpty(query)) {
                // A query with a comma counts as 2. Two different "=" positions add 1 more, so
                // "a=1,b=2" counts 3, while "price=1" counts 1.
                filter_number = query.contains(",") ? 2 : 1;
                filter_number = query.contains("=") && query.indexOf("=") != query.lastIndexOf("=") ? filter_number + 1 : filter_number;
            }

            if (!StringUtils.isEmpty(filterDestId))
                filter_number++;


            if (filterGroups != null && filterGroups.size() > 0) {

                for (int i = 0; i < filterGroups.size(); i++) {
                    int key = filterGroups.keyAt(i);
                    ArrayList<RopGroupbuyQueryConditionsProd> params = filterGroups.get(key);
                    if (null == params || params.size() < 1) {
                        continue;
                    }
                    for (int j = 0; j < params.size(); j++) {
                        String codeStr = params.get(j).getCode();
                        // A product code with a comma counts 2, and one without counts 1. With
                        // "price=1" above and one product "star=4", the total is 2, which gives
                        // the multi-filter label.
                        if (!codeStr.contains(",")) {
                            filter_number++;
                            continue;
                        }
                        filter_number += 2;
                    }
                }
            }
            // Counts the sort only when sortField is set and the order is not the default-sort
            // label.
            if (!StringUtils.isEmpty(sortField) && !"综合排序".equals(sortOrder)) {
                filter_number += 1;
            }
            //判断筛选器筛选状况
            if (filter_number > 0) {
                extraParams.put("filtered", "true");
                // A count of exactly 1 gets the single-choice label; anything higher gets the
                // multi-choice label.
                if (filter_number == 1) {
                    extraParams.put("filter_type", "单选");
                } else {
                    extraParams.put("filter_type", "多选");
                }
            } else {
                extraParams.put("filtered", "false");
            }
        }


        // Put even when sortField is null.
        extraParams.put("sort", sortField);

        extraParams.put("pageCount", "" + pageOffset);

        List<RopGroupbuyQueryConditionsProd> list;
        if (filterTabView != null && filterTabView.getSelectedProds() != null) {
            list = filterTabView.getSelectedProds();
            for (int i = 0; i < list.size(); i++) {
                // Appends onto the buffers that createRequestParams filled, so both sets of labels
                // end up in the same string. Here each name is prefixed by "/", while values are
                // joined with "/".
                filterFirstCategory.append("/" + list.get(i).filterName);
                filterSecondCategory.append(list.get(i).value);
                if (i < list.size() - 1) {
                    filterSecondCategory.append("/");
                }
            }
        }

        if (!StringUtils.isEmpty(filterFirstCategory.toString())) {
            extraParams.put("filter_first_category", filterFirstCategory.toString());
        }

        if (!StringUtils.isEmpty(filterSecondCategory.toString())) {
            extraParams.put("filter_second_category", filterSecondCategory.toString());
        }

        return extraParams;
    }

    private void showEmptyState() {
        // Skips the empty view when the loading layout does not exist.
        if (loadingLayout != null) showEmptyView();
    }

    @Override
    public HttpRequestParams createRequestParams(boolean requestTag) {
        // Fresh buffers each time, so the labels always match the request being built.
        filterFirstCategory = new StringBuffer();
        filterSecondCategory = new StringBuffer();
        HttpRequestParams params = new HttpRequestParams();
        filterTabView.buildQueryParams(params, filterTabView.getSelectedProds());

        if ("from_v5_index".equals(from))
            params.addParam("isHomeSearch", "1");

        // 数据来源标识
        params.addParam("dataFrom", "ALL");
        params.addParam("categoryId", categoryId);
        params.addParam("keyword", keyword);
        params.addParam("routeType", routeType);
        params.addParam("baseName", baseName);
        params.addParam("baseId", baseId);

        // requestTag true gives a one-item probe request; otherwise the current page is fetched
        // with 30 rows.
        if (requestTag) {
            params.addParam("pageNum", "1");
            params.addParam("pageSize", "1");
        } else {
            params.addParam("pageNum", "" + pageNo);
            params.addParam("pageSize", "30");
        }

        params.addParam("channel", channel);
        params.addBooleanParam("homeSearch", isHomeSearch);

        // 数据来源标识
        params.addParam("dataFrom", "ALL");

        for (int i = 0; i < filterGroups.size(); i++) {
            ArrayList<RopGroupbuyQueryConditionsProd> params2 = filterGroups.valueAt(i);
            if (CollectionUtils.isNotEmpty(params2)) {
                for (RopGroupbuyQueryConditionsProd prod : params2) {
                    // Each code must look like "name=value": "star=4" adds star=4. A code with
                    // nothing after "=" makes [1] throw ArrayIndexOutOfBoundsException.
                    params.addParam(prod.getCode().split("=")[0], prod.getCode().split("=")[1]);
                    if (!StringUtils.isEmpty(prod.filterName)) {
                        filterFirstCategory.append(prod.filterName).append("/");
                    }
                    filterSecondCategory.append(prod.value).append("/");
                }
            }
        }

        // The sort parameter is sent whenever sortField is non-blank. The label is recorded only
        // for a real order, not the default label or "clear".
        if (!StringUtils.isBlank(sortField)) {
            params.addParam("sort", sortField);
            if (!StringUtils.isEmpty(sortOrder) && !sortOrder.equals("综合排序") && !sortOrder.equals("clear")) {
                filterFirstCategory.append("综合排序").append("/");
                filterSecondCategory.append(sortOrder).append("/");
            }
        }
        // The destination is sent as destId, and destId2 is recorded as its shown value.
        if (!StringUtils.isBlank(filterDestId)) {
            params.addParam("destId", filterDestId);
            filterSecondCategory.append(destId2).append("/");
            filterFirstCategory.append("包含地区").append("/");
        }
        // The promote tag id is sent only when a tag exists and is selected.
        if (promoteTag != null && promoteTagSelected)
            params.addParam("promoteTagId", promoteTag.tagId);

        return params;
    }


    @Override
    public void refresh(boolean scrollToTop, boolean requestData) {
        super.refresh(scrollToTop, requestData);
        // The quick-filter views are reset after the base refresh, on every refresh.
        filterTabView.resetQuickViews();
    }


}
