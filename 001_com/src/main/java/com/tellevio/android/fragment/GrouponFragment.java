/*
 * Shows a paged list of group-buy products, filtered by destination city, product type and sort
 * order through the three tabs of an ExpandTabView. onCreateView first requests the filter data,
 * adding checkVersion=true when a filter version is cached. requestFinished then either reuses the
 * cached filter JSON when the versions match or stores the fresh one, after which checkGpsCity may
 * offer to switch to the GPS city before applySelectedFilters sets the tab titles.
 * requestGrouponList rebuilds the query from those tab titles on every call, so the titles are the
 * state shared by the menus, the listeners and paging. pageNumber and lastPage drive
 * pull-to-refresh paging: page 1 replaces the adapter's items and later pages append to them.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.EventTracker;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.GrouponDetailActivity;
import com.tellevio.android.adapter.GrouponListAdapter;
import com.tellevio.android.adapter.TextAdapter;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.CacheManager;
import com.tellevio.android.model.GouponFilterInfo;
import com.tellevio.android.model.GouponPageInfo;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ExpandTabView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.MyAlertDialog;
import com.tellevio.android.view.ViewMiddle;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.util.ArrayList;

/*
 * 团购景点列表
 */
public class GrouponFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2 {
    /**
     * Display titles for the three filter menus, rebuilt from filterInfo each time the menus are
     * set up; an existing list object is cleared and refilled rather than replaced.
     */
    ArrayList<String> cityNames, productTypeNames, sortTypeNames;
    /**
     * Tab bar whose titles hold the current selection (index 0 city, 1 product type, 2 sort);
     * requestGrouponList reads its query parameters back from these titles.
     */
    ExpandTabView expandTabView;
    ViewMiddle cityView;
    private ViewMiddle productTypeView; // 主题view
    private ViewMiddle sortView; // 排序view
    private ListView listView;
    private LoadingLayout loadingLayout;
    /* 服务器返回的最新版本 */
    private String latestVersion;
    /* 缓存中存储的版本 */
    private String cachedVersion;
    /* app是否有本地缓存的版本 */
    private boolean hasCachedFilter = false;
    private GrouponListAdapter grouponAdapter;
    /**
     * Parsed filter data (cities, product types, sort types, version); it is assigned only in
     * loadFilterFromCache, so it stays null until a filter response has been handled.
     */
    private GouponFilterInfo filterInfo;
    /**
     * Next page to request; it goes up by one after each non-empty page and returns to 1 when the
     * filter query changes or on pull-down.
     */
    int pageNumber = 1; // 当前加载的页码
    // 上次的筛选条件
    private String lastQueryString = null;
    private PullToRefreshListView refreshListView;
    private String selectedCity;
    /**
     * Set from the server's isLastPage flag, or to true on an empty page; while it is true,
     * pull-up only ends the refresh animation.
     */
    boolean lastPage;
    /**
     * GPS city remembered under the preference key goupon_latest_gpscity, so the switch-city
     * dialog is considered only when the located city differs from the one seen at the previous
     * check.
     */
    private String latestGpsCity;
    LinearLayout rootView;
    private PopupWindow cityPopup, productTypePopup, sortPopup;
    String gpsCity;

