/*
 * Lists holiday route search results for a keyword taken from the fragment arguments, inside a
 * PullToRefreshScrollView that holds a head list and a content list. onCreate must run
 * readArguments before initSearchType, and both must run before onCreateView, because
 * setupSortTabs slices categoryCodes. Every request goes through requestList, which builds its
 * parameters from the sort view, the filter map, sortType and the current pageNum, and hands the
 * result to a RequestListener bound to this fragment. Pull-down and sort dismissal reset paging.
 * Pull-up requests again with the current pageNum unless reachedEnd is set. showNoData and
 * reportCmPage record searches that found nothing or found results.
 */
package com.tellevio.android.holiday.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.tellevio.android.holiday.adapter.HolidayListFreeStyleAdapter;
import com.tellevio.android.holiday.view.HolidayAbroadListSortView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 度假产品列表页 - 自由行
 */
public class HolidayFreeStyleListFragment extends LvmmBaseFragment implements PopupWindow.OnDismissListener, PullToRefreshBase.OnRefreshListener2{
	String keyword;
	private String categoryId;
	private String fromDestName;
	private boolean homeSearch;
	private String comeFrom;
    private String routeType, wordBelong;
	/**
	 * Copied from the static ChannelConfig.fromType in readArguments. It picks the tag codes and
	 * departure city in initSearchType and the tracked views in reportCmPage.
	 */
	private int fromType;
	private String fromDestId;
	/**
	 * Set only by initSearchType, to one of the four seven-entry arrays below. Index 0 is recorded
	 * as the page, and indices 3 to 5 go to the sort view.
	 */
	String[] categoryCodes;
	ImageButton topButton;
	HolidayAbroadListSortView sortView;
	LinearLayout headLayout;
	int screenWidth;
	/**
	 * Null until initSearchType runs. Every path there ends with HOLIDAY_SEARCH.
	 */
	private RequestType searchType;
	/**
	 * When null or empty, no "sort" parameter is sent. resetPaging(true) empties it, while
	 * refreshData and onDismiss keep it.
	 */
	String sortType;
	/**
	 * True after refreshData and false after the sort popup is dismissed. showNoData shows the
	 * change-the-filter text when this is false and the try-another-keyword text when it is true.
	 */
	boolean filterMode = true;
	/**
	 * Once set, onPullUpToRefresh() stops requesting pages. Only resetPaging clears it here.
	 */
	boolean reachedEnd;
	List<RopRouteSearchResponse.RopRouteSearchBean> routeList;
	ArrayList<RopGroupbuyQueryConditions> queryConditions = new ArrayList<RopGroupbuyQueryConditions>();
	/**
	 * Slots are int keys. buildRequestParams copies every entry of every map into the request,
	 * walking the SparseArray in ascending key order.
	 */
	SparseArray<HashMap<String,String>> filterParams = new SparseArray<HashMap<String, String>>();
	HolidayListFreeStyleAdapter contentAdapter;
	HolidayListFreeStyleAdapter headAdapter;
	private ListView headList;
	private ListView contentList;
	PullToRefreshScrollView scrollView;
	private ArrayList<View> tabViews = new ArrayList<View>();
	LoadingLayout1 loadingLayout;
	boolean firstPage = true;
	/**
	 * One-based page number, sent as "pageNum" and also used to build idKey in reportCmPage.
	 */
	int pageNum = 1;
	
	/**
	 * From the "hiddenTop" argument. When true, the sort view stays gone with no listeners
	 * attached, and an empty result shows one fixed message.
	 */
	private boolean hiddenTop;

	/**
	 * Each channel array holds seven codes. setupSortTabs copies indices 3 to 5, so every array
	 * needs at least six entries.
	 */
	private String[] cjyTagCodes = new String[]{"CJY030","CJY031","CJY032","CJY033","CJY034","CJY035","CJY036"};
	private String[] gnTagCodes = new String[]{"GN030","GN031","GN032","GN033","GN034","GN035","GN036"};
	private String[] zbyTagCodes = new String[]{"ZBY030","ZBY031","ZBY032","ZBY033","ZBY034","ZBY035","ZBY036"};
	private String[] defaultTagCodes = new String[]{"IDS","IDS","IDS","IDS","IDS","IDS","IDS"};

