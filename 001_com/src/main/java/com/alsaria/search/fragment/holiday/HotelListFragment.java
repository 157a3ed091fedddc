/*
 * Shows hotel search results in a paged RecyclerView, with a filter tab bar above it and ads that
 * can be placed into the list. onCreate picks the request route and reads the search context from
 * the arguments, and onCreateView wires the views, then starts the first list load and a separate
 * ad request. Sort and filter changes from the tab bar, and chip removals from the adapter, update
 * sortField and selectedFilters and then call refresh. createRequestParams and getExtraParams turn
 * that shared state into request parameters. onDataLoaded parses each response, binds hotels and
 * brand items, and sets up filters from the first page. selectedFilters is only created when
 * arguments are present, so the fragment expects an arguments bundle.
 */
package com.alsaria.search.fragment.holiday;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.search.R;
import com.alsaria.search.adapter.holiday.ListHotelAdapter;
import com.alsaria.search.bean.HotelListModel;
import com.alsaria.search.bean.HotelSearchAd;
import com.alsaria.search.holdview.AdHolder;
import com.alsaria.search.util.CollectParamBuilder;
import com.alsaria.search.view.HotelListFilterTabView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 酒店搜索列表
 */

public class HotelListFragment extends BaseSearchListFragment {

    /**
     * Sent as cityId when non-empty, in which case cityName is not sent; it is also compared with
     * the located city's destination id to set inStation.
     */
    private String cityId;
    private String cityName;
    private String checkInDate;
    private String checkOutDate;
    /**
     * hotelStar, price and distance each go into the request unchanged, and only when non-empty.
     */
    private String hotelStar;
    private String price;
    private String distance;
    /**
     * Always sent as hotel_brand; when it is empty the keyword is sent instead.
     */
    private String brandId;
    /**
     * Selected filter items keyed by the tab type that produced them. prodSelectListener replaces
     * each type's list as a whole. Request building, adapter conditions, tracking and
     * hasActiveFilters all read the lists in key order.
     */
    private SparseArray<ArrayList<RopGroupbuyQueryConditionsProd>> selectedFilters;

    private ListHotelAdapter hotelAdapter;

    private HotelListFilterTabView filterTabView;

    /**
     * Sort options taken from the first bound response; getConditions skips index 0 when matching
     * sortField.
     */
    private List<RopGroupbuyQueryConditionsProd> sortFilters = new ArrayList<>();

    /**
     * Lets bindFilters set up the tab view and sortFilters from only the first response that
     * reaches it.
     */
    private boolean firstLoad = true;