    /**
     * 根据已经选定过滤条件，刷新景点列表
     * 
     * @param isPullToRefresh
     *            是否下拉刷新
     * 
     */
    final void requestGrouponList(boolean isPullToRefresh) {
        // The city menu is rebuilt only when filter data exists and has at least one city; the
        // product-type and sort menus apply the same city-count check.
        if (filterInfo != null
                && filterInfo.gouponFilters.cities.size() > 0) {
            if(cityNames==null){
                cityNames = new ArrayList<String>();
            }else{
                cityNames.clear();
            }
            for (GouponFilterInfo.GouponFilterData.City city : filterInfo.gouponFilters.cities) {
                cityNames.add(city.name);
            }
            TextAdapter cityTextAdapter = new TextAdapter(getActivity(), cityNames,
                    2131230924, 2131230923, true);
            cityView.getListView().setAdapter(cityTextAdapter);
            cityTextAdapter.setOnItemClickListener(new CityItemSelectListener(this));
        }
        setupProductTypeMenu();
        setupSortMenu();
        // -----------参数组装-----------
        String city = expandTabView.getTitle(0);
        city = city.equals("全部目的地") || city.trim().length() == 0
                || city.equals("全部") ? "" : city;
        String productType = expandTabView.getTitle(1);
        String sort = expandTabView.getTitle(2);
        String queryString = "&toDest=" + city;
        String cutType = "";
        // 主题
        if (productType.equals("全部类型") || productType.trim().length() == 0
                || productType.equals("全部"))
            cutType = "";
        else if (filterInfo != null) {
            // Maps the displayed title back to its server value. The loop never breaks, so if
            // several entries share a title the last one wins, and a title with no match leaves
            // the value empty.
            for (GouponFilterInfo.GouponFilterData.NamedValue productTypeNamedValue : filterInfo.gouponFilters.productTypes) {
                cutType = productTypeNamedValue.title.equals(productType) ? productTypeNamedValue.value
                        : cutType;
            }
        }
        queryString += "&productType=" + cutType;
        // 分类
        String sortName = "";
        if (sort.equals("默认") || sort.trim().length() == 0) {
            sortName = "";
        } else {
            for (GouponFilterInfo.GouponFilterData.NamedValue sortNameNamedValue : filterInfo.gouponFilters.sortTypes) {
                sortName = sortNameNamedValue.title.equals(sort) ? sortNameNamedValue.value
                        : sortName;
            }
        }
        queryString += "&sort=" + sortName;

        // 条件改变
        if (!queryString.equals(lastQueryString)) {
            pageNumber = 1;
            lastQueryString = queryString;
        }
        // Example: with pageNumber 2 and the filters above, the final query is
        // page=2&toDest=上海&productType=&sort=.
        queryString = "page=" + pageNumber + queryString;

        // Pull-to-refresh posts through HttpUtils, and other requests go through loadingLayout;
        // both pass this fragment as the callback, and requestFinished picks the list branch by
        // the method name api.com.product.getGroupOnList.
        if (isPullToRefresh) {
            HttpUtils.getInstance().doPost(null,
                    "api.com.product.getGroupOnList", 0, queryString, this);
        } else {
            loadingLayout.requestPost("api.com.product.getGroupOnList",
                    queryString, this);
        }
    }

