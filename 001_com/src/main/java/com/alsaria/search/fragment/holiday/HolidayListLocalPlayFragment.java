/*
 * Shows a paged list of local-play products from the SEARCH_SHOW endpoint, with a three-tab sort
 * and filter bar and a SearchCheckView strip above it. Arguments are read in onCreate and views
 * are bound in onCreateView; onActivityCreated attaches the adapter and sends the first request.
 * Tab picks and the check view copy codes from the sort view's condition list into sortOrder, dest
 * and playMethodTypeIds, reset pageIndex to 1 and request again. The response handler replaces or
 * appends rows, advances pageIndex itself while pages remain, and rebuilds the sort bar from the
 * returned conditions. An empty first page is reported through CmViewTracker.
 */
package com.alsaria.search.fragment.holiday;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.resource.other.CmViews;
import com.alsaria.search.R;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.adapter.holiday.HolidayListLocalPlayAdapter;
import com.alsaria.search.view.HolidayListLocalPlaySortView;
import com.alsaria.search.view.SearchCheckView;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayListLocalPlayFragment extends LvmmBaseFragment implements PopupWindow.OnDismissListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private LoadingLayout1 loadingLayout; // 标准的load提示UI

    HolidayListLocalPlaySortView sortView;

    PullToRefreshListView refreshListView;
    ListView listView;

    HolidayListLocalPlayAdapter adapter;

    boolean needReload = true;

    /**
     * Code from sort tab 1. It stays null until that tab or the check view sets it, and is sent as
     * is.
     */
    String playMethodTypeIds;
    String sortOrder;
    String dest;// 目的城市
    String keyword;//关键字

    private boolean homeSearch;
    private String from;

    String tabNames = null;
    /**
     * Sent as act in filter reports and set to "0" after each report.
     */
    String actCode = "0";

    /**
     * Replaced on each response by the returned conditions, and on each tab pick by the sort
     * view's list. The handlers index it at 0, 1 and 2.
     */
    ArrayList<RopGroupbuyQueryConditions> queryConditions;

    /**
     * Unlike the hotel list, this is advanced by the response handler when more pages exist, not
     * by pull-up.
     */
    int pageIndex = 1;
    List<RopGroupbuyQueryConditionsProd> productConditions;

    int spareCount;
    int spareIndex;

    SearchCheckView searchCheckView;
    ImageButton topButton;

    private ImageButton historyButton;

    public HolidayListLocalPlayFragment() {
        super();
        // only references ClassVerifier; has no effect
        if (ClassVerifier.ACTIVE) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists, so keyword and the from flags are ready when
        // the first request is built.
        readArguments();
    }

    /**
     * 初始化入参
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle==null){
            // Without arguments, the host activity is closed and no fields are set.
            getActivity().finish();
        }else {
            keyword = bundle.getString("keyword");
            from = bundle.getString("from");
            homeSearch = bundle.getBoolean("homeSearch");
            tabNames = bundle.getString("TABNAMES");
            LogUtil.log("HolidayListLocalPlayFragment comFrom:"+from+",,homeSearch:"+homeSearch+",,tabName:"+tabNames);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not applied against a
        // container. Views are bound right away.
        View view = inflater.inflate(R.layout.holiday_list_local_play_fragment,null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view){
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.tick_pull_listview);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        sortView = (HolidayListLocalPlaySortView) view.findViewById(R.id.tabSortView);
        sortView.setCallback(new BaseTabSortView.IndexSelectionCallback() {

            @Override
            public void onIndexSelection(int index, SparseArray<RopGroupbuyQueryConditionsProd> conditions) {
                // The conditions are stored on the sort view first; onCheck later reads them back
                // through getCurrentConditions.
                sortView.setCurrentConditions(conditions);
                // The report is sent before the fields change, so it carries the previous sort,
                // dest and play-type values.
                reportFilterClick(conditions.get(index) == null ? "" : conditions.get(index).getCode());
                // Tab 0 sets both sortOrder and dest, tab 1 sets playMethodTypeIds, and tab 2 also
                // writes sortOrder, so whichever of tabs 0 and 2 was picked last decides the sort.
                // Each pick restarts at page 1 with the overlay.
                if (index == 0) {
                    queryConditions = sortView.getQueryConditionsList();
                    sortOrder = queryConditions.get(index).getCode();
                    dest = conditions.get(index).getCode();
                    pageIndex = 1;
                    requestSearch(true);
                } else if (index == 1) {
                    queryConditions = sortView.getQueryConditionsList();
                    playMethodTypeIds = queryConditions.get(index).getCode();
                    pageIndex = 1;
                    requestSearch(true);

                } else if (index == 2) {
                    queryConditions = sortView.getQueryConditionsList();
                    sortOrder = queryConditions.get(index).getCode();
                    pageIndex = 1;
                    requestSearch(true);

                }
            }
        });
        sortView.setOnDismissListener(this);

        historyButton = (ImageButton) view.findViewById(R.id.history_btn);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        topButton = (ImageButton) view.findViewById(R.id.top_btn);
        // Jumps to the first row and hides itself until the list scrolls past position 2 again.
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
                topButton.setVisibility(View.GONE);
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Called on every touch; returning false keeps the list's own scrolling and
                // clicks.
                refreshListView.setParentScrollAble(true);
                return false;
            }
        });

        searchCheckView = (SearchCheckView) view.findViewById(R.id.localPlay_searchCheck);
        searchCheckView.setOnCheckListener(new SearchCheckView.OnCheckListener() {

            @Override
            public void onCheck() {
                // Re-reads all three values from the sort view at once, from entries 0 and 1, then
                // restarts from page 1.
                queryConditions = sortView.getQueryConditionsList();
                sortOrder = queryConditions.get(0).getCode();
                dest = sortView.getCurrentConditions().get(0).getCode();
                playMethodTypeIds = sortView.getQueryConditionsList().get(1).getCode();
                pageIndex = 1;
                requestSearch(true);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in bindViews; listView already exists because onCreateView ran
        // first.
        adapter = new HolidayListLocalPlayAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                LocalplayListModel model = null;
                // Position 0 is rejected. The upper bound subtracts spareIndex before comparing
                // with adapter.getCount(), and clicks outside the bounds return.
                if (position - 1 - spareIndex < adapter.getCount() && position - 1 >= 0) {
                    model = (LocalplayListModel) parent.getAdapter().getItem(position);
                } else {
                    return;
                }

                if (model != null) {
                    WebViewUtils.jumpUrlByWebView(getActivity(), model.getUrl(), "", model.getProductName(),
                            TagUtils.PAGE_ID_HOLIDAYABROAD_LOCAL_PLAY, model.getProductId(), DataCollector.EVENT_ID_590);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Lets the adapter react whenever the scroll state changes.
                adapter.onScroll();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 隐藏scrollview
                searchCheckView.setScrollerViewVisible(View.GONE);
                // 控制滑动时返回顶部按钮的显隐
                if (firstVisibleItem > 2) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });

        needReload = true;
        // First load of page 1 with the loading overlay.
        requestSearch(true);
    }

    private void requestSearch(boolean showLoading) {
        RequestParams params = buildParams();
        // Both paths use the same endpoint and listener; the only difference is whether the
        // loading overlay is shown.
        if (showLoading){
            loadingLayout.postForm(Urls.UrlEnum.SEARCH_SHOW, params, responseListener);
        }else {
            HttpClient.postForm(getActivity(), Urls.UrlEnum.SEARCH_SHOW, params, responseListener);
        }
    }

    /**
     * 上报筛选功能
     */
    private void reportFilterClick(String label) {
        RequestParams params = new RequestParams();
        // Values are sent as currently stored, so they may still be null before any tab has been
        // picked.
        params.put("sort", sortOrder);
        params.put("playMethodTypeIds", playMethodTypeIds);
        params.put("dest", dest);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sk", keyword);
        paramMap.put("lab", label);
        paramMap.put("pag", pageIndex + "");
        paramMap.put("act", actCode);
        DataCollector.collect(paramMap, "click", "3SouSmda", "filter", params);
        actCode = "0";
    }

    private RequestParams buildParams() {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        // pageNum is one-based with a fixed page size of 30; null fields are put as they are.
        params.put("pageNum", pageIndex + "");
        params.put("sort", sortOrder);
        params.put("pageSize", "30");
        params.put("playMethodTypeIds", playMethodTypeIds);
        params.put("dest", dest);//目的城市
        return params;
    }

    /**
     * 更新筛选条项
     */
    final void updateSortView(){
        sortView.setVisibility(View.VISIBLE);
        // Clears the old entries and rebuilds the bar from the latest queryConditions with an
        // empty selection array.
        sortView.getConditions().clear();
        sortView.setConditions(queryConditions, new RopGroupbuyQueryConditionsProd[0]);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Resetting to page 1 makes the response handler clear the adapter before adding rows.
        pageIndex = 1;
        requestSearch(true);
        sortView.setVisibility(View.VISIBLE);
        if (getActivity() instanceof HolidayAbroadListActivity) {
            ((HolidayAbroadListActivity) getActivity()).updateIconVisibility(true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Sends the current pageIndex, which the previous response already advanced when more
        // pages existed.
        requestSearch(false);
    }

    /**
     * 网络请求回调监听器.
     */
    HttpCallback responseListener = new HttpCallback() {

        @Override
        public void onFail(int requestCode, int statusCode, String header, String errorMessage) {
            super.onFail(requestCode, statusCode, header, errorMessage);
            // Stops the refresh spinner after a failed request.
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(int requestCode, int statusCode, String response) {

            FreeWalkListModel model = JSON.parseObject(response, FreeWalkListModel.class);
            // Without a model or vo, the spinner is stopped and the list is left unchanged.
            if (model == null || model.getVo() == null) {
                refreshListView.onRefreshComplete();
                return;
            }

            FreeProdVo productPageVo = model.getVo();

            SearchCheckVo searchCheckVo = model.getCopyWriter();
            // The check view is told whether the request succeeded with a non-empty product list.
            searchCheckView.setData(searchCheckVo, HttpClient.isSuccess(statusCode, response) && productPageVo.getList() != null && !productPageVo.getList().isEmpty());

            queryConditions = productPageVo.getConditions();

            // The sort bar is rebuilt only when requestCode equals Constant.DEFAULT_REQUEST_CODE.
            if (requestCode == Constant.DEFAULT_REQUEST_CODE)
                updateSortView();
            int size;
                if (productPageVo.getList() != null) {
                    size = productPageVo.getList().size();
                    // On the first page the adapter is cleared. For the default request code, the
                    // selection array is reset to one empty slot per condition. An empty first
                    // page is reported.
                    if (pageIndex <= 1) {
                        adapter.clear();
                        if (sortView != null) {
                            if (requestCode == Constant.DEFAULT_REQUEST_CODE) {
                                sortView.setCurrentConditionsWrapper(new RopGroupbuyQueryConditionsProd[queryConditions.size()]);
                            }
                        }
                        if (size == 0)
                            trackNoResult();

                    }
                    // Both extras are hidden first; the last-page branch below may show them
                    // again.
                    searchCheckView.setAllCityVisibility(false);
                    searchCheckView.setSelectVisibility(false);
                    if (productPageVo.getList().isEmpty()) {
                        needReload = true;
                        refreshListView.setHasMoreData(false);
                        // The empty view's tap opens the filter tab, then saves the selection
                        // array, clears the conditions and restores that array.
                        if (pageIndex <= 1) {
                            loadingLayout.showEmpty("kb_stjg", "没有符合要求的当地玩乐产品，请尝试放宽搜索条件", "重新进行筛选");
                            loadingLayout.getProgress().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sortView.toggleTab();
                                    RopGroupbuyQueryConditionsProd[] prods = sortView.getCurrentConditionsWrapper();
                                    sortView.clearConditions();
                                    sortView.setCurrentConditionsWrapper(prods);
                                }
                            });
                        }
                    } else {
                        needReload = false;
                        if (pageIndex <= 1) {
                            // The loading view is cleared here only for a first page from the
                            // all-city request.
                            if (requestCode == Constants.REQUEST_CODE_ALLCITY) {
                                loadingLayout.success(false);
                            }
                        }
                        adapter.add(productPageVo.getList());
                    }
                    size = adapter.getAll().size();
                    // For example, with 3 total pages, pageIndex goes from 1 to 2; after page 3
                    // loads, has-more is turned off.
                    if (model.getTotalPages() > pageIndex) {
                        // has more
                        pageIndex += 1;
                    } else {// 请求错误，或者加载至末页
                        refreshListView.setHasMoreData(false);
                        // The last page was reached with fewer rows than the total result size, so
                        // the all-city option is offered with its title and request code.
                        if (size < model.getTotalResultSize()) {
                            searchCheckView.setAllCityVisibility(true);
                            searchCheckView.setAllCityData(model.getVo().getAllCityTitle());
                            searchCheckView.setAllCityRequestCode(Constants.REQUEST_CODE_ALLCITY);
                        }
                        // The select strip is shown only when more than 10 rows are loaded and
                        // fewer than the total. For example, 25 of 40 shows it, while 8 of 40 or
                        // 40 of 40 does not.
                        if (adapter.getAll().size() < model.getTotalResultSize() && adapter.getAll().size() > 10) {
                            searchCheckView.setSelectVisibility(true);
                        }
                    }
                }


            // Runs on every path after a model with vo: the spinner stops and the host activity
            // gets the loaded row count.
            refreshListView.onRefreshComplete();
            if (getActivity() instanceof HolidayAbroadListActivity) {
                ((HolidayAbroadListActivity) getActivity()).updateCount(true, adapter.getAll().size() + "");
            }

        }
    };

    /**
     * 上报无搜索结果.
     */
    final void trackNoResult() {
        CmViews cmviews = getCmViews();
        // Nothing is reported when no entry matches. The event text joins the current station
        // name, tabNames and keyword with underscores before the no-result suffix.
        if (cmviews != null) {
            String prefix = LocationHelper.getCurrentStation(getActivity()).getStationName() + "_";
            // 上报无搜索结果的错误
            CmViewTracker.trackEvent(getActivity(), cmviews, null, null, "PagePath", keyword, "0",
                    "LOCALPLAY", new Object[] { prefix + tabNames + "_" + keyword + "_无结果" });
        }
    }

    /**
     * 区分入口，上报不同统计key .
     */
    final CmViews getCmViews(){
        CmViews tempCmViews = null;
        // homeSearch takes precedence over from. The result is null when neither homeSearch nor
        // any known from value applies.
        if(homeSearch){
            tempCmViews = CmViews.ADINDEX_SEARCH_NEWPAV790;//首页当地玩乐筛选
        }else if("abroad".equals(from) || "from_abroad".equals(from)){
            tempCmViews = CmViews.ADABROAD_SEARCH_NEWPAV790;//出境当地玩乐筛选
        }else if ("domestic".equals(from) || "from_domestic".equals(from)) {
            tempCmViews = CmViews.ADINBOUND_SEARCH_NEWPAV790;//国内当地玩乐筛选
        } else if("nearby".equals(from) || "from_nearby".equals(from)){
            tempCmViews = CmViews.ADAROUND_SEARCH_NEWPAV790;//周边当地玩乐筛选
        }
        LogUtil.log("HolidayListLocalPlayFragment...returnTypeCm()...tempCmViews: "+tempCmViews);
        return tempCmViews;
    }
}