	/**
	 * Re-read at the start of every requestList call.
	 */
	boolean networkAvailable = true;
	/**
	 * Built once by buildTypeLabel in readArguments and added to every click reported by
	 * reportClick.
	 */
	String typeLabel = "";
	private ImageButton historyButton;
    boolean pendingSort = true;
    public HolidayFreeStyleListFragment() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        initSearchType();
    }
    
    private void readArguments() {
        // With no arguments, or an empty keyword below, the host activity is finished and the
        // method returns early. The other fields keep their defaults, and onCreate still goes on
        // to initSearchType.
        Bundle args = getArguments();
        if (args == null) {
            getActivity().finish();
            return;
        }
        keyword = args.getString("keyword");
        if (StringUtils.isEmpty(keyword)) {
            getActivity().finish();
            return;
        }
        categoryId = args.getString("categoryId");
        routeType = args.getString("routeType");
        wordBelong = args.getString("word_belong");
        homeSearch = args.getBoolean("homeSearch");
        hiddenTop = args.getBoolean("hiddenTop");
        comeFrom = args.getString("from");

        fromType = com.alsaria.base.config.ChannelConfig.fromType;

        // The current city is the default departure. For fromType 1 to 3, initSearchType later
        // replaces it with the channel city.
        CitySelectedModel city = com.alsaria.base.util.LocationUtils.getCurrentCity(getActivity());
        fromDestName = city.getName();
        fromDestId = city.getFromDestId();

        LogUtil.d("HolidayAbroadListFragment...initParams()...keyword:" + keyword +
                ",,categoryId:" + categoryId + ",,routeType: " + routeType + ",,channel:" + wordBelong +
                ",,homeSearch:" + homeSearch + ",,comeFrom:" + comeFrom + ",,from:" + fromType +
                ",,fromDest:" + fromDestName + ",,fromDestId:" + fromDestId);

        // Replaces the map built at field initialization, so filtering starts empty for this
        // keyword.
        filterParams = new SparseArray<HashMap<String, String>>();
        // Runs after routeType, homeSearch and comeFrom are read, because the label depends on all
        // three.
        buildTypeLabel();

        screenWidth = DisplayUtils.getScreenWidth(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent, the layout's root layout_ attributes are not applied at inflation.
        View root = inflater.inflate(R.layout.holiday_list_fragment, null);
        bindViews(root);
        // Needs categoryCodes, which onCreate has already set through initSearchType.
        setupSortTabs(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The head and content lists use separate instances of the same adapter class with the
        // same routeType, and each list has its own click listener.
        contentAdapter = new HolidayListFreeStyleAdapter(getActivity(), routeType);
        contentList.setAdapter(contentAdapter);
        contentList.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
        contentList.setDividerHeight(1);
        contentList.setFooterDividersEnabled(false);
        contentList.setOnItemClickListener(contentItemClickListener);
        headAdapter = new HolidayListFreeStyleAdapter(getActivity(), routeType);
        headList.setAdapter(headAdapter);
        headList.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
        headList.setDividerHeight(1);
        headList.setOnItemClickListener(headItemClickListener);
        // The first page is loaded with resetUi true, so it goes through loadingLayout.
        requestList(true);
    }

    private void bindViews(View root) {

        loadingLayout = (LoadingLayout1) root.findViewById(R.id.load_view);
        scrollView = (PullToRefreshScrollView) root.findViewById(R.id.holiday_pull_scrollview);
        scrollView.setOnRefreshListener(this);

        ((MyScrollView) scrollView.getRefreshableView()).setScrollChangeListener(new ScrollChangeListener(this));
        ((MyScrollView) scrollView.getRefreshableView()).setOnTouchListener(new ScrollTouchListener(this));

        headList = (WrapHeightListView) root.findViewById(R.id.head_list);
        contentList = (WrapHeightListView) root.findViewById(R.id.content_list);
        sortView = (HolidayAbroadListSortView) root.findViewById(R.id.expandtab_view);
        sortView.setRouteType(routeType);

        historyButton = (ImageButton) root.findViewById(R.id.history_btn);
        historyButton.setOnClickListener(historyClickListener);

        topButton = (ImageButton) root.findViewById(R.id.top_btn);
        topButton.setOnClickListener(new TopButtonClickListener(this));

        headLayout = (LinearLayout) root.findViewById(R.id.head_layout);
        // The head list's container starts hidden.
        headLayout.setVisibility(View.GONE);
    }
    
    @SuppressLint("NewApi")
    private void setupSortTabs(View root) {
        // The end index of copyOfRange is exclusive. For gnTagCodes this yields "GN033", "GN034"
        // and "GN035".
        String[] subCodes = Arrays.copyOfRange(categoryCodes, 3, 6);
        sortView.setTagCodes(subCodes);
        if (hiddenTop) {
            // When hidden, the sort view gets neither the tab listener nor the dismiss listener,
            // so onDismiss is not reached from it.
            sortView.setVisibility(View.GONE);
        } else {
            sortView.setVisibility(View.VISIBLE);
            sortView.setOnTabSelectListener(sortSelectListener);
            sortView.setOnDismissListener(this);
        }
    }
    
    private void requestList(boolean resetUi) {
        networkAvailable = DisplayUtils.isNetworkAvailable(getActivity());

        // A new listener, bound to this fragment, is created for every request.
        RequestListener l = new RequestListener(this);
        RequestParams params = buildRequestParams();
        // resetUi true goes through loadingLayout. false calls requestPage directly, as
        // refreshData, onDismiss-free paging and onPullUpToRefresh() do.
        if (resetUi) {
            loadingLayout.request(searchType, params, l);
        } else {
            RequestManager.requestPage(getActivity(),
                    searchType, params, l);
        }
    }

    final void showNoData() {
        // loadingLayout is null until bindViews runs. Even then, the search record and the report
        // below still run.
        if (loadingLayout != null) {
            LogUtil.d("noDataNotifiy()...isFillter..." + filterMode);
            if (hiddenTop) {
                loadingLayout.showEmpty("没有找到合适的度假线路");
            } else {
                if (!filterMode) {
                    loadingLayout.showEmpty("没有找到符合条件的线路\n请修改筛选条件再重新查询");
                } else {
                    loadingLayout.showEmpty("没有找到符合条件的线路\n请尝试换个关键词试试");
                }
            }
        }
        // The keyword is saved as a search record with the flag true, even though the result is
        // empty.
        com.alsaria.base.util.SearchRecordUtil.save(getActivity(), keyword, true);
        // Reports no data using the field pageNum, and hasData false sends the noData branches.
        reportCmPage(false, true, pageNum);
    }

    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        // Parameters from the sort view's current selection are put first, before the fixed ones
        // below.
        sortView.fillParams(params, sortView.getSelection());
        if ("from_v5_index".equals(comeFrom)){
            params.put("homeSearch", "1");
        }
        params.put("categoryId", categoryId);
        params.put("keyword", keyword);
        params.put("pageNum", "" + pageNum);
        params.put("routeType", routeType);
        params.put("fromDest", fromDestName);
        params.put("fromDestId", fromDestId);
        // The page size is fixed at 30 routes per request.
        params.put("pageSize", "30");
        params.put("channel", wordBelong);
        params.put("homeSearch", homeSearch);
        for (int i = 0; i < filterParams.size(); i++) {
			for (Map.Entry<String, String> pair : filterParams.valueAt(i).entrySet()) {
				params.put(pair.getKey(), pair.getValue());
			}
		}
        if (!StringUtils.isEmpty(sortType)) {
            params.put("sort", sortType);
        }
        LogUtil.d("...initRequestParams()...sort: " + sortType + ",,,params: " + params);
        return params;
    }
    
    //重置页码，是否清除sort
    private void resetPaging(boolean resetType) {
        // reachedEnd must be cleared together with the page number, or onPullUpToRefresh() would stop paging after
        // a refresh.
        pageNum = 1;
        reachedEnd = false;
        if (resetType) {
            sortType = "";
        }
    }
    
    final void refreshData(boolean resetFooter) {
        // Paging restarts at page 1 but the sort type is kept. filterMode true makes an empty
        // result suggest a different keyword.
        resetPaging(false);
        filterMode = true;
        // The path from onPullDownToRefresh() passes true and shows no loading dialog.
        if (!resetFooter) {
            showLoadingDialog();
        } 
        // resetUi is false, so the request goes straight to RequestManager.requestPage without
        // loadingLayout.
        requestList(false);
    }
    
    // sort dismiss
    @Override
    public void onDismiss() {
        // Restarts at page 1 with the sort kept. filterMode false makes an empty result suggest
        // changing the filters, and resetUi true goes through loadingLayout.
        resetPaging(false);
        filterMode = false; 
        requestList(true);
    }

    private void initSearchType() {
        // For example, fromType 2 picks cjyTagCodes, records "CJY030", and takes its departure
        // from the "CJY" channel city.
        switch (fromType) {
        case 1:
            categoryCodes = gnTagCodes;
            StatisticsUtil.recordPage(getActivity(), categoryCodes[0]);
            searchType = RequestType.HOLIDAY_SEARCH;
            fromDestName = LocationUtils.getChannelCity(getActivity(), "GNY").getName();
            fromDestId = LocationUtils.getChannelCity(getActivity(), "GNY").getFromDestId();
            break;
        case 2:
            categoryCodes = cjyTagCodes;
            StatisticsUtil.recordPage(getActivity(), categoryCodes[0]);
            searchType = RequestType.HOLIDAY_SEARCH;
            fromDestName = LocationUtils.getChannelCity(getActivity(), "CJY").getName();
            fromDestId = LocationUtils.getChannelCity(getActivity(), "CJY").getFromDestId();
            break;
        case 3:
            categoryCodes = zbyTagCodes;
            StatisticsUtil.recordPage(getActivity(), categoryCodes[0]);
            searchType = RequestType.HOLIDAY_SEARCH;
            fromDestName = LocationUtils.getChannelCity(getActivity(), "ZBY").getName();
            fromDestId = LocationUtils.getChannelCity(getActivity(), "ZBY").getFromDestId();
            break;
        // fromType 4 shares gnTagCodes with fromType 1 but keeps the current-city departure set in
        // readArguments.
        case 4:
            categoryCodes = gnTagCodes;
            StatisticsUtil.recordPage(getActivity(), categoryCodes[0]);
            searchType = RequestType.HOLIDAY_SEARCH;
            break;
        }
        // A fromType that matches no case, such as 0, leaves searchType null at this point, so the
        // "IDS" codes and HOLIDAY_SEARCH apply.
        if (searchType == null) {
            categoryCodes = defaultTagCodes;
            StatisticsUtil.recordPage(getActivity(), categoryCodes[0]);
            searchType = RequestType.HOLIDAY_SEARCH;
        }
    }

    final void reportCmPage(boolean hasData, boolean noData, int pageNum) {
        LogUtil.d("AbroadListFragment returnCMPage from:" + fromType + ",,isResutl:" + hasData + ",,isNoData:" + noData + ",,homeSearch:" + homeSearch);
        // The pageNum parameter shadows the field. idKey and the no-result views use the field,
        // while the found-result views use the argument. For example, keyword "三亚" with field
        // pageNum 2 gives "三亚_2".
        String idKey = new StringBuffer().append(keyword).append("_").append(this.pageNum).toString();
        // Home-search page views are sent in addition to the fromType-specific report below. When
        // hasData and noData are both false, nothing is sent.
        if (homeSearch) {
            if (hasData) {
                EventTracker.trackPageView(getActivity(), CmViews.INDEXSEARCH_PAGENUM_PAV741, null, null, "PagePath", keyword, String.valueOf(pageNum), idKey);
            } else if (noData) {
                EventTracker.trackPageView(getActivity(), CmViews.INDEXSEARCH_PAGENUM_NORESULT_PAV741, null, null, "PagePath", keyword, String.valueOf(this.pageNum), idKey);
            }
        }
        // fromType 0 reports a click instead of a page view. fromType 4 and any unmatched value
        // report nothing here.
        switch (fromType) {
        case 0:
            if (hasData) {
                reportClick("");
            } else if (noData) {
                reportClick("无结果");
            }
            break;
        case 1:
            if (hasData) {
                // 国内游个性
                EventTracker.trackPageView(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCH_INBOUNDLINE, null, null, "PagePath", keyword, String.valueOf(pageNum), idKey);
            } else if (noData) {
                EventTracker.trackPageView(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_INBOUNDLINE, null, null, "PagePath", keyword, String.valueOf(this.pageNum), idKey);
            }
            break;
        case 2:
            if (hasData) {
                // 出境游个性
                EventTracker.trackPageView(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCH_OUTBOUNDLINE, null, null, "PagePath", keyword, String.valueOf(pageNum), idKey);
            } else if (noData) {
                EventTracker.trackPageView(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_OUTBOUNDLINE, null, null, "PagePath", keyword, String.valueOf(this.pageNum), idKey);
            }
            break;
        case 3:
            if (hasData) {
                // 周边游个性
                EventTracker.trackPageView(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCH_AROUNDLINE, null, null, "PagePath", keyword, String.valueOf(pageNum), idKey);
            } else if (noData) {
                EventTracker.trackPageView(getActivity(), CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_AROUNDLINE, null, null, "PagePath", keyword, String.valueOf(this.pageNum), idKey);
            }
            break;
        }
    }
    
    private void reportClick(String state) {
        // For example, typeLabel "国内游-跟团游-" with state "无结果" gives "搜索-国内游-跟团游-无结果".
        com.alsaria.base.util.EventTracker.trackClick(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760, "搜索-" + typeLabel + state);
    }

    /**
     * Example: comeFrom "from_domestic" with routeType "GROUP" gives "国内游-跟团游-". A home search
     * gets "首页-"; any other comeFrom, including null, gets the "线路-" prefix.
     */
    private String buildTypeLabel() {
        String typeStr = routeTypeLabel(routeType);
        if (homeSearch) {
            typeLabel = "首页-" + typeStr;
        } else if ("abroad".equals(comeFrom) || "from_abroad".equals(comeFrom)) {
            typeLabel = "出境游-" + typeStr;
        } else if ("domestic".equals(comeFrom) || "from_domestic".equals(comeFrom)) {
            typeLabel = "国内游-" + typeStr;
        } else if ("nearby".equals(comeFrom) || "from_nearby".equals(comeFrom)) {
            typeLabel = "周边游-" + typeStr;
        } else {
            typeLabel = "线路-" + typeStr;
        }
        LogUtil.d("returnTypeStr() business: " + typeLabel + ",typeStr:" + typeStr);
        return typeLabel;
    }
    
    private String routeTypeLabel(String routeType) {
        // A null or unlisted routeType gives "". A home search then gets just "首页-".
        String typeStr = "";
        if ("SCENICTOUR".equals(routeType)) {
            typeStr = "景+酒-";
        } else if ("FREETOUR".equals(routeType)) {
            typeStr = "机+酒-";
        } else if ("GROUP".equals(routeType)) {
            typeStr = "跟团游-";
        } else if ("FREESCENICTOUR".equals(routeType)) {
            typeStr = "自由行-";
        } else if ("LOCAL".equals(routeType)) {
            typeStr = "当地游-";
        } else if ("PLAY".equals(routeType)) {
            typeStr = "机票-";
        } else if ("FREEOTHERTOUR".equals(routeType)) {
            typeStr = "未知-";
        }
        return typeStr;
    }
    
    /**
     * These listener fields are set during field initialization. Each one holds a reference to
     * this fragment.
     */
    private AdapterView.OnItemClickListener headItemClickListener = new HeadItemClickListener(this);

    private AdapterView.OnItemClickListener contentItemClickListener = new ContentItemClickListener(this);
    
    private BaseTabSortView.OnTabSelectListener sortSelectListener = new SortTabSelectListener(this);

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Passing true skips the loading dialog. The sort view (unless hiddenTop) and host header
        // are shown again afterwards.
        refreshData(true);
        if (!hiddenTop) {
            sortView.setVisibility(View.VISIBLE);
        }
        if (getActivity() instanceof HolidayAbroadListActivity) {
            ((HolidayAbroadListActivity) getActivity()).setHeaderVisible(true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests again with the current pageNum, without resetting it, and bypasses
        // loadingLayout.
        if (!reachedEnd) {
            requestList(false);
        } else {
            // At the end, no request is sent. The sort view and host header are hidden, and
            // onRefreshComplete stops the pull-up indicator directly, because no response will
            // arrive to stop it.
            sortView.setVisibility(View.GONE);
            if (getActivity() instanceof HolidayAbroadListActivity) {
                ((HolidayAbroadListActivity) getActivity()).setHeaderVisible(false);
            }
            scrollView.onRefreshComplete();
        }
    }
    
    /**
     * Attached to the history button in bindViews.
     */
    View.OnClickListener historyClickListener = new HistoryClickListener(this);
}