    /**
     * Decides whether to offer a switch to the GPS-located city. Each path ends by applying the
     * filters and requesting page 1 of the list, and in the dialog case this happens only from one
     * of the two dialog buttons.
     */
    private void checkGpsCity() {
        String choosedCity = selectedCity;
        latestGpsCity = SharedPrefencesHelper.getString(getActivity(),
        		"goupon_latest_gpscity");
        LocationInfoModel locat = LvmmBusiness.getLocationInfo(getActivity(),false);
        gpsCity = locat.getCity();
        String address = locat.getAddress();
        // cityInList becomes true when the GPS city appears in the filter city list;
        // applySelectedFilters also reads this flag when it decides whether to fall back to 上海.
        for (GouponFilterInfo.GouponFilterData.City city : filterInfo.gouponFilters.cities) {
            if (city.name.equals(gpsCity)) {
                cityInList = true;
                break;
            }
        }
        LogUtil.print("GrouponFragment openGPSCityDialog" + gpsCity + "  "
                + latestGpsCity + "  " + choosedCity + "  " + address);
        // The dialog path needs all of these: both the GPS and the stored city are known and
        // differ, a city is chosen, the address is known and does not contain the chosen city, the
        // latitude is positive, and the GPS city is in the list. Example: stored 北京, GPS 上海,
        // chosen 北京, address without 北京 leads to the dialog check.
        if (!StringUtils.equalsNullOrEmpty(gpsCity)
                && !StringUtils.equalsNullOrEmpty(latestGpsCity)
                && !gpsCity.equals(latestGpsCity)
                && !StringUtils.equalsNullOrEmpty(choosedCity)
                && !StringUtils.equalsNullOrEmpty(address)
                && locat.getLatitude() > 0 && !address.contains(choosedCity)
                && cityInList) {

            LogUtil.print("GrouponFragment onReSume choose:" + choosedCity
                    + ",address" + address + ",contain:"
                    + address.contains(choosedCity));
            // The new GPS city is stored before any dialog is shown, so the same city will not
            // prompt again on the next check, whatever the user answers.
            latestGpsCity = gpsCity;
            SharedPrefencesHelper.putString(getActivity(), "goupon_latest_gpscity",latestGpsCity);
            LocationInfoModel locationInfo = LvmmBusiness.getLocationInfo(getActivity(),false);
            // The location is fetched again, and the dialog is shown only if neither coordinate is
            // zero or prints as 4.9E-324; otherwise the list loads without asking.
            if (!Double.toString(locationInfo.getLatitude()).equalsIgnoreCase(
                    "4.9E-324")
                    && !Double.toString(locationInfo.getLongitude())
                            .equalsIgnoreCase("4.9E-324")
                    && locationInfo.getLatitude() != 0
                    && locationInfo.getLongitude() != 0) {
                MyAlertDialog dialog = new MyAlertDialog(getActivity(),
                        "GPS定位到你当前城市在" + gpsCity + "，需要切换景点目的地城市吗？",
                        new MyAlertDialog.Handler() {
                            @Override
                            public void onConfirm(Object obj) {
                                // 定位的城市在城市列表里面，更改当前目的地为定位城市
                                CacheManager.getInstance().putCache(
                                        CLIENT_OFFLINE_CACHE_KEY.GROUPON_LASTSEL_CITY.name(), gpsCity);
                                // Confirming stores the GPS city as the last selected city first,
                                // so applySelectedFilters picks it up because it matches a city in
                                // the list.
                                applySelectedFilters();
                                requestGrouponList(false);
                            }

                            @Override
                            public void onCancel(Object obj) {
                                applySelectedFilters();
                                requestGrouponList(false);
                            }
                        });
                dialog.getTitleView().setText("提示");
                dialog.getCancelButton().setText("取消");
                dialog.getConfirmButton().setText("确定");
                dialog.show();
            } else {
                applySelectedFilters();
                requestGrouponList(false);
            }
        } else {
            // No prompt is needed, but the current GPS city is still stored for the next
            // comparison.
            latestGpsCity = gpsCity;
            SharedPrefencesHelper.putString(getActivity(), "goupon_latest_gpscity",latestGpsCity);
            applySelectedFilters(); // 应用选定的筛选条件
            // 请求产品列表
            requestGrouponList(false);
        }
    }

    /**
     * 加载主题筛选菜单
     */
    private void setupProductTypeMenu() {
        if (filterInfo != null
                && filterInfo.gouponFilters.cities.size() > 0) {
            if(productTypeNames==null){
                productTypeNames = new ArrayList<String>();
            }else{
                productTypeNames.clear();
            }
            for (GouponFilterInfo.GouponFilterData.NamedValue productTypeNamedValue : filterInfo.gouponFilters.productTypes) {
                productTypeNames.add(productTypeNamedValue.title);
            }
            // A new adapter and a new click listener are attached on every call, replacing the
            // previous ones; setupSortMenu does the same.
            TextAdapter productTypeTextAdapter = new TextAdapter(getActivity(), productTypeNames,
                    2131230924, 2131230923, true);
            productTypeView.getListView().setAdapter(productTypeTextAdapter);
            productTypeTextAdapter
                    .setOnItemClickListener(new ProductTypeSelectListener(this));
        }
    }
    /**
     * 加载排序筛选菜单
     */
    private void setupSortMenu() {
        if (filterInfo != null
                && filterInfo.gouponFilters.cities.size() > 0) {
            if(sortTypeNames==null){
                sortTypeNames = new ArrayList<String>();
            }else{
                sortTypeNames.clear();
            }
            for (GouponFilterInfo.GouponFilterData.NamedValue sortNamedValue : filterInfo.gouponFilters.sortTypes) {
                sortTypeNames.add(sortNamedValue.title);
            }
            TextAdapter sortTypeTextAdapter = new TextAdapter(getActivity(), sortTypeNames,
                    2131230924, 2131230923, true);
            sortView.getListView().setAdapter(sortTypeTextAdapter);
            sortTypeTextAdapter.setOnItemClickListener(new SortSelectListener(this));
        }
    }
    
    // 从缓存里面读取json数据
    private void loadFilterFromCache() {
        // Reads the JSON stored by requestFinished. Even right after a fresh download the data is
        // parsed back from the cache, so filterInfo always comes from the cached copy.
        String jsonString = CacheManager.getInstance().getCache(
                CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER.name());
        filterInfo = GouponFilterInfo.parseFromJson(jsonString);
    }

