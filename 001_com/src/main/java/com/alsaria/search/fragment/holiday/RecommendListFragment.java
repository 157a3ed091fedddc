/*
 * Fragment that lists recommended holiday routes for a search, using its arguments and the stored
 * departure city as the base query. onCreate parses arguments and then picks tracking codes and
 * departure city by search type. onCreateView wires the filter tab view's three listeners, and
 * onActivityCreated starts the first load. The listeners keep the user's choices in
 * selectedConditions (keyed by filter tab position) and sortField, which createRequestParams folds
 * into every query. onDataLoaded parses the JSON reply, fills the adapter with routes plus
 * inserted custom, recommendation and brand items, and resyncs the filter bar and play-method
 * checks.
 */
package com.alsaria.search.fragment.holiday;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.alsaria.search.R;
import com.alsaria.search.helper.RouteFilterListener;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.adapter.holiday.ListRecommendAdapter;
import com.alsaria.search.DefaultBusinessHandler;
import com.alsaria.search.bean.RouteListModel;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.holdview.DestinationHolder;
import com.alsaria.search.util.CollectParamBuilder;
import com.alsaria.search.view.RouteListFilterTabView;
import com.alsaria.search.view.SearchCheckView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendListFragment extends BaseSearchListFragment
{
    private String channel;// 业务渠道，用于请求
    private String categoryId;// 分类ID

    private String routeType;// 旅游类型

    private String baseName;
    private String baseId;

    private ListRecommendAdapter adapter;
    /**
     * Points at one of the four seven-element code arrays below, chosen in applySearchTypeCity;
     * element 0 is tracked once on create and elements 3 to 5 go to the filter tab view.
     */
    private String[] tabCodes;
    private String[] defaultCodes = {"IDS", "IDS", "IDS", "IDS", "IDS", "IDS", "IDS"};// 默认统计码
    private String[] gnCodes = {"GN030", "GN031", "GN032", "GN033", "GN034", "GN035", "GN036"};// 国内
    private String[] cjyCodes = {"CJY030", "CJY031", "CJY032", "CJY033", "CJY034", "CJY035", "CJY036"};// 出境
    private String[] zbyCodes = {"ZBY030", "ZBY031", "ZBY032", "ZBY033", "ZBY034", "ZBY035", "ZBY036"};// 周边

    private RouteListFilterTabView filterTabView;// 筛选条件框

    private SearchCheckView searchCheckView;
    private RouteFilterListener filterBinder;

    /** 传入的筛选条件 */
    private String filter;
    private String businessName = "";

    /**
     * Selected filter products keyed by filter tab position; each product code has the form
     * name=value and becomes one request parameter in createRequestParams.
     */
    private SparseArray<ArrayList<RopGroupbuyQueryConditionsProd>> selectedConditions;

    /**
     * The route list of the page just loaded; insertSpecialRoutes adds items to this same list
     * before it is appended to the adapter.
     */
    private List<RouteSearchBean> routeList;// 每次得到的列表
    private int searchType;
    /**
     * sort筛选项
     */
    private BaseSearchFilterTabView.OnKeyChangeListener sortTabListener = new BaseSearchFilterTabView.OnKeyChangeListener()
    {
        // Sort tab callback: a key such as "sort=3" sets sortField to "3", and a key without "="
        // clears it. A key with "=" but another name leaves sortField as it was. "sort=" splits to
        // a single element, so reading index 1 throws, and the catch clears sortField.
        @Override
        public void onKeyChanged(String key, String name)
        {
            if (key != null)
            {
                try
                {
                    if (key.contains("="))
                    {
                        String[] values = key.split("=");
                        if (values[0].equals("sort"))
                        {
                            sortField = key.split("=")[1];
                        }
                    }
                    else
                    {
                        sortField = "";
                    }
                }
                catch (Exception e)
                {
                    sortField = "";
                }

                AppLogger.logInfo("RecommendListFragment... sort: " + sortField + "...sortTab: " + key);
            }

            // Runs even for a null key, so the list reloads whenever the sort tab reports a
            // change.
            refresh(false, true);
        }
    };


    /**
     * 筛选项
     */
    private BaseSearchFilterTabView.OnProdSelectListener filterListener = new BaseSearchFilterTabView.OnProdSelectListener()
    {
        // Replaces the stored selection for this tab position with the new one; a null or empty
        // selection leaves an empty list, so that tab adds no parameters to the next request.
        @Override
        public void onProdSelected(ArrayList<RopGroupbuyQueryConditionsProd> scenicSelection, int position)
        {
            if (selectedConditions.get(position) == null)
            {
                selectedConditions.put(position, new ArrayList<RopGroupbuyQueryConditionsProd>());
            }

            selectedConditions.get(position).clear();

            if (CollectionUtils.isNotEmpty(scenicSelection))
            {
                selectedConditions.get(position).addAll(scenicSelection);
                for (RopGroupbuyQueryConditionsProd conditionsProd : scenicSelection)
                {
                    if (conditionsProd.getCode().contains("="))
                    {
                        String[] values = conditionsProd.getCode().split("=");

                        if (values[0].equals("routeNum"))
                        {
                            String num = conditionsProd.getCode().split("=")[1];
                        }
                    }
                }
            }

            refresh(false, true);
        }
    };

    /**
     * Filter tab callback: selections from position 0 are not stored. For other positions the
     * stored list is replaced, and then condition data is loaded for the completion using a query
     * with the updated selections.
     */
    public BaseSearchFilterTabView.OnFilterSelectListener tabListener = new BaseSearchFilterTabView.OnFilterSelectListener()
    {
        @Override
        public void onFilterSelected(SearchFilterCommonView.Completion completion, ArrayList<RopGroupbuyQueryConditionsProd> selection, int position)
        {
            if (position != 0)
            {
                if (selectedConditions.get(position) == null)
                {
                    selectedConditions.put(position, new ArrayList<RopGroupbuyQueryConditionsProd>());
                }

                selectedConditions.get(position).clear();
                if (CollectionUtils.isNotEmpty(selection))
                    selectedConditions.get(position).addAll(selection);
            }

            // isFirst true gives pageNum 1 and pageSize 1 in createRequestParams.
            HttpRequestParams params = createRequestParams(true);
            filterTabView.loadFilterConditions(request, params, filterBinder, completion);
        }
    };

    /**
     * parseArguments must run before applySearchTypeCity, which reads searchType and may override
     * baseName and baseId. Both must run before onCreateView, because initViews uses tabCodes and
     * selectedConditions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        parseArguments();
        applySearchTypeCity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_recommend_list, container, false);

        // initViews runs after the base onCreateView and uses inherited views such as
        // recyclerView.
        super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        DisplayUtils.setupActivity(getActivity());

        // The first load is started only once the activity exists, because parseArguments and the
        // city lookups already needed getActivity().
        loadData(null, true);
    }

    /**
     * 解析传入参数
     */
    private void parseArguments()
    {
        // Arguments must be present. Missing string keys give null, which is passed on as-is into
        // request parameters. A missing search type falls back to DEFAULT_SEARCH_TYPE.
        Bundle args = getArguments();

        channel = args.getString("word_belong");
        categoryId = args.getString("categoryId");
        routeType = args.getString("routeType");
        filter = args.getString("filter");
        searchType = args.getInt("holidaySearchType", DefaultBusinessHandler.DEFAULT_SEARCH_TYPE);

        // The root city selection is the default departure city; applySearchTypeCity replaces it
        // for search types 1 to 3.
        CitySelectedModel selectedModel = LocationStore.loadRootCitySelection(getActivity());

        baseName = selectedModel.getName();
        baseId = selectedModel.getFromDestId();

        AppLogger.logInfo("RecommendListFragment...initParams()"
                + "...keyword:" + keyword + ",,categoryId:" + categoryId
                + ",,from:" + from + ",,routeType: " + routeType + ",,channel:" + channel
                + ",,fromRouteType:" + searchType + ",,isHomeSearch:" + isHomeSearch + ",,fromDest:" + baseName + ",,fromDestId:" + baseId);

        // Created here, before initViews may store the preset filter at position 2 and before any
        // listener fires.
        selectedConditions = new SparseArray<ArrayList<RopGroupbuyQueryConditionsProd>>();
        buildBusinessName();
    }

    /**
     * Builds the business prefix used as the filter bar's sort key. A home search takes precedence
     * over from. For example, from "from_abroad" with no home search gives "出境游-推荐旅游-", and an
     * unknown from gives "线路-推荐旅游-".
     */
    private String buildBusinessName()
    {
        if (isHomeSearch)
        {
            businessName = "首页-";
        }
        else if ("abroad".equals(from) || "from_abroad".equals(from))
        {
            businessName = "出境游-";
        }
        else if ("domestic".equals(from) || "from_domestic".equals(from))
        {
            businessName = "国内游-";
        }
        else if ("nearby".equals(from) || "from_nearby".equals(from))
        {
            businessName = "周边游-";
        }
        else
        {
            businessName = "线路-";
        }

        businessName += "推荐旅游-";

        AppLogger.logInfo("RecommendListFragment...returnTypeStr() business: " + businessName);
        return businessName;
    }

    /**
     * Search types 1, 2 and 3 choose their code array and load the departure city stored under
     * "GNY", "CJY" or "ZBY". Type 4 only switches to gnCodes and keeps the root city. Any other
     * type keeps defaultCodes.
     */
    private void applySearchTypeCity()
    {
        request = Urls.UrlEnum.HOLIDAY_SEARCH;
        tabCodes = defaultCodes;

        switch (searchType)
        {
            case 1:
                tabCodes = gnCodes;
                baseName = LocationStore.loadCitySelection(getActivity(), "GNY").getName();
                baseId = LocationStore.loadCitySelection(getActivity(), "GNY").getFromDestId();
                break;
            case 2:
                tabCodes = cjyCodes;
                baseName = LocationStore.loadCitySelection(getActivity(), "CJY").getName();
                baseId = LocationStore.loadCitySelection(getActivity(), "CJY").getFromDestId();
                break;
            case 3:
                tabCodes = zbyCodes;
                baseName = LocationStore.loadCitySelection(getActivity(), "ZBY").getName();
                baseId = LocationStore.loadCitySelection(getActivity(), "ZBY").getFromDestId();
                break;
            case 4:
                tabCodes = gnCodes;
                break;
            default:
                break;
        }

        Analytics.trackEvent(getActivity(), tabCodes[0]);
    }

    /**
     * 筛选框、列表结果等
     */
    private void initViews(View contentView)
    {
        adapter = new ListRecommendAdapter(getActivity(), routeType);
        adapter.setDestinationListener(new DestinationHolder.DestinationClickListener()
        {
            @Override
            public void onDestinationSelected(String destId)
            {
                searchInAbroadList(destId);
            }
        });
        recyclerView.setAdapter(adapter);

        filterTabView = (RouteListFilterTabView) contentView.findViewById(R.id.filterTabView);
        filterTabView.setOnKeyChangeListener(sortTabListener);
        filterTabView.setOnFilterSelectListener(tabListener);
        filterTabView.setOnProdSelectListener(filterListener);
        filterTabView.setOnDismissListener(this);
        // copyOfRange takes indices 3, 4 and 5; for gnCodes that is GN033, GN034 and GN035.
        String[] trackNames = Arrays.copyOfRange(tabCodes, 3, 6);
        filterTabView.setTrackNames(trackNames);
        filterTabView.setTourType(routeType);

        searchCheckView = (SearchCheckView) contentView.findViewById(R.id.searchCheckView);
        filterBinder = new RouteFilterListener(searchCheckView, filterTabView);

        // A preset filter passed in the arguments is pre-selected in the scenic tab and stored at
        // position 2, so the first request already carries it. createRequestParams splits it on
        // "=" and reads both halves, so it must have the form name=value.
        if (!TextUtils.isEmpty(filter))
        {
            RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
            prod.setCode(filter);
            filterTabView.selectScenicProd(prod);

            ArrayList<RopGroupbuyQueryConditionsProd> routePlays = new ArrayList<RopGroupbuyQueryConditionsProd>();
            routePlays.add(prod);
            selectedConditions.put(2, routePlays);
        }
    }

    /**
     * A null model, null data or a code other than 1 counts as a failed load. The empty view
     * appears only when the failure is on the first page, and collected product ids are dropped.
     */
    @Override
    public void onDataLoaded(String data)
    {
        RouteListModel routeList = JsonUtils.fromJson(data, RouteListModel.class);

        if (routeList == null || routeList.getData() == null || routeList.getCode() != 1)
        {
            if (pageNo == 1)
                handleEmptyResult();

            filterCategories.clear();
        }
        else
        {
            processRouteListModel(routeList);
            adapter.notifyDataSetChanged();
            // The page number advances only after processRouteListModel and trackFilterClick have
            // seen the page just loaded, so they report page 1 for the first load.
            pageNo++;

            // Collects product ids from all four result lists; each list is skipped when null.
            if (routeList.getData().getTicketList() != null)
                for (int i = 0; i < routeList.getData().getTicketList().size(); i++)
                    filterCategories.add(routeList.getData().getTicketList().get(i).productId);

            if (routeList.getData().getRouteList() != null)
                for (int i = 0; i < routeList.getData().getRouteList().size(); i++)
                    filterCategories.add(routeList.getData().getRouteList().get(i).getProductId());

            if (routeList.getData().customRouteList != null)
                for (int i = 0; i < routeList.getData().customRouteList.size(); i++)
                    filterCategories.add(routeList.getData().customRouteList.get(i).getProductId());

            if (routeList.getData().brandTicketList != null)
                for (int i = 0; i < routeList.getData().brandTicketList.size(); i++)
                    filterCategories.add(routeList.getData().brandTicketList.get(i).getProductId());
        }

        // The filter bar is refreshed only when conditions are held; on later pages these are the
        // conditions kept from the first page.
        if (filterConditions != null && filterConditions.size() > 0)
        {
            filterTabView.setSortKey(businessName);
            filterTabView.setConditions(filterConditions, filterBinder.getCheckedProducts());
            filterTabView.setSortProds(promoteConditions);
        }

        // If several selected codes contain "playMethod", the last one wins. If none matches, an
        // empty code is passed to the check view.
        String playCode = "";
        ArrayList<RopGroupbuyQueryConditionsProd> routePlays = filterTabView.getScenicSelection();
        routePlays.addAll(filterTabView.getSelectedProds());
        for (RopGroupbuyQueryConditionsProd prod : routePlays)
        {
            if (prod.getCode().contains("playMethod"))
            {
                playCode = prod.getCode();
            }
        }

        searchCheckView.checkByCode(playCode);
    }

    /**
     * Tracking and the total-count update run before the empty check, so they happen even for a
     * page without routes.
     */
    private void processRouteListModel(RouteListModel routeList)
    {
        RouteListModel.SearchRouteData data = routeList.getData();

        trackFilterClick(routeType, data.getTotalResultSize());
        filterTabView.setSelectedPosition(data.getTotalResultSize());

        // An empty route list ends processing early. On the first page it also resets pageOffset
        // to 0 and shows the empty view.
        if (data.getRouteList() == null || data.getRouteList().size() <= 0)
        {
            if (pageNo == 1)
            {
                pageOffset = 0;
                handleEmptyResult();
            }

            return;
        }

        this.routeList = data.getRouteList();
        // pageOffset counts only the server's routes on this page, taken before
        // insertSpecialRoutes adds items; getExtraParams reports it as pageCount.
        pageOffset = this.routeList.size();
        // Only the first page scrolls to the top, rebuilds the filter bar, clears the adapter and
        // sets the promote tag. Later pages are appended after existing items.
        if (pageNo == 1)
        {
            recyclerView.scrollToPosition(0);
            updateFilterVisibility(data);

            insertSpecialRoutes(data);          // 插入特殊列表项

            if (data.promoteTag != null)
            {
                promoteTag = data.promoteTag;
                promoteTagView.setVisibility(View.VISIBLE);
                promoteTagView.bind(promoteTag);
            }
            else
            {
                promoteTagView.setVisibility(View.GONE);
            }
        }

        hasMore = !routeList.getData().isHasNext();
        recyclerView.setLastPage(hasMore);

        adapter.getRoutes().addAll(this.routeList);

        // 插入品牌票列表项
        List<RouteSearchBean> brandlist = data.brandTicketList;
        // Brand items are placed by their 1-based sort value. With 20 items in the adapter, sort
        // "5" goes to index 4, and sort "25" exceeds the size, so it goes to index 19, just before
        // the last item. A sort value that is not an integer throws NumberFormatException.
        if (brandlist != null && !brandlist.isEmpty())
            for (RouteSearchBean item : brandlist)
            {
                if (Integer.parseInt(item.sort) > adapter.getRoutes().size())
                {
                    adapter.getRoutes().add(adapter.getRoutes().size() - 1, item);
                }
                else
                {
                    adapter.getRoutes().add(Integer.parseInt(item.sort) - 1, item);
                }
            }

        loadingLayout.hideLoading();
    }

    /**
     * 插入特殊列表项<br>
     * （1）定制游<br>
     * （2）旅游推荐<br>
     */
    private void insertSpecialRoutes(RouteListModel.SearchRouteData data)
    {
        if (adapter != null && adapter.getRoutes() != null && adapter.getRoutes().size() > 0)
        {
            adapter.getRoutes().clear();
        }

        List<RouteSearchBean> brandList = data.brandTicketList;
        if (brandList != null && !brandList.isEmpty())
        {
        }

        if (routeList.size() < 5)
        {
            RouteSearchBean customTour = new RouteSearchBean();
            customTour.showTour = data.customizationUrl;
            routeList.add(customTour);
            recyclerView.hideLoadMore();
        }

        // 如果存在其他出发地推荐列表，插入到适当位置
        if (data.recommendDeparture != null && data.recommendDeparture.size() > 0)
        {
            // Counts routes flagged as recommended; the departure recommendation goes 13 places
            // after that count. For example, with 3 flagged routes and 20 items it is inserted at
            // index 16, and with only 16 items it is not inserted.
            int descriptionIndex = 0;
            for (int i = 0; i < routeList.size(); ++i)
            {
                if (routeList.get(i).isRecommend())
                    ++descriptionIndex;
            }

            if (routeList.size() > descriptionIndex + 13)
            {
                RouteSearchBean recommendTour = new RouteSearchBean();
                recommendTour.recommendDeparture = data.recommendDeparture;
                routeList.add(descriptionIndex + 13, recommendTour);
            }
        }
    }

    /**
     * 控制筛选条件可见性
     */
    private void updateFilterVisibility(RouteListModel.SearchRouteData data)
    {
        if(isHiddenTop ||
                data.getConditionsList() == null ||
                data.getConditionsList().size() <= 0)
        {
            filterTabView.setVisibility(View.GONE);
            return;
        }

        filterTabView.setVisibility(View.VISIBLE);

        promoteConditions = data.sortFilters;
        filterConditions.clear();
        filterConditions.addAll(data.getConditionsList());
        RopGroupbuyQueryConditions playMethodConditions = null;

        // Finds the condition group typed "线路玩法"; if several match, the last one feeds the
        // play-method check view.
        for (RopGroupbuyQueryConditions conditions : data.getConditionsList())
        {
            if ("线路玩法".equals(conditions.getConditionsType()))
            {
                playMethodConditions = conditions;
            }
        }

        if (playMethodConditions != null &&
                playMethodConditions.getConditionsList() != null &&
                playMethodConditions.getConditionsList().size() > 0)
        {
            searchCheckView.setProducts(playMethodConditions.getConditionsList());
            searchCheckView.setVisibility(View.VISIBLE);
        }
        else
        {
            searchCheckView.setVisibility(View.GONE);
        }
    }

    /**
     * 筛选点击事件统计
     */
    private void trackFilterClick(String routeType, int productSize)
    {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> filterParams = new HashMap<String, Object>();

        for (int i = 0; i < selectedConditions.size(); ++i)
        {
            CollectParamBuilder.fillParams(selectedConditions.valueAt(i), filterParams);
        }

        CollectParamBuilder.fillParams(filterTabView.getSelectedProds(), filterParams);

        if (!StringUtils.isEmpty(sortField))
        {
            filterParams.put("sort", sortField);
        }

        params.put("sk", keyword);
        params.put("lab", routeType);
        // pageNo is still the page just loaded here, because onDataLoaded increments it only after
        // this call.
        params.put("pag", pageNo + "");
        params.put("act", sortType);
        params.put("ps", "" + productSize);

        StatisticFacade.logEventWithParams(params, "click", "3SouSmda", "filter", filterParams);
        // sortType is reset after each event, so the act value set elsewhere is sent with one
        // event only.
        sortType = "0";
    }

    /**
     * filterDetail is built into a fresh parameter object, so reading it leaves no trace on any
     * request. filtered is "true" only when that detail is non-blank.
     */
    @Override
    public Map<String, String> getExtraParams()
    {
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("keyword", keyword);

        if (filterTabView != null)
        {
            String filterDetail = filterTabView.buildQueryParams(new HttpRequestParams(), filterTabView.getSelectedProds());
            extraParams.put("filterDetail", filterDetail);
            if (StringUtils.isBlank(filterDetail))
                extraParams.put("filtered", "false");
            else
                extraParams.put("filtered", "true");
        }

        extraParams.put("pageCount", "" + pageOffset);
        extraParams.put("sort", sortField);
        return extraParams;
    }

    /**
     * no data
     */
    private void handleEmptyResult()
    {
        if (loadingLayout != null)
        {
            AppLogger.logInfo("RecommendListFragment...noDataNotify()...isFilter..." + isRefresh);
            showEmptyView();
        }
    }

    /**
     * isFirst asks for page 1 with page size 1, and later loads ask for page pageNo with 30 per
     * page. Parameters are added in this order: base fields, the tab view's selections, stored tab
     * selections, sort, then promote tag.
     */
    @Override
    public HttpRequestParams createRequestParams(boolean isFirst)
    {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("dataFrom", "ALL");
        params.addParam("channel", channel);
        params.addParam("keyword", keyword);
        params.addParam("baseName", baseName);
        params.addParam("baseId", baseId);

        params.addParam("routeType", routeType);
        params.addParam("categoryId", categoryId);
        params.addParam("recommendDeparture", "1");
        params.addBooleanParam("homeSearch", isHomeSearch);

        if (isFirst)
        {
            params.addParam("pageNum", "1");
            params.addParam("pageSize", "1");
        }
        else
        {
            params.addParam("pageNum", String.valueOf(pageNo));
            params.addParam("pageSize", "30");
        }

        filterTabView.buildQueryParams(params, filterTabView.getSelectedProds());

        // 设置选中的条件
        for (int i = 0; i < selectedConditions.size(); ++i)
        {
            ArrayList<RopGroupbuyQueryConditionsProd> selectedProds = selectedConditions.valueAt(i);
            if (CollectionUtils.isNotEmpty(selectedProds))
            {
                for (RopGroupbuyQueryConditionsProd prod : selectedProds)
                {
                    // Each stored code is split on "=". For example, "routeNum=3" adds routeNum
                    // with value 3. A code without "=" has no second half, and reading it throws.
                    params.addParam(prod.getCode().split("=")[0], prod.getCode().split("=")[1]);
                }
            }
        }

        if (!StringUtils.isEmpty(sortField))
        {
            params.addParam("sort", sortField);
        }

        // Sent only when the first page supplied a promote tag and it is currently selected.
        if (promoteTag != null && promoteTagSelected)
        {
            params.addParam("promoteTagId", promoteTag.tagId);
        }

        AppLogger.logInfo("RecommendListFragment...initRequestParams()...sort: " + sortField + ",,,params: " + params);
        return params;
    }

    /**
     * A destination click changes the search only when the host is HolidayAbroadListActivity;
     * under any other host it is ignored.
     */
    private void searchInAbroadList(String dest)
    {
        if (getActivity() instanceof HolidayAbroadListActivity)
            ((HolidayAbroadListActivity) getActivity()).refreshSearch(dest, false);
    }
}
