/*
 * Runs a holiday route search and shows paged results with sorting, filtering and pull-to-refresh.
 * onCreate reads the keyword and options from the arguments, then picks the code set and search
 * URL for the business type. onCreateView builds the views and sort tabs, and onActivityCreated
 * attaches the adapter and sends the first request. Filter changes, popup dismissal and pull-down
 * reset paging through loadData, while pull-up calls requestList directly and keeps pageNum. Each
 * request merges the sort view's query, the filterParams maps and sortType, and helper classes
 * given this fragment handle responses, clicks and scrolling.
 */
package com.alsaria.search.fragment.holiday;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.constant.ConstantParams;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.search.R;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.adapter.holiday.RouteListAdapter;
import com.alsaria.search.controller.SearchCheckController;
import com.alsaria.search.listener.FilterChangeListener;
import com.alsaria.search.view.HolidayAbroadListSortView;
import com.alsaria.search.view.SearchCheckView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 度假线路列表及筛选逻辑
 */
public class HolidayAbroadListFragment extends LvmmBaseFragment implements PopupWindow.OnDismissListener, PullToRefreshBase.OnRefreshListener2, FilterChangeListener {
    /**
     * Created in onActivityCreated with routeType, after the list view exists.
     */
    RouteListAdapter adapter;
    /**
     * Links the check view and sort view, with this fragment as the FilterChangeListener that
     * receives their changes.
     */
    SearchCheckController searchController;
    /**
     * 查询类别数组
     */
    String[] codes;
    /**
     * 数据加载框
     */
    LoadingLayout1 loadingLayout;
    /**
     * 下拉刷新控件
     */
    PullToRefreshListView pullListView;
    /**
     * listView
     */
    private ListView listView;
    /**
     * 上排筛选条件
     */
    HolidayAbroadListSortView sortView;
    /**
     * 筛选
     */
    SearchCheckView checkView;
    /**
     * 返回顶部按钮
     */
    ImageButton topButton;
    /**
     * 选择界面按钮
     */
    private ImageButton historyButton;
    /**
     * 业务类型
     */
    private int fromType;
    /**
     * 是否没有更多数据
     */
    boolean hasNoMore;
    boolean firstLoad = true;

    /**
     * Picks the empty-list message in noDataNotify and is overwritten on every loadData call. true
     * asks the user for another keyword, false asks them to change the filters.
     */
    boolean isFiltered = true;
    /**
     * 是否隐藏筛选条件
     */
    private boolean hiddenTop;
    /**
     * Read from the arguments. It adds the "首页_" label prefix and an extra page view, and it is
     * sent as a request parameter unless comeFrom is "from_v5_index".
     */
    private boolean homeSearch;
    /**
     * Recomputed from network availability at the start of every request.
     */
    boolean refreshFlag = true;
    /**
     * 出发地信息
     */
    private String fromDestName;
    /**
     * Sent with fromDestName in every request, and replaced per business type in initUrlByType.
     */
    private String fromDestId;
    /**
     * 搜索关键词
     */
    private String keyword;
    /**
     * When null or empty, no "sort" parameter is sent. onFilterChanged clears it when asked to.
     */
    String sortType;
    /**
     * Passed through unchanged as the categoryId request parameter.
     */
    private String categoryId;
    /**
     * 产品分类
     */
    String routeType;
    /**
     * Taken from the "word_belong" argument and sent as the channel parameter.
     */
    private String channel;
    /**
     * 来源入口
     */
    private String comeFrom;
    /**
     * Filled by updateBusinessTitle during onCreate and placed into the search-result event label.
     */
    String pagePrefix = "";
    /**
     * Inserted into the page-view level title. If the TABNAMES argument is absent, string
     * concatenation writes it as "null_".
     */
    private String tabNames = null;
    /**
     * 0已有条件，1新条件
     */
    String actionType = "0";
    /**
     * 搜索用的url
     */
    private Urls.UrlEnum searchUrl;
    /**
     * 默认加载第一页
     */
    int pageNum = 1;
    int pageTotal;
    /**
     * 所有筛选参数
     */
    SparseArray<HashMap<String, String>> filterParams;
    /**
     * 筛选实体类
     */
    RopGroupbuyQueryConditions queryConditions;
    /**
     * 筛选项数组
     */
    ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<RopGroupbuyQueryConditions>();
    /**
     * 线路list
     */
    List<RopRouteSearchResponse.RopRouteSearchBean> routeList;
    int pageCount;
    /**
     * 查询类别
     */
    private String[] cjyCodes = {"CJY030", "CJY031", "CJY032", "CJY033",
            "CJY034", "CJY035", "CJY036"};
    /**
     * Each code array has seven entries. initSortView uses indices 3 to 5 as tab labels, and
     * initUrlByType tracks index 0.
     */
    private String[] gnCodes = {"GN030", "GN031", "GN032", "GN033",
            "GN034", "GN035", "GN036"};
    private String[] zbyCodes = {"ZBY030", "ZBY031", "ZBY032", "ZBY033",
            "ZBY034", "ZBY035", "ZBY036"};
    /**
     * The fallback set, used when no fromType case picked a search URL. All seven entries hold the
     * same code.
     */
    private String[] idsCodes = {"IDS", "IDS", "IDS", "IDS",
            "IDS", "IDS", "IDS"

    };