    /**
     * 应用选中的筛选条件
     */
    public final void applySelectedFilters() {
        // 恢复上次选择的城市
    	String last_sel_city = CacheManager.getInstance().getCache(
                CLIENT_OFFLINE_CACHE_KEY.GROUPON_LASTSEL_CITY.name());
    
        // 上次选择的城市是否在城市列表中
        for (GouponFilterInfo.GouponFilterData.City city : filterInfo.gouponFilters.cities) {
            // The cached last city is restored only if it names a city in the filter list;
            // otherwise selectedCity keeps its earlier value from onCreateView or a previous call.
            if(city.name.equals(last_sel_city)){
            	selectedCity = last_sel_city;
            	cityMatchedSelected = true;
            	break;
            }
        }
        // Falls back to 上海 only when neither the cached city nor the GPS city matched the list; a
        // GPS match alone leaves selectedCity unchanged.
        if(!cityMatchedSelected && !cityInList)
        {
            selectedCity = "上海";
        }
        if(selectedCity!=null){
            expandTabView.setTitle(selectedCity, 0);
        }
        // 默认“全部主题”
        if (filterInfo.gouponFilters.productTypes.get(0).title!=null) {
            expandTabView.setTitle(filterInfo.gouponFilters.productTypes
                    .get(0).title, 1);
        }
        // 默认“默认”
        if (filterInfo.gouponFilters.sortTypes.get(0).title!=null) {
            expandTabView.setTitle(filterInfo.gouponFilters.sortTypes
                    .get(0).title, 2);
        }
    }

    /**
     * 返回键交给筛选栏处理
     */
    public final boolean onPressBack() {
        // Returns false while the tab view does not exist yet, leaving the back key to the caller.
        return expandTabView != null ? expandTabView.onPressBack() : false;
    }
    
    /**
     * Match flags shared by applySelectedFilters and checkGpsCity; they start false and are set to
     * true when a match is found.
     */
    boolean cityMatchedSelected = false;
    boolean cityInList = false;
    
   