    /**
     * Filled only by a successful ad response, so it stays null until then; bindHotelList reads it
     * when binding page 2.
     */
    private List<CrumbInfoModel.Info> ads;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chosen in onCreate so the route is already set when onCreateView triggers the first
        // load.
        request = Urls.UrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL;
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hotel_list, container, false);
        // rootView is assigned before the base call. initViews runs after it and uses
        // recyclerView, which the base class holds, and only then does loading start.
        super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        loadData(null, true);
        // The ad request runs separately from the list load, so ads may arrive before or after
        // page 2 is bound.
        loadAds();
        return rootView;
    }


    /**
     * Reads the search context from the arguments; with no bundle every field, including
     * selectedFilters, stays null.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            cityId = bundle.getString("dest_id");
            price = bundle.getString("price");

            checkInDate = bundle.getString("liveIn");
            checkOutDate = bundle.getString("liveOut");
            cityName = bundle.getString("cityName");
            hotelStar = bundle.getString("hotelStar");
            distance = bundle.getString("distance");
            brandId = bundle.getString("brandId");
            selectedFilters = new SparseArray<>();
        }
    }

    private void initViews(View rootView) {
        filterTabView = (HotelListFilterTabView) rootView.findViewById(R.id.filterTabView);
        filterTabView.setOnKeyChangeListener(keyChangeListener);
        filterTabView.setOnProdSelectListener(prodSelectListener);
        filterTabView.setOnDismissListener(this);
        // The adapter asks for the conditions currently applied: the sort option that matches
        // sortField, followed by every selected filter item.
        hotelAdapter = new ListHotelAdapter(getActivity()) {
            @Override
            public List<RopGroupbuyQueryConditionsProd> getConditions() {
                List<RopGroupbuyQueryConditionsProd> conds = new ArrayList<>();
                // Only the first option at index 1 or later whose filter string contains sortField
                // is added; for example sortField "price" matches an option whose filter is
                // "sort=price".
                if (!TextUtils.isEmpty(sortField)) {
                    for (int i = 1; i < sortFilters.size(); i++) {
                        RopGroupbuyQueryConditionsProd filter = sortFilters.get(i);
                        if (filter.filter.contains(sortField)) {
                            conds.add(sortFilters.get(i));
                            break;
                        }
                    }
                }
                // Lists from all types are flattened in key order, so items from a lower type key
                // come first.
                for (int i = 0; i < selectedFilters.size(); i++) {
                    conds.addAll(selectedFilters.valueAt(i));
                }
                return conds;
            }

        };
        hotelAdapter.setFilterListener(filterListener);
        recyclerView.setAdapter(hotelAdapter);
        // Ad rows get 10dp above and below them; every other row keeps the default offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildViewHolder(view) instanceof AdHolder) {
                    outRect.top = DisplayUtils.dpToPx(10);
                    outRect.bottom = DisplayUtils.dpToPx(10);
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });
    }

    /**
     * Asks for list ads for tag JD_LB at the root city's station code. A failure or empty response
     * leaves ads as it was.
     */
    private void loadAds() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("tagCode", "JD_LB");
        params.addParam("stationCode", LocationStore.loadRootCitySelection(getContext()).getStationCode());
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseString) {
                CommonModel<HotelSearchAd> homeCrumbModel = (CommonModel<HotelSearchAd>)JsonUtils.fromJsonType
                        (responseString, new TypeToken<CommonModel<HotelSearchAd>>() {
                        }.getType());
                if (homeCrumbModel != null && homeCrumbModel.isDataExist(false)) {
                    ads = homeCrumbModel.datas.list;
                }
            }

            @Override
            public void onFailure(int error, Throwable e) {
            }
        };
        ApiProvider.request(getContext(), Urls.UrlEnum.HOTEL_SEARCH_AD, params, callback);
    }


    /**
     * Sort selections arrive as a key plus a display label, which becomes sortOrder.
     */
    private BaseSearchFilterTabView.OnKeyChangeListener keyChangeListener = new BaseSearchFilterTabView.OnKeyChangeListener() {
        @Override
        public void onKeyChanged(String key, String desc) {
            if (key != null) {
                sortOrder = desc;
                try {
                    // "sort=price" gives sortField "price", and a key without "=" is used whole. A
                    // key such as "x=y" leaves sortField unchanged. "sort=" splits into one
                    // element, so index 1 throws and the catch clears sortField.
                    if (key.contains("=")) {
                        if (key.split("=")[0].equals("sort")) {
                            sortField = key.split("=")[1];
                        }
                    } else {
                        sortField = key;
                    }
                } catch (Exception e) {
                    sortField = "";
                }
                // A "clear" label still updates sortOrder and sortField but does not reload.
                if (!"clear".equals(desc)) {
                    checkSearchSource(sortOrder);
                    refresh(false, true);
                }
            }
        }
    };


    /**
     * Tab bar selection for one filter type replaces that type's list. A null or empty list
     * empties it but keeps the entry.
     */
    private BaseSearchFilterTabView.OnProdSelectListener prodSelectListener = new BaseSearchFilterTabView
            .OnProdSelectListener() {
        @Override
        public void onProdSelected(ArrayList<RopGroupbuyQueryConditionsProd> list, int type) {
            if (selectedFilters.get(type) == null) {
                selectedFilters.put(type, new ArrayList<RopGroupbuyQueryConditionsProd>());
            }
            selectedFilters.get(type).clear();
            if (CollectionUtils.isNotEmpty(list)) {
                selectedFilters.get(type).addAll(list);
            }
            refresh(false, true);
        }
    };

    /**
     * Adapter chip callback. Each item in the list is checked once per selected type: unselected
     * items are removed from that type's list and pushed back to the popups, while selected items
     * may rewrite sortField. With no types present, nothing is removed but the reset and reload
     * still run.
     */
    private BaseSearchFilterTabView.OnProdSelectListener filterListener = new BaseSearchFilterTabView.OnProdSelectListener() {
        @Override
        public void onProdSelected(ArrayList<RopGroupbuyQueryConditionsProd> list, int tag) {
            for (RopGroupbuyQueryConditionsProd prod : list) {
                for (int i = 0; i < selectedFilters.size(); i++) {
                    ArrayList<RopGroupbuyQueryConditionsProd> selectList = selectedFilters.valueAt(i);
                    if (!prod.isSelected() && !prod.isSelected()) {
                        if (selectList.contains(prod)) {
                            selectList.remove(prod);
                        }
                        // Removing the chip for the current sort option also drops the sort.
                        if (!TextUtils.isEmpty(sortField) && prod.filter.contains(sortField)) {
                            sortField = "";
                        }
                        filterTabView.applyFilterToPopups(prod);
                    } else {
                        // A selected sort chip whose filter contains sortField sets sortField to
                        // the part after the first "=": "sort=price" gives "price".
                        if (!TextUtils.isEmpty(sortField) && prod.filter.contains(sortField) && prod.filter.contains("=")) {
                            sortField = prod.filter.split("=")[1];
                        }
                    }
                }
            }
            filterTabView.resetFilters();
            refresh(false, true);
        }

    };

    /**
     * A response only counts as success when it parses, has data and has code 1; anything else
     * empties the adapter and clears filterCategories.
     */
    @Override
    public void onDataLoaded(String responseString) {
        HotelListModel searchModel = JsonUtils.fromJson(responseString, HotelListModel.class);
        if (searchModel != null && searchModel.getData() != null && searchModel.getCode() == 1) {
            // Tracking runs before bindHotelList because binding increments pageNo, so the event
            // logs the page that was just loaded.
            trackFilterClick("HOTEL", searchModel.getData().totalHotelVOSearch);
            filterTabView.setSelectedPosition(-1);
            bindHotelList(searchModel);
            if (searchModel.getData().getHotelRecommendList() != null) {
                // Product ids from recommendations and then from hotels are appended on every
                // successful page; they are only cleared in the failure branch here.
                for (int i = 0; i < searchModel.getData().getHotelRecommendList().size(); i++) {
                    filterCategories.add(searchModel.getData().getHotelRecommendList().get(i).productId);
                }
            }
            if (searchModel.getData().getHotelList() != null) {
                for (int i = 0; i < searchModel.getData().getHotelList().size(); i++) {
                    filterCategories.add(searchModel.getData().getHotelList().get(i).productId);
                }
            }
        } else {
            hotelAdapter.setSearchData(null, false);
            hotelAdapter.notifyDataSetChanged();
            filterCategories.clear();
        }
    }



    /**
     * Logs a filter click event. Its filter map combines selectedFilters with the tab bar's
     * selected items, plus the sort label when a sort is set. Keyword, page, action and result
     * count go in as strings.
     */
    private void trackFilterClick(String lab, int size) {
        Map<String, String> params = new HashMap<>();
        Map<String, Object> paramsFilter = new HashMap<>();
        for (int i = 0; i < selectedFilters.size(); i++) {
            CollectParamBuilder.fillParams(selectedFilters.valueAt(i), paramsFilter);
        }
        CollectParamBuilder.fillParams(filterTabView.getSelectedProds(), paramsFilter);
        if (!StringUtils.isEmpty(sortField)) {
            paramsFilter.put("sort", sortOrder);
        }
        params.put("sk", keyword);
        params.put("lab", lab);
        params.put("pag", "" + pageNo);
        params.put("act", sortType);
        params.put("ps", "" + size);
        StatisticFacade.logEventWithParams(params, "click", "3SouSmda",
                "filter", paramsFilter);
        // Resetting sortType means the action code is sent with only one event.
        sortType = "0";
    }

    /**
     * pageCount carries pageOffset: the size of the last non-empty page, or 0 after an empty or
     * recommendation-only response.
     */
    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("sort", sortField);
        params.put("pageCount", "" + pageOffset);
        appendFilterParams(params);
        return params;
    }


    /**
     * Handles three cases: hotels present (paged), no hotels but recommendations (one final page),
     * or neither (empty final page). Brand items are then spliced in.
     */
    private void bindHotelList(HotelListModel response) {
        List<HotelListModel.HotelSearchBean> list = response.getData().getHotelList();
        List<HotelListModel.HotelSearchBean> listRecomend = response.getData().getHotelRecommendList();
        if (list != null && list.size() > 0) {
            // For example, a page of 10 hotels sets pageOffset to 10 for the next request.
            pageOffset = list.size();
            recyclerView.setNoMore(!response.getData().hasNext);
            //第二页，直接塞入
            if (pageNo == 2 && CollectionUtils.isNotEmpty(ads)) {
                // Ads are inserted only on page 2 and only when no filter or non-default sort is
                // active.
                if (!hasActiveFilters()) {
                    hotelAdapter.addAds(ads);
                }
            }
            // Page 1 replaces the list; later pages append to it.
            hotelAdapter.setSearchData(response.getData(), pageNo != 1);
            if (pageNo == 1) {
                recyclerView.smoothScrollToPosition(0);
                // A short first page of 1–4 hotels gets an extra bean carrying customizationUrl in
                // showTour. It is appended to the response's list after that list was passed to
                // setSearchData, and the footer is hidden.
                if (list.size() > 0 && list.size() < 5) {
                    HotelListModel.HotelSearchBean bean = new HotelListModel.HotelSearchBean();
                    bean.showTour = response.getData().customizationUrl;
                    list.add(bean);
                    recyclerView.hideFooter();
                }

                bindFilters(response);
            }
            // pageNo advances only when a page brought hotels, so an empty page does not skip a
            // page number.
            pageNo++;
        } else if (CollectionUtils.isNotEmpty(listRecomend)) {
            pageOffset = 0;
            recyclerView.smoothScrollToPosition(0);
            recyclerView.setNoMore(true);
            bindFilters(response);
            hotelAdapter.setSearchData(response.getData(), false);
        } else {
            pageOffset = 0;
            recyclerView.setNoMore(true);
            hotelAdapter.setSearchData(response.getData(), false);
        }
        List<HotelListModel.HotelSearchBean> listBrand = response.getData().brandTicketList;
        if (listBrand != null && !listBrand.isEmpty()) {
            for (HotelListModel.HotelSearchBean bean : listBrand) {
                if (Integer.parseInt(bean.sort) > hotelAdapter.getHotels().size()) {
                    // Brand items are spliced into the adapter's hotel list by their numeric sort
                    // field. If sort is beyond the end, the item goes just before the last row, or
                    // first in an empty list.
                    // For example, with 8 hotels, sort "12" lands at index 7 and sort "3" at index
                    // 3. A negative sort skips the item, and sort must parse as a decimal integer.
                    hotelAdapter.getHotels().add(Math.max(0, hotelAdapter.getHotels().size() - 1), bean);
                } else if (Integer.parseInt(bean.sort) >= 0) {
                    hotelAdapter.getHotels().add(Integer.parseInt(bean.sort), bean);
                }

            }
        }
        // One full refresh covers all three branches and the brand splicing.
        hotelAdapter.notifyDataSetChanged();
    }


    /**
     * Active means any type has selected items, or sortField is set to something other than
     * "PRODUCT_NUMBER"; for example sortField "price" alone counts as active.
     */
    private boolean hasActiveFilters() {
        for (int i = 0; i < selectedFilters.size(); i++) {
            if (!CollectionUtils.isEmpty(selectedFilters.valueAt(i))) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(sortField) && !"PRODUCT_NUMBER".equals(sortField)) {
            return true;
        }

        return false;
    }



    /**
     * Sets up the tab bar once, updates the promote tag on every call, and fills in names for
     * filters from the response.
     */
    private void bindFilters(HotelListModel response) {
        if (firstLoad) {
            firstLoad = false;
            filterTabView.setVisibility(View.VISIBLE);
            sortFilters.clear();
            // Later responses' sortFilters are ignored because firstLoad is already false.
            sortFilters.addAll(response.getData().sortFilters);
            filterTabView.bindSearchData(response.getData());
        }
        if (response.getData().promoteTag != null) {
            promoteTag = response.getData().promoteTag;
            promoteTagView.setVisibility(View.VISIBLE);
            promoteTagView.bind(promoteTag);
        } else {
            promoteTagView.setVisibility(View.GONE);
        }
        // Each top-level filter passes its own name down so that unnamed leaves inherit it.
        ArrayList<RopGroupbuyQueryConditionsProd> allFilters = response.getData().filters;
        if (allFilters != null && allFilters.size() > 0) {
            for (int i = 0; i < allFilters.size(); i++) {
                RopGroupbuyQueryConditionsProd topFilter = allFilters.get(i);
                nameFilterItems(topFilter.filterName, topFilter);
            }

        }
        ArrayList<RopGroupbuyQueryConditionsProd> hotfilter = response.getData().promotionFilters;
        if (hotfilter != null && hotfilter.size() > 0) {
            for (int i = 0; i < hotfilter.size(); i++) {
                RopGroupbuyQueryConditionsProd topFilter = hotfilter.get(i);
                // Promotion filters get the same fallback group name that createRequestParams uses
                // for items with blank names.
                topFilter.filterName = "快捷筛选";
            }
        }

    }

    /**
     * A leaf's filterName becomes the nearest non-blank name on its path: for "Star" with an
     * unnamed child whose leaf is unnamed, the leaf gets "Star". Inner nodes keep their names, and
     * a named leaf keeps its own.
     */
    private void nameFilterItems(String parentName, RopGroupbuyQueryConditionsProd parent) {
        if (parent == null) return;
        if (parent.filterItems != null && parent.filterItems.size() > 0) {
            for (int i = 0; i < parent.filterItems.size(); i++) {
                RopGroupbuyQueryConditionsProd filterItem = parent.filterItems.get(i);
                String name = filterItem.filterName;
                if (StringUtils.isBlank(name)) {
                    name = parentName;
                }
                nameFilterItems(name, filterItem);
            }
        } else {
            parent.filterName = parentName;
        }
    }



    /**
     * Builds the request and, alongside it, rebuilds filterMap, which maps a display group name to
     * comma-joined selected values.
     */
    @Override
    public HttpRequestParams createRequestParams(boolean isPullRefresh) {
        filterMap.clear();
        HttpRequestParams params = new HttpRequestParams();
        filterTabView.buildQueryParams(params, filterTabView.getSelectedProds());
        for (int i = 0; i < selectedFilters.size(); i++) {
            ArrayList<RopGroupbuyQueryConditionsProd> list = selectedFilters.valueAt(i);
            if (CollectionUtils.isNotEmpty(list)) {
                for (RopGroupbuyQueryConditionsProd cond : list) {
                    //添加参数填入值
                    if (cond.getCode().contains("&")) {
                        String[] dealCodes = cond.getCode().split("&");
                        for (String code : dealCodes) {
                            addCodeParam(params, code);
                        }
                    } else {
                        addCodeParam(params, cond.getCode());
                    }
                    //添加名字填入值
                    String name = cond.filterName;
                    String desc = cond.displayValue;
                    if (StringUtils.isBlank(name)) {
                        name = "快捷筛选";
                    }
                    // Values under the same group name build up with the newest value first:
                    // "100-200" and then "200-300" under "Price" give "200-300,100-200".
                    if (filterMap.containsKey(name) && !StringUtils.isBlank(filterMap.get(name))) {
                        desc = desc + "," + filterMap.get(name);
                    }
                    filterMap.put(name, desc);
                }

            }
        }

        AppLogger.logInfo("TRANSFER_DEST_ID " + cityId);
        if (!StringUtils.isEmpty(cityId)) {
            params.addParam("cityId", cityId);
        } else {
            if (!StringUtils.isEmpty(cityName)) {
                params.addParam("cityName", cityName);
            }
        }
        if (!StringUtils.isEmpty(hotelStar)) {
            params.addParam("hotelStar", hotelStar);
        }
        if (!StringUtils.isEmpty(price)) {
            params.addParam("price", price);
        }
        if (!StringUtils.isEmpty(distance)) {
            params.addParam("distance", distance);
        }
        // True only when the destination id of the located city equals cityId.
        boolean isInStation = LocationStore.findDestId
                        (LocationStore.loadLocation(getContext()).city).equals(cityId);
        params.addBooleanParam("inStation", isInStation);
        // Stay dates are always today and tomorrow in the device's time zone; Locale.US keeps the
        // formatted digits ASCII.
        Calendar rightNow = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // 默认当天和第二天
        params.addParam("checkInDate", sdf.format(rightNow.getTime()));
        rightNow.add(Calendar.DAY_OF_MONTH, 1);
        params.addParam("checkOutDate", sdf.format(rightNow.getTime()));
        // A new random uuid is sent with every request.
        params.addParam("uuid", UUID.randomUUID().toString());
        params.addParam("sort", sortField);
        // The sort label is recorded for display unless it is blank, the default "综合排序", or
        // "clear".
        if (!StringUtils.isBlank(sortOrder) && !sortOrder.equals("综合排序") && !sortOrder.equals("clear")) {
            filterMap.put("综合排序", sortOrder);
        }
        params.addParam("pageNum", "" + pageNo);
        params.addIntParam("pageSize", 10);
        params.addParam("hotel_brand", brandId);
        if (StringUtils.isEmpty(brandId)) {
            params.addParam("keyword", keyword);
        }

        if (promoteTag != null && promoteTagSelected) {
            params.addParam("promoteTagId", promoteTag.tagId);
        }
        return params;
    }

    /**
     * Codes without "=" are dropped. Repeated keys are merged with a comma: "star=4" then "star=5"
     * send star as "4,5".
     */
    private void addCodeParam(HttpRequestParams params, String code) {
        if (!code.contains("=")) return;
        String[] deal = code.split("=");
        if (params.hasParam(deal[0]))
            params.addParam(deal[0], String.format("%s,%s", params.getParam(deal[0]), deal[1]));
        else
            params.addParam(deal[0], deal[1]);
    }

    private void checkSearchSource(String args) {
        if (!isHomeSearch &&
                ("abroad".equals(from) ||
                        "from_abroad".equals(from))) {

        } else if (!isHomeSearch &&
                ("domestic".equals(from) ||
                        "from_domestic".equals(from))) {

        } else if (!isHomeSearch &&
                ("nearby".equals(from) ||
                        "from_nearby".equals(from))) {


        }
    }
}
