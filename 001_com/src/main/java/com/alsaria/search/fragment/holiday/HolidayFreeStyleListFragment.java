/*
 * Runs a holiday route keyword search as a list fragment. It reads the keyword, route type and
 * source from its arguments, then picks a search endpoint, analytics event codes and a departure
 * city from the search type. onCreate must run before onCreateView and onActivityCreated, because
 * the sort view needs eventCodes and the adapter needs routeType. Each request is built from the
 * sort view's selected conditions, the merged filters map, the sort value and the page number.
 * Filter changes, sort-popup dismissal and pull-down all restart at page 1, pull-up asks for more
 * without a loading view, and result counts are reported as page views and clicks.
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
import com.alsaria.base.util.StatisticsUtil;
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
import com.alsaria.search.adapter.holiday.HolidayRouteListAdapter;
import com.alsaria.search.controller.SearchCheckController;
import com.alsaria.search.listener.FilterChangeListener;
import com.alsaria.search.view.HolidayAbroadListSortView;
import com.alsaria.search.view.SearchCheckView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the FilterChangeListener for its SearchCheckController, the dismiss listener for the
 * sort popup, and the refresh listener for the pull-to-refresh list.
 */
public class HolidayFreeStyleListFragment extends LvmmBaseFragment implements
        PopupWindow.OnDismissListener, PullToRefreshBase.OnRefreshListener2, FilterChangeListener {

    int totalCount;
    private int searchType;
    /**
     * Each entry holds a group of request parameters. Every group is merged into both request
     * building and filter click collection, in SparseArray key order.
     */
    SparseArray<HashMap<String, String>> filters = new SparseArray<>();
    List<RopRouteSearchResponse.RopRouteSearchBean> routes;
    RopGroupbuyQueryConditions queryConditions;
    private Urls.UrlEnum searchUrl;
    SearchCheckController searchController;
    HolidayRouteListAdapter adapter;
    String[] eventCodes;
    LoadingLayout1 loadingLayout;
    PullToRefreshListView pullListView;
    private ListView listView;
    HolidayAbroadListSortView sortView;
    private ImageButton historyButton;
    ImageButton topButton;
    SearchCheckView searchCheckView;
    boolean reachedEnd;
    private boolean homeSearch;
    private boolean topHidden;
    private String fromDestName;
    private String fromDestId;
    private String comeFrom;
    private String keyword;
    String sort;
    private String categoryId;
    String routeType;
    private String wordBelong;
    int currentCount;
    /**
     * filtering is read by noDataNotify to choose its empty-list message, and is set by each
     * refresh call.
     */
    boolean firstLoad = true;
    boolean networkAvailable = true;
    boolean filtering = true;
    String businessName = "";
    private String tabNames = null;
    /**
     * Holds "1" after onFilterChanged or onDismiss, and "0" otherwise; collectFilterClick reports
     * it as "act" and then resets it to "0".
     */
    String clickAction = "0";
    /**
     * Starts at 1 and is reset to 1 by refresh. initRequestParams sends it as pageNum, and the
     * no-result report reuses it as the count.
     */
    int pageNum = 1;
    ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<>();
    /**
     * Each code array has seven entries. Index 0 is sent once from initSearchType, and indices 3
     * to 5 are handed to the sort view.
     */
    private String[] abroadEventCodes = {"CJY030", "CJY031", "CJY032", "CJY033", "CJY034", "CJY035", "CJY036"};
    private String[] domesticEventCodes = {"GN030", "GN031", "GN032", "GN033", "GN034", "GN035", "GN036"};
    private String[] nearbyEventCodes = {"ZBY030", "ZBY031", "ZBY032", "ZBY033", "ZBY034", "ZBY035", "ZBY036"};
    private String[] defaultEventCodes = {"IDS", "IDS", "IDS", "IDS", "IDS", "IDS", "IDS"};
    private AdapterView.OnItemClickListener itemClickListener = new RouteItemClickListener(this);
    private BaseTabSortView.OnSortSelectedListener sortListener = new SortTabListener(this);
    View.OnClickListener historyClickListener = new HistoryClickListener(this);

    public HolidayFreeStyleListFragment() {
        super();
        // Keeps a reference to ClassVerifier in this class
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    /**
     * initParams runs first because initSearchType needs searchType and may replace the departure
     * city that initParams took from the current city.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initParams();
        initSearchType();
    }

    /**
     * Requires arguments with a non-empty "keyword"; otherwise the host activity is finished and
     * the remaining fields keep their defaults, including an empty filters array.
     */
    private void initParams() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            getActivity().finish();
        } else {
            keyword = arguments.getString("keyword");
            if (StringUtils.isEmptyOrNull(keyword)) {
                getActivity().finish();
            } else {
                categoryId = arguments.getString("categoryId");
                routeType = arguments.getString("routeType");
                wordBelong = arguments.getString("word_belong");
                homeSearch = arguments.getBoolean("homeSearch");
                topHidden = arguments.getBoolean("hiddenTop");
                comeFrom = arguments.getString("from");
                // Falls back to ConstantParams.HOLIDAY_SEARCH_TYPE_DEFAULT when the argument is
                // absent. initSearchType maps values 1 to 5, and any other value uses the fallback
                // branch.
                searchType = arguments.getInt("holidaySearchType", ConstantParams.HOLIDAY_SEARCH_TYPE_DEFAULT);
                tabNames = arguments.getString("TABNAMES");
                // The current city gives the default departure. initSearchType replaces it with a
                // per-product departure city for search types 1 to 3.
                CitySelectedModel model = LocationHelper.getCurrentCity(getActivity());
                fromDestName = model.getName();
                fromDestId = model.getFromDestId();
                LogUtil.d("HolidayAbroadListFragment...initParams()...keyword:" + keyword + ",,categoryId:" + categoryId
                        + ",,routeType: " + routeType + ",,channel:" + wordBelong + ",,homeSearch:" + homeSearch
                        + ",,comeFrom:" + comeFrom + ",,from:" + searchType + ",,fromDest:" + fromDestName
                        + ",,fromDestId:" + fromDestId);
                filters = new SparseArray<>();
                // Needs homeSearch, comeFrom and routeType already read, because businessName is
                // built from all three.
                returnTypeStr();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflated with a null parent, so the fragment's container does not supply layout
        // parameters to the root view.
        View view = inflater.inflate(R.layout.holiday_list_fragment, null);
        initViews(view);
        // Must follow initViews, which assigns sortView.
        initSortView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Created here rather than in onCreateView; routeType is already known from initParams.
        adapter = new HolidayRouteListAdapter(getActivity(), routeType);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        // The first load uses page 1 and goes through the loading layout, so a loading state is
        // shown for it.
        requestData(null, true);
    }

    private void initViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
        topButton = (ImageButton) view.findViewById(R.id.top_btn);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.holiday_pull_listView);
        pullListView.setOnRefreshListener(this);
        // Scroll, touch and item-click listeners attach to the inner ListView, while refresh
        // callbacks attach to the pull-to-refresh wrapper.
        listView = (ListView) pullListView.getRefreshableView();
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
        sortView = (HolidayAbroadListSortView) view.findViewById(R.id.expandtab_view);
        sortView.setRouteType(routeType);
        historyButton = (ImageButton) view.findViewById(R.id.history_btn);
        historyButton.setOnClickListener(historyClickListener);
        topButton.setOnClickListener(new TopButtonClickListener(this));
        searchCheckView = (SearchCheckView) view.findViewById(R.id.search_check);
        // Receives this fragment as its FilterChangeListener, so check-view changes come back
        // through onFilterChanged.
        searchController = new SearchCheckController(searchCheckView, sortView, this);
    }

    private void initSortView() {
        // Copies indices 3, 4 and 5, giving three codes. Every code array here has seven entries,
        // so the range is in bounds.
        String[] codes = Arrays.copyOfRange(eventCodes, 3, 6);
        sortView.setEventCodes(codes);
        // With topHidden, the sort view is hidden and gets no listeners, so it never triggers
        // onDismiss or the sort listener.
        if (topHidden) {
            sortView.setVisibility(View.GONE);
        } else {
            sortView.setVisibility(View.VISIBLE);
            sortView.setOnSortSelectedListener(sortListener);
            sortView.setOnDismissListener(this);
        }
    }

    /**
     * Resetting pageNum and reachedEnd makes the next request start from the first page and
     * re-enables pull-up paging.
     */
    private void refresh(boolean isFilter, boolean showLoading, RequestParams params) {
        pageNum = 1;
        reachedEnd = false;
        this.filtering = isFilter;
        requestData(params, showLoading);
    }

    private void requestData(RequestParams params, boolean showLoading) {
        networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
        RouteSearchCallback callback = new RouteSearchCallback(this);
        // Caller-supplied params, such as those from onFilterChanged, are sent unchanged. Null
        // means rebuilding from the current sort, filters and page.
        if (params == null) {
            params = initRequestParams();
        }
        // loadingLayout.loadData is used when a loading state should show. Otherwise
        // HttpClient.request sends quietly, as in pull-up paging. Both paths share the same
        // callback object.
        if (showLoading) {
            loadingLayout.loadData(searchUrl, params, callback);
        } else {
            HttpClient.request(getActivity(), searchUrl, params, callback);
        }
    }

    /**
     * Builds the same sort and filter parameters a search request carries, without keyword or
     * paging fields. It then sends them with a map of keyword, label, page, action flag and
     * position as a filter click event.
     */
    private void collectFilterClick(String label, int position) {
        RequestParams params = new RequestParams();
        sortView.appendParams(params, sortView.getSelectedConditions());
        for (int index = 0; index < filters.size(); index++) {
            for (Map.Entry<String, String> entry : filters.valueAt(index).entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        if (!StringUtils.isEmptyOrNull(this.sort)) {
            params.put("sort", this.sort);
        }
        Map map = new HashMap<>();
        map.put("sk", keyword);
        map.put("lab", label);
        map.put("pag", "" + pageNum);
        map.put("act", clickAction);
        map.put("ps", "" + position);
        DataCollector.collect(map, "click", "3SouSmda", "filter", params);
        // Resetting the flag means only the first collected click after a filter change or dismiss
        // reports action "1".
        clickAction = "0";
    }

    /**
     * topHidden takes precedence over filtering when choosing the message. Without a loading
     * layout, no message is shown, but the no-result report still runs.
     */
    final void noDataNotify() {
        if (loadingLayout != null) {
            LogUtil.d("noDataNotifiy()...isFillter..." + filtering);
            if (topHidden) {
                loadingLayout.showNoData("\u6ca1\u6709\u627e\u5230\u5408\u9002\u7684\u5ea6\u5047\u7ebf\u8def");
            } else if (filtering) {
                loadingLayout.showNoData("\u6ca1\u6709\u627e\u5230\u7b26\u5408\u6761\u4ef6\u7684\u7ebf\u8def\n\u8bf7\u5c1d\u8bd5\u6362\u4e2a\u5173\u952e\u8bcd\u8bd5\u8bd5");
            } else {
                loadingLayout.showNoData("\u6ca1\u6709\u627e\u5230\u7b26\u5408\u6761\u4ef6\u7684\u7ebf\u8def\n\u8bf7\u4fee\u6539\u7b5b\u9009\u6761\u4ef6\u518d\u91cd\u65b0\u67e5\u8be2");
            }
        }
        // Passing hasResult false and noData true makes returnCMPage append the no-result suffix
        // and report pageNum as the count.
        returnCMPage(false, true, pageNum);
    }

    public RequestParams initRequestParams() {
        RequestParams params = new RequestParams();
        // Sort-view conditions go in first, and the fixed search fields, filters and sort are put
        // after them.
        sortView.appendParams(params, sortView.getSelectedConditions());
        // Only comeFrom equal to "from_v5_index" adds homeSearch as "1". The homeSearch field is
        // put again further down.
        if ("from_v5_index".equals(comeFrom)) {
            params.put("homeSearch", "1");
        }
        params.put("categoryId", categoryId);
        params.put("keyword", keyword);
        params.put("pageNum", "" + pageNum);
        params.put("routeType", routeType);
        params.put("fromDest", fromDestName);
        params.put("fromDestId", fromDestId);
        // Page size is fixed at 30 per request.
        params.put("pageSize", "30");
        params.put("channel", wordBelong);
        params.put("homeSearch", homeSearch);
        // Flattens every filter group into one parameter set. Groups are visited in SparseArray
        // key order.
        for (int index = 0; index < filters.size(); index++) {
            for (Map.Entry<String, String> entry : filters.valueAt(index).entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // An empty or null sort is omitted. onFilterChanged with clearSort sets sort to "" so the
        // next request carries no sort.
        if (!StringUtils.isEmptyOrNull(this.sort)) {
            params.put("sort", this.sort);
        }
        LogUtil.d("...initRequestParams()...sort: " + this.sort + ",,,params: " + params);
        return params;
    }

    @Override
    public void onFilterChanged(boolean clearSort, boolean isFilter, boolean showLoading, RequestParams params) {
        // Marks the next collected filter click as a user action. isFilter, showLoading and params
        // pass straight to refresh.
        clickAction = "1";
        if (clearSort) {
            sort = "";
        }
        refresh(isFilter, showLoading, params);
    }

    @Override
    public void onDismiss() {
        // The last selected condition whose code contains "playMethod" wins. If none matches, the
        // check view gets an empty code.
        String playMethodCode = "";
        for (RopGroupbuyQueryConditionsProd prod : sortView.getSelectedConditions()) {
            playMethodCode = prod.getCode().contains("playMethod") ? prod.getCode() : playMethodCode;
        }
        searchCheckView.setCheckedCode(playMethodCode);
        clickAction = "1";
        // Dismissing the sort popup reloads page 1 as a non-filter search, with a loading view.
        refresh(false, true, null);
    }

    /**
     * Each matched case logs index 0 of its code array and sets the endpoint. Cases 1 to 3 also
     * take the departure from LocationHelper.getDepartureCity with their product key.
     */
    private void initSearchType() {
        switch (searchType) {
            case 1:
                eventCodes = domesticEventCodes;
                StatisticsUtil.onEvent(getActivity(), eventCodes[0]);
                searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;
                fromDestName = LocationHelper.getDepartureCity(getActivity(), "GNY").getName();
                fromDestId = LocationHelper.getDepartureCity(getActivity(), "GNY").getFromDestId();
                break;
            case 2:
                eventCodes = abroadEventCodes;
                StatisticsUtil.onEvent(getActivity(), eventCodes[0]);
                searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;
                fromDestName = LocationHelper.getDepartureCity(getActivity(), "CJY").getName();
                fromDestId = LocationHelper.getDepartureCity(getActivity(), "CJY").getFromDestId();
                break;
            case 3:
                eventCodes = nearbyEventCodes;
                StatisticsUtil.onEvent(getActivity(), eventCodes[0]);
                searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;
                fromDestName = LocationHelper.getDepartureCity(getActivity(), "ZBY").getName();
                fromDestId = LocationHelper.getDepartureCity(getActivity(), "ZBY").getFromDestId();
                break;
            case 4:
                eventCodes = domesticEventCodes;
                StatisticsUtil.onEvent(getActivity(), eventCodes[0]);
                searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;
                // Case 4 shares the domestic codes and endpoint but keeps the current-city
                // departure set in initParams.
                break;
            case 5:
                eventCodes = defaultEventCodes;
                StatisticsUtil.onEvent(getActivity(), eventCodes[0]);
                // Case 5 is the only case with a different endpoint, HOLIDAY_SEARCH_INLAND_SHORT.
                searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH_INLAND_SHORT;
                break;
            default:
                break;
        }
        // searchUrl is still null only when no case matched, so unmatched search types use the
        // default codes and HOLIDAY_SEARCH.
        if (searchUrl == null) {
            eventCodes = defaultEventCodes;
            StatisticsUtil.onEvent(getActivity(), eventCodes[0]);
            searchUrl = Urls.UrlEnum.HOLIDAY_SEARCH;
        }
    }

    private void returnCMPage(boolean hasResult, boolean noData, int count) {
        LogUtil.d("HolidayFreeStyleListFragment returnCMPage from:" + searchType + ",,isResutl:" + hasResult
                + ",,isNoData:" + noData + ",,homeSearch:" + homeSearch);
        // Label format is station name, tabNames and keyword joined by underscores, with a
        // no-result suffix added when noData is set without a result.
        StringBuilder builder = new StringBuilder()
                .append(LocationHelper.getCurrentCity(getActivity()).getStationName() + "_").append(tabNames + "_")
                .append(keyword);
        // Count rule: with hasResult, count 12 gives "12". With noData only, pageNum 1 gives "1".
        // With neither flag, "0" is sent.
        String countStr = "0";
        if (hasResult) {
            countStr = String.valueOf(count);
        } else if (noData) {
            builder.append("_\u65e0\u7ed3\u679c");
            countStr = String.valueOf(pageNum);
        }
        // A home search sends this extra page view in addition to the per-type report below.
        if (homeSearch) {
            CmViewTracker.sendPageView(getActivity(), CmViews.ADINDEX_SEARCH_NEWPAV790, null, null, "PagePath",
                    keyword, countStr, getTypeCode(routeType), new Object[]{builder.toString()});
        }
        // Type 0 reports a click instead of a page view, and sends nothing when both flags are
        // false. Types 1 to 3 each send their own page view, and other types send none from this
        // switch.
        switch (searchType) {
            case 0:
                if (hasResult) {
                    sendSearchClick("");
                    break;
                }
                if (noData) {
                    sendSearchClick("\u65e0\u7ed3\u679c");
                }
                break;
            case 1:
                CmViewTracker.sendPageView(getActivity(), CmViews.ADINBOUND_SEARCH_NEWPAV790, null, null, "PagePath",
                        keyword, countStr, getTypeCode(routeType), new Object[]{builder.toString()});
                break;
            case 2:
                CmViewTracker.sendPageView(getActivity(), CmViews.ADABROAD_SEARCH_NEWPAV790, null, null, "PagePath",
                        keyword, countStr, getTypeCode(routeType), new Object[]{builder.toString()});
                break;
            case 3:
                CmViewTracker.sendPageView(getActivity(), CmViews.ADAROUND_SEARCH_NEWPAV790, null, null, "PagePath",
                        keyword, countStr, getTypeCode(routeType), new Object[]{builder.toString()});
                break;
            default:
                break;
        }
    }

    /**
     * The click label is a fixed prefix, then businessName, then the suffix, which is either empty
     * or the no-result text.
     */
    private void sendSearchClick(String suffix) {
        CmViewTracker.sendClick(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760,
                "\u641c\u7d22-" + businessName + suffix);
    }

    /**
     * A home search keeps the home label; otherwise the comeFrom chain assigns businessName.
     */
    private String returnTypeStr() {
        // homeSearch decides first. Otherwise comeFrom picks the prefix: "abroad" or
        // "from_abroad", then "domestic" or "from_domestic", then "nearby" or "from_nearby", and
        // anything else gets the route prefix. For example, comeFrom "nearby" with routeType
        // "GROUP" gives the nearby prefix followed by the GROUP name.
        String typeStr = getTypeName(routeType);
        if (homeSearch) {
            businessName = "\u9996\u9875-" + typeStr;
        } else if (!"abroad".equals(comeFrom) && !"from_abroad".equals(comeFrom)) {
            if (!"domestic".equals(comeFrom) && !"from_domestic".equals(comeFrom)) {
                if (!"nearby".equals(comeFrom) && !"from_nearby".equals(comeFrom)) {
                    businessName = "\u7ebf\u8def-" + typeStr;
                } else {
                    businessName = "\u5468\u8fb9\u6e38-" + typeStr;
                }
            } else {
                businessName = "\u56fd\u5185\u6e38-" + typeStr;
            }
        } else {
            businessName = "\u51fa\u5883\u6e38-" + typeStr;
        }
        LogUtil.d("HolidayFreeStyleListFragment returnTypeStr() business: " + businessName + ",typeStr:" + typeStr);
        return businessName;
    }

    /**
     * Each known route type maps to a name ending in "-". Unknown or null types give "", so
     * businessName is just its prefix.
     */
    private String getTypeName(String type) {
        String name = "";
        if ("SCENICTOUR".equals(type)) {
            name = "\u666f+\u9152-";
        } else if ("FREETOUR".equals(type)) {
            name = "\u673a+\u9152-";
        } else if ("GROUP".equals(type)) {
            name = "\u8ddf\u56e2\u6e38-";
        } else if ("FREESCENICTOUR".equals(type)) {
            name = "\u81ea\u7531\u884c-";
        } else if ("LOCAL".equals(type)) {
            name = "\u5f53\u5730\u6e38-";
        } else if ("PLAY".equals(type)) {
            name = "\u673a\u7968-";
        } else if ("FREEOTHERTOUR".equals(type)) {
            name = "\u672a\u77e5-";
        }
        return name;
    }

    /**
     * Maps route types to the tracking codes passed to the page-view calls. Unknown or null types
     * return null.
     */
    private String getTypeCode(String type) {
        String code = null;
        if ("SCENICTOUR".equals(type)) {
            code = "Scenic&hotel";
        } else if ("FREETOUR".equals(type)) {
            code = "Flight&hotel";
        } else if ("GROUP".equals(type)) {
            code = "Packagetour";
        } else if ("FREESCENICTOUR".equals(type)) {
            code = "FREESCENICTOUR";
        } else if ("LOCAL".equals(type)) {
            code = "Localtour";
        } else if ("PLAY".equals(type)) {
            code = "Traffic&X";
        } else if ("FREEOTHERTOUR".equals(type)) {
            code = "FREEOTHERTOUR";
        }
        return code;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1 with isFilter true, and shows the sort view (unless
        // topHidden) and top bar again in case an earlier end-of-list pull-up hid them.
        refresh(true, true, null);
        if (!topHidden) {
            sortView.setVisibility(View.VISIBLE);
        }
        // The top bar is shown only when the host is a HolidayAbroadListActivity. Other hosts just
        // get the refresh.
        if (getActivity() instanceof HolidayAbroadListActivity) {
            ((HolidayAbroadListActivity) getActivity()).showTopBar(true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // While more pages remain, this fetches with the current pageNum and no loading view.
        if (!reachedEnd) {
            requestData(null, false);
        } else {
            // Once the end has been reached, a pull-up hides the sort view and the host's top bar
            // instead of sending a request.
            sortView.setVisibility(View.GONE);
            if (getActivity() instanceof HolidayAbroadListActivity) {
                ((HolidayAbroadListActivity) getActivity()).showTopBar(false);
            }
            // No request runs in this branch, so the refresh indicator has to be stopped here.
            pullListView.onRefreshComplete();
        }
    }
}