    /**
     * Builds the views, restores the initial city and starts the filter-data request; the product
     * list itself is requested only once that request completes in requestFinished.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.grouponlistfragment_layout, container, false);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_list);
        refreshListView.setOnRefreshListener(this);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadinglayout);
        listView = refreshListView.getRefreshableView();
        listView.setPadding(16, 20, 16, 20);
        // The adapter is kept in a field and reused when the view is created again.
        if (grouponAdapter == null) {
            grouponAdapter = new GrouponListAdapter(getActivity());
        }
        listView.setAdapter(grouponAdapter);

            // 恢复上次选择的城市
            selectedCity = CacheManager.getInstance().getCache(
                    CLIENT_OFFLINE_CACHE_KEY.GROUPON_LASTSEL_CITY.name());
            // 如果缓存都没有就取默认定位城市
            if (selectedCity == null || selectedCity.trim().length() == 0) {
                // The initial city falls back from the cached last selection to the located city,
                // and then to 上海.
                LocationInfoModel lim = LvmmBusiness.getLocationInfo(getActivity(),false);
                selectedCity = lim.getCity();
                // 如果默认城市也没有，那么就取上海
                if (selectedCity == null || selectedCity.trim().length() == 0) {
                    selectedCity = "上海";
                }
            }

        expandTabView = (ExpandTabView) rootView.findViewById(R.id.expandtab_view);
        expandTabView.closePopup();

        cityView = new ViewMiddle(getActivity());
        productTypeView = new ViewMiddle(getActivity());
        sortView = new ViewMiddle(getActivity());

        cachedVersion = CacheManager.getInstance().getCache(
                CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER_VERSION.name());
        // Without a cached version, the full filter data is requested. With one, checkVersion=true
        // is sent and requestFinished compares the returned version against cachedVersion.
        if (cachedVersion == null || cachedVersion.trim().length() == 0) {
            hasCachedFilter = false;
            loadingLayout.requestGetWithUrl(null, "api.com.cache.getGroupCitiesCache", 0, "", this);
        } else {
            hasCachedFilter = true;
            // 有缓存，验证版本号
            loadingLayout.requestGetWithUrl(null, "api.com.cache.getGroupCitiesCache", 0, "&checkVersion=true", this);
        }

        // 传入视图
        ArrayList<View> mViewArray = new ArrayList<View>();
        mViewArray.add(cityView);
        mViewArray.add(productTypeView);
        mViewArray.add(sortView);
        // 传入标题
        ArrayList<String> mTextArray = new ArrayList<String>();
        // Initial tab titles; applySelectedFilters later replaces them once the filter data has
        // arrived.
        mTextArray.add("全部类型");
        mTextArray.add("全部主题");
        mTextArray.add("默认");

        // 初始化控件
        expandTabView.setValue(mTextArray, mViewArray);

        // 设定初始值
        if (selectedCity != null) {
            expandTabView.setTitle(selectedCity, 0);
        }
        productTypeView.setSelectedText("全部主题");

        return rootView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press that is not a repeat dismisses any open popup; the method returns true for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (cityPopup != null) cityPopup.dismiss();
            if (productTypePopup != null) productTypePopup.dismiss();
            if (sortPopup != null) sortPopup.dismiss();
        }
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1. Because the filters are unchanged, requestGrouponList
        // keeps that page, and requestFinished then replaces the list.
        pageNumber = 1;
        requestGrouponList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page unless the last page has been reached, in which case it
        // only ends the refresh animation.
        if (!lastPage)
            requestGrouponList(true);
        else
            refreshListView.onRefreshComplete();
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // 统计：页面开始
        EventTracker.eb(getActivity(), "G001");
    }

    @Override
    public void onStop() {
        super.onStop();
     // 统计：页面结束
        EventTracker.ee(getActivity(), "G001");
    }
    
    /**
     * Ends the refresh animation so the list is not left spinning after a failed request, then
     * shows a network-error toast.
     */
    public void requestFailure(Throwable error, String errorMsg) {
        error.printStackTrace();
        refreshListView.onRefreshComplete();
        NetworkUtils.isNetworkAvailable(getActivity());
        Utils.showToast(getActivity(), R.drawable.failure,"哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
    }

    public void requestFinished(String resultString, String urlKey) {
        // Filter response: only code "1" continues; any other code leaves the screen without a
        // list request.
        if (urlKey.equals("api.com.cache.getGroupCitiesCache")) {

            GouponFilterInfo gouponFilterInfo = GouponFilterInfo.parseFromJson(resultString);
            if (gouponFilterInfo.code.equals("1")) {

                latestVersion = gouponFilterInfo.gouponFilters.version;
                if (hasCachedFilter) { // 有缓存，验证版本号
                    // The versions match, so the cached JSON is still current and is loaded
                    // instead of this response.
                    if (latestVersion.equals(cachedVersion)) { // 可以用缓存
                        loadFilterFromCache();
                        checkGpsCity(); // 定位
                        pageNumber = 1; // 重置页码
                    } else { // 最新的服务器版本不一致
                        // “清除”缓存版本号，相当于版本号无效
                        CacheManager.getInstance().putCache(
                                CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER_VERSION.name(), "");
                        // Clearing the cached version and the flag makes the repeated request take
                        // the no-cache branch, so the next response is stored in full.
                        hasCachedFilter = false;
                        // 并从服务器请求新数据
                        loadingLayout.requestGetWithUrl(null, "api.com.cache.getGroupCitiesCache", 0, "", this);
                    }
                } else { // 无缓存，直接缓存
                	 // The raw response and its version are cached first, then parsed back through
                	 // loadFilterFromCache.
                	 CacheManager.getInstance().putCache(
                             CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER.name(), resultString);
                     CacheManager.getInstance().putCache(
                             CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER_VERSION.name(), latestVersion);
                    loadFilterFromCache();
                    checkGpsCity();
                    pageNumber = 1;
                }
            }
        } else if (urlKey.equals("api.com.product.getGroupOnList")) {
            // The filter version is written to the cache again after every list response.
            CacheManager.getInstance().putCache(
                    CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER_VERSION.name(), latestVersion);
            // Page 1 replaces the adapter contents; an empty first page instead shows a message,
            // clears the list and marks the end.
            if (pageNumber == 1) {
                GouponPageInfo pageInfo = GouponPageInfo.parseFromJson(resultString);
                if (pageInfo.goupons.size() > 0) {
                    grouponAdapter.setGrouponInfos(pageInfo.goupons);
                    grouponAdapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                    lastPage = pageInfo.isLastPage;
                    pageNumber++;
                } else {
                    loadingLayout.showMessage("没有合适的旅游团购产品");
                    grouponAdapter.getGrouponInfos().clear();
                    grouponAdapter.notifyDataSetChanged();
                    lastPage = true;
                }
                refreshListView.setLastPage(lastPage);
            } else {
                // Later pages are appended; an empty page marks the end without advancing
                // pageNumber.
                GouponPageInfo pageInfo = GouponPageInfo.parseFromJson(resultString);
                if (pageInfo.goupons.size() > 0) {
                    grouponAdapter.getGrouponInfos().addAll(pageInfo.goupons);
                    grouponAdapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                    lastPage = pageInfo.isLastPage;
                    pageNumber++;
                } else {
                    lastPage = true;
                }
                refreshListView.setLastPage(lastPage);
            }
            refreshListView.onRefreshComplete();
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * 主题筛选项点击
     */
    class ProductTypeSelectListener implements
            TextAdapter.OnItemClickListener {
        private GrouponFragment fragment;

        public ProductTypeSelectListener(GrouponFragment frag) {
            fragment = frag;
        }

        /**
         * Picking a type sets pageNumber to 1, and the changed title also makes requestGrouponList
         * treat the query as new.
         */
        @Override
        public void onItemClick(View view) {
            // The tab shows the full title, which requestGrouponList maps back to its server
            // value.
            productTypeView.setSelectedText(((TextView) view).getText().toString());
            expandTabView.closePopup();
            String selText = (String) ((TextView) view).getText();
            fragment.expandTabView.setTitle(selText, 1);
            fragment.pageNumber = 1;
            fragment.requestGrouponList(false);
        }

    };
    /**
     * 排序筛选项点击
     */
    class SortSelectListener implements
            TextAdapter.OnItemClickListener {
        private GrouponFragment fragment;

        public SortSelectListener(GrouponFragment frag) {
            fragment = frag;
        }

        @Override
        public void onItemClick(View view) {
            // Same flow as the type menu, writing the chosen sort title to tab 2 and reloading
            // from page 1.
            sortView.setSelectedText(((TextView) view).getText().toString());
            expandTabView.closePopup();
            String selText = (String) ((TextView) view).getText();
            fragment.expandTabView.setTitle(selText, 2);
            fragment.pageNumber = 1;
            fragment.requestGrouponList(false);
        }

    };
    
    /**
     * 城市筛选项点击
     */
    class CityItemSelectListener implements
            TextAdapter.OnItemClickListener {
        private GrouponFragment fragment;

        public CityItemSelectListener(GrouponFragment frag) {
            fragment = frag;
        }

        @Override
        public void onItemClick(View view) {
            cityView.setSelectedText(((TextView) view).getText().toString());
            expandTabView.closePopup();
            String selText = (String) ((TextView) view).getText();
            fragment.expandTabView.setTitle(selText, 0);
            
            // Stores the full text, so applySelectedFilters can match it against the city list
            // on a later start.
            CacheManager.getInstance().putCache(
                    CLIENT_OFFLINE_CACHE_KEY.GROUPON_LASTSEL_CITY.name(), selText);
            // 切换城市后从第一页重新加载
            fragment.lastPage = false;
            // Clearing lastPage here lets pull-up load more pages again for the new city.
            fragment.pageNumber = 1;
            fragment.requestGrouponList(false);
        }
    }

    /**
     * Click handler for a list row. It opens GrouponDetailActivity with the product type and id of
     * the item at the given position, and the adapter must be a GrouponListAdapter because it is
     * cast to one.
     */
    public static class OnItemClickListenerGrouponDetail
      implements View.OnClickListener
    {
      private BaseAdapter adapter;
      private Context context;
      private int position;

      public OnItemClickListenerGrouponDetail(Context context, BaseAdapter adapter, int position)
      {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
      }

      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent();
        GouponPageInfo.GouponInfo grouponInfo = ((GrouponListAdapter)this.adapter).getGrouponInfo(this.position);
        intent.setClass(this.context, GrouponDetailActivity.class);
        intent.putExtra("productType", grouponInfo.productType);
        intent.putExtra("productId", grouponInfo.productId);
        this.context.startActivity(intent);
      }
    }
}