    public HolidayAbroadListFragment() {
        if (ClassVerifier.PREVENT_VERIFY) ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUrlByType, because it sets the fromType used there. initUrlByType
        // then replaces the departure city for types 1 to 3.
        initParams2();
        initUrlByType();
    }

    /**
     * Bundle 取参数初始化
     */
    private void initParams2() {
        // When arguments are missing or the keyword is empty, the host activity is finished and
        // filterParams stays null. onActivityCreated then skips the first request, and fromType
        // stays 0, so initUrlByType falls back to idsCodes.
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        keyword = bundle.getString("keyword");
        if (StringUtils.isEmpty(keyword)) {
            getActivity().finish();
            return;
        }
        categoryId = bundle.getString("categoryId");
        routeType = bundle.getString("routeType");
        channel = bundle.getString("word_belong");
        homeSearch = bundle.getBoolean("homeSearch");
        hiddenTop = bundle.getBoolean("hiddenTop");
        comeFrom = bundle.getString("from");
        tabNames = bundle.getString("TABNAMES");
        // 1:国内游    2:出境游     3:周边游
        fromType = ConstantParams.categoryIndex;

        // Only the default departure city. For types 1 to 3, initUrlByType overwrites it with the
        // city chosen for that business.
        CitySelectedModel cityInfo = LocationHelper.getSelectedCity(getActivity());
        fromDestName = cityInfo.getName();
        fromDestId = cityInfo.getFromDestId();

        LogUtil.d("HolidayAbroadListFragment...initParams()...keyword:" + keyword + ",,categoryId:" + categoryId + ",,routeType: " + routeType + ",,channel:" + channel + ",,homeSearch:" + homeSearch + ",,comeFrom:" + comeFrom + ",,from:" + fromType + ",,fromDest:" + fromDestName + ",,fromDestId:" + fromDestId);
        //所有筛选参数
        filterParams = new SparseArray<HashMap<String, String>>();
        // Called for its effect of setting pagePrefix; the returned string is not used here.
        updateBusinessTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_list_fragment, null);
        // initViews must come first, because initSortView uses sortView, and the codes array it
        // reads was already set in onCreate.
        initViews(view);
        initSortView();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new RouteListAdapter(getActivity(), routeType);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(itemClickListener);
        // 去掉Footer的分割线
        listView.setFooterDividersEnabled(false);
        // A null filterParams means initParams2 returned early, so no request is sent.
        if (filterParams != null) {
            // Null params make requestList build them from the current state, with pageNum
            // starting at 1.
            requestList(null, true);
        }
    }

    private void initViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
        topButton = (ImageButton) view.findViewById(R.id.top_btn);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.holiday_pull_listView);
        pullListView.setOnRefreshListener(this);
        listView = (ListView) pullListView.getRefreshableView();
        // The scroll and touch helpers receive this fragment, so they can reach its views and
        // fields.
        listView.setOnScrollListener(new HolidayAbroadListScrollListener(this));
        listView.setOnTouchListener(new HolidayAbroadListTouchListener(this));
        sortView = (HolidayAbroadListSortView) view.findViewById(R.id.expandtab_view);
        // Passes the product type to the sort view before its tab labels are set in initSortView.
        sortView.setProductType(routeType);
        historyButton = (ImageButton) view.findViewById(R.id.history_btn);
        historyButton.setOnClickListener(historyClickListener);
        topButton.setOnClickListener(new HolidayAbroadListTopClickListener(this));

        checkView = (SearchCheckView) view.findViewById(R.id.search_check);
        searchController = new SearchCheckController(checkView, sortView, this);
    }

    private void initSortView() {
        // Copies indices 3, 4 and 5 (the end index is exclusive). With gnCodes the tabs are
        // "GN033", "GN034" and "GN035".
        String[] copyOfRange = Arrays.copyOfRange(codes, 3, 6);
        sortView.setTabLabels(copyOfRange);

        // With hiddenTop, the sort view is hidden and gets no sort callback or filter listener, so
        // it sends no changes back to this fragment.
        if (hiddenTop) {
            sortView.setVisibility(View.GONE);
        } else {
            sortView.setVisibility(View.VISIBLE);
            sortView.setSortCallback(sortCallback);
            sortView.setFilterChangeListener(this);
        }
    }

    /**
     * 重置页码后请求列表
     *
     * @param isFiltered 无数据时的提示类型
     * @param showLoading 是否显示加载框
     * @param params 请求参数
     */
    private void loadData(boolean isFiltered, boolean showLoading, RequestParams params) {
        // Resets paging for a fresh list. onPullUpToRefresh() calls requestList directly, so the current pageNum
        // is kept there.
        pageNum = 1;
        hasNoMore = false;
        this.isFiltered = isFiltered;
        requestList(params, showLoading);
    }

    private void requestList(RequestParams params, boolean showLoading) {
        refreshFlag = DisplayUtils.isNetworkAvailable(getActivity());
        HolidayAbroadListRequestCallback callback = new HolidayAbroadListRequestCallback(this);
        // Params built here use the current pageNum, so a pull-up asks for whatever page the
        // fields hold at that moment.
        if (params == null) {
            params = buildRequestParams();
        }
        // The loading layout path shows its loading state around the request; the HttpClient path
        // posts with no loading UI, as pull-up does.
        if (showLoading) {
            loadingLayout.postForm(searchUrl, params, callback);
        } else {
            HttpClient.postForm(getActivity(), searchUrl, params, callback);
        }
    }

    /**
     * 筛选的数据统计
     *
     * @param label 筛选类别
     */
    private void sendFilterTrack(String label, int showType) {
        RequestParams params = new RequestParams();
        sortView.buildQueryString(params, sortView.getConditionProds());
        for (int i = 0; i < filterParams.size(); i++) {
            HashMap<String, String> map = filterParams.valueAt(i);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        if (!StringUtils.isEmpty(sortType)) {
            params.put("sort", sortType);
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("sk", keyword);
        data.put("lab", label);
        data.put("pag", pageNum + "");
        data.put("act", actionType);
        data.put("ps", "" + showType);
        DataCollector.trackEvent(data, "click", "3SouSmda", "filter", params);
        actionType = "0";
    }

    /**
     * hiddenTop takes priority over isFiltered when choosing the message. The no-result page view
     * is then recorded even if loadingLayout is null.
     */
    final void noDataNotify() {
        if (loadingLayout != null) {
            LogUtil.d("noDataNotifiy()...isFillter..." + isFiltered);
            if (hiddenTop) {
                loadingLayout.showEmpty("没有找到合适的度假线路");
            } else if (isFiltered) {
                loadingLayout.showEmpty("没有找到符合条件的线路\n请尝试换个关键词试试");
            } else {
                loadingLayout.showEmpty("没有找到符合条件的线路\n请修改筛选条件再重新查询");
            }
        }
        // With isResult false and isNoData true, trackPageView reports pageNum as the page value
        // and ignores the count argument.
        trackPageView(false, true, pageNum);
    }

    /**
     * 构建列表请求参数
     */
    public RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        // The sort view's selected conditions go in first, before the fixed fields and the filter
        // maps.
        sortView.buildQueryString(params, sortView.getConditionProds());
        // comeFrom "from_v5_index" adds homeSearch "1"; otherwise the homeSearch field is put
        // under the same key below.
        if ("from_v5_index".equals(comeFrom)) {
            params.put("homeSearch", "1");
        }
        params.put("categoryId", categoryId);
        params.put("keyword", keyword);
        // The current page. loadData resets it to 1 before asking for a new list.
        params.put("pageNum", pageNum + "");
        params.put("routeType", routeType);
        params.put("fromDest", fromDestName);
        params.put("fromDestId", fromDestId);
        // Page size is fixed at 30 for every request.
        params.put("pageSize", "30");
        params.put("channel", channel);
        if (!"from_v5_index".equals(comeFrom)) {
            params.put("homeSearch", homeSearch);
        }
        // Adds every key and value from each filter map, in SparseArray key order.
        for (int i = 0; i < filterParams.size(); i++) {
            HashMap<String, String> map = filterParams.valueAt(i);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        if (!StringUtils.isEmpty(sortType)) {
            params.put("sort", sortType);
        }
        LogUtil.d("...initRequestParams()...sort: " + sortType + ",,,params: " + params);
        return params;
    }

    /**
     * FilterChangeListener 接口
     *
     * @param updateActionType 是否清空排序
     * @param isFiltered 无数据时的提示类型
     * @param showLoading 是否显示加载框
     * @param requestParams 参数
     */
    @Override
    public void onFilterChanged(boolean updateActionType, boolean isFiltered, boolean showLoading, RequestParams requestParams) {
        // Marks the next tracked action as a new condition, as the actionType field documents.
        actionType = "1";
        if (updateActionType) {
            sortType = "";
        }
        // The requestParams from the listener may be null, in which case requestList builds them
        // from the fields.
        loadData(isFiltered, showLoading, requestParams);
    }

    /**
     * PopupWindow.OnDismissListener
     */
    @Override
    public void onDismiss() {
        // Keeps the code of the last condition whose code contains "playMethod", or an empty
        // string if none does, so the check view matches the sort view.
        String playMethodType = "";
        List<RopGroupbuyQueryConditionsProd> conditionProds = sortView .getConditionProds();
        for (RopGroupbuyQueryConditionsProd conditionsProd : conditionProds) {
            if (conditionsProd.getCode().contains("playMethod")) {
                playMethodType = conditionsProd.getCode();
            }
        }
        actionType = "1";
        checkView.selectPlayMethod(playMethodType);
        // isFiltered false makes an empty result ask the user to change filters rather than the
        // keyword.
        loadData(false, true, null);
    }

    /**
     * PullToRefreshBase.OnRefreshListener2
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        beforeRefresh();
        // Reloads from page 1, then shows the sort view and top bar again, which a pull-up at the
        // end of the list hides.
        loadData(true, true, null);
        sortView.setVisibility(View.VISIBLE);
        if (getActivity() instanceof HolidayAbroadListActivity) {
            ((HolidayAbroadListActivity) getActivity()).setTopBarVisible(true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // hasNoMore is cleared by loadData. While it stays false, the next page is requested with
        // pageNum unchanged here.
        if (!hasNoMore) {
            requestList(null, false);
        } else {
            sortView.setVisibility(View.GONE);
            if (getActivity() instanceof HolidayAbroadListActivity) {
                ((HolidayAbroadListActivity) getActivity()).setTopBarVisible(false);
            }
            // No request is sent in this branch, so the refresh is ended here to release the pull
            // state.
            pullListView.onRefreshComplete();
        }
    }

    /**
     * 根据业务类型初始化查询类别和接口
     */
    private void initUrlByType() {
        // Types 1 to 3 choose their own code set and departure city. Type 4 uses gnCodes and keeps
        // the city read in initParams2. Any other value, such as 0, matches no case.
        switch (fromType) {
            case 1: // 国内游
                codes = gnCodes;
                SortTracker.track(getActivity(), codes[0]);
                searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;
                fromDestName = LocationHelper.getCityByBusiness(getActivity(), "GNY").getName();
                fromDestId = LocationHelper.getCityByBusiness(getActivity(), "GNY").getFromDestId();
                break;
            case 2: // 出境游
                codes = cjyCodes;
                SortTracker.track(getActivity(), codes[0]);
                searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;
                fromDestName = LocationHelper.getCityByBusiness(getActivity(), "CJY").getName();
                fromDestId = LocationHelper.getCityByBusiness(getActivity(), "CJY").getFromDestId();
                break;
            case 3: // 周边游
                codes = zbyCodes;
                SortTracker.track(getActivity(), codes[0]);
                searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;
                fromDestName = LocationHelper.getCityByBusiness(getActivity(), "ZBY").getName();
                fromDestId = LocationHelper.getCityByBusiness(getActivity(), "ZBY").getFromDestId();
                break;
            case 4:
                codes = gnCodes;
                SortTracker.track(getActivity(), codes[0]);
                searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;
                break;
        }

        // searchUrl is still null only if no case matched, since onCreate is the only caller. The
        // fallback also uses HOLIDAY_SEARCH, but with idsCodes.
        if (searchUrl == null) {
            codes = idsCodes;
            SortTracker.track(getActivity(), codes[0]);
            searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;

        }
    }

    private void trackPageView(boolean isResult, boolean isNoData, int count) {
        LogUtil.d("HolidayAbroadListFragment returnCMPage from:" + fromType + ",,isResutl:" + isResult + ",,isNoData:" + isNoData + ",,homeSearch:" + homeSearch);

        // For example, station "S", tabNames "T" and keyword "K" give "S_T_K", and a no-result
        // view appends "_无结果".
        StringBuilder levelTitle = new StringBuilder(LocationHelper.getSelectedCity(getActivity()).getStationName() + "_").append(tabNames + "_").append(keyword);
        // Stays "0" when the call is neither a result nor a no-data case.
        String pageValue = "0";
        if (isResult) {
            pageValue = String.valueOf(count);
        } else if (isNoData) {
            levelTitle.append("_无结果");
            pageValue = String.valueOf(pageNum);
        }

        // A home search sends this page view in addition to the one chosen by fromType below.
        if (homeSearch) {
            CmViewTracker.sendPageView(getActivity(), CmViews.ADINDEX_SEARCH_NEWPAV790, null, null, "PagePath", keyword, pageValue, getCmChannel(routeType), new Object[] { levelTitle.toString() });
        }

        // Type 0 sends a search-result event instead of a page view, and type 4 or any other value
        // sends nothing here.
        switch (fromType) {
            case 0:
                if (isResult) {
                    trackSearchResult("");
                } else if (isNoData) {
                    trackSearchResult("无结果");
                }
                break;
            case 1:
                CmViewTracker.sendPageView(getActivity(), CmViews.ADINBOUND_SEARCH_NEWPAV790, null, null, "PagePath", keyword, pageValue, getCmChannel(routeType), new Object[] { levelTitle.toString() });
                break;
            case 2:
                CmViewTracker.sendPageView(getActivity(), CmViews.ADABROAD_SEARCH_NEWPAV790, null, null, "PagePath", keyword, pageValue, getCmChannel(routeType), new Object[] { levelTitle.toString() });
                break;
            case 3:
                CmViewTracker.sendPageView(getActivity(), CmViews.ADAROUND_SEARCH_NEWPAV790, null, null, "PagePath", keyword, pageValue, getCmChannel(routeType), new Object[] { levelTitle.toString() });
                break;
        }
    }

    private void trackSearchResult(String pageValue) {
        // For example, pagePrefix "线路_跟团游_" with "无结果" gives the label "搜索-线路_跟团游_无结果".
        CmViewTracker.sendEvent(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760, "搜索-" + pagePrefix + pageValue);
    }

    /**
     * 更新业务信息
     */
    private String updateBusinessTitle() {
        String typeStr = getTypeLabel(routeType);
        String keyWord = "";
        // For example, comeFrom "abroad" and routeType "GROUP" give "出境游_跟团游_".
        if (homeSearch) {
            keyWord = "首页_";
            pagePrefix = keyWord + typeStr;
        } else if ("abroad".equals(comeFrom) || "from_abroad".equals(comeFrom)) {
            keyWord = "出境游_";
            pagePrefix = keyWord + typeStr;
        } else if ("domestic".equals(comeFrom) || "from_domestic".equals(comeFrom)) {
            keyWord = "国内游_";
            pagePrefix = keyWord + typeStr;
        } else if ("nearby".equals(comeFrom) || "from_nearby".equals(comeFrom)) {
            keyWord = "周边游_";
            pagePrefix = keyWord + typeStr;
        } else {
            keyWord = "线路_";
            pagePrefix = keyWord + typeStr;
        }
        LogUtil.d("returnTypeStr() business: " + pagePrefix + ",typeStr:" + typeStr);
        return pagePrefix;
    }

    /**
     * 获取产品分类label
     *
     * @param code 产品分类code
     */
    private String getTypeLabel(String code) {
        // Comparing with the literal first makes a null code safe; it then returns the empty
        // string like any unmatched code.
        String title = "";
        if ("SCENICTOUR".equals(code)) {
            title = "景+酒_";
        } else if ("FREETOUR".equals(code)) {
            title = "机+酒_";
        } else if ("GROUP".equals(code)) {
            title = "跟团游_";
        } else if ("FREESCENICTOUR".equals(code)) {
            title = "自由行_";
        } else if ("LOCAL".equals(code)) {
            title = "当地游_";
        } else if ("PLAY".equals(code)) {
            title = "机票_";
        } else if ("FREEOTHERTOUR".equals(code)) {
            title = "未知_";
        }
        return title;
    }

    /**
     * 获取 产品分类CMChannel
     *
     * @param code 产品分类code
     */
    private String getCmChannel(String code) {
        // Returns null for an unmatched or null code, unlike getTypeLabel's empty string, and the
        // null is passed on to the page-view calls.
        String title = null;
        if ("SCENICTOUR".equals(code)) {
            title = "Scenic&hotel";
        } else if ("FREETOUR".equals(code)) {
            title = "Flight&hotel";
        } else if ("GROUP".equals(code)) {
            title = "Packagetour";
        } else if ("FREESCENICTOUR".equals(code)) {
            title = "FREESCENICTOUR";
        } else if ("LOCAL".equals(code)) {
            title = "Localtour";
        } else if ("PLAY".equals(code)) {
            title = "Traffic&X";
        } else if ("FREEOTHERTOUR".equals(code)) {
            title = "FREEOTHERTOUR";
        }
        return title;
    }

    /**
     * 列表点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new HolidayAbroadListItemClickListener(this);

    /**
     * 排序结果回调
     */
    private BaseTabSortView.IndexSelectionCallback sortCallback = new HolidayAbroadListSortCallback(this);

    /**
     * 历史列表点击监听
     */
    View.OnClickListener historyClickListener = new HolidayAbroadListHistoryClickListener(this);
}
