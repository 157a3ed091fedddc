/*
 * Lists ticket search results for a keyword in a pull-to-refresh list, 10 per page. The host must
 * call setTabSortView first, because fetchList and updateFilterTabs read tabSortView.
 * onViewCreated wires the list and resets paging, then lazyLoad requests data once the view exists
 * and is visible. fetchList posts the search and builds a URL string used as a cache key.
 * onSearchResponse parses and caches the result, then handleSearchResult appends items, advances
 * pageNum and refreshes the filter tabs. Pull-down, a sort change and filter dismissal restart at
 * page 1, while pull-up loads the next page unless noMoreData is set.
 */
package com.alsaria.ticket.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.ClientTicketSearchVo;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.android.search.pbc.view.filter.View.BaseDynamicTabSortView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.base.fragment.LazyFragment;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.TicketListAdapter;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.utils.ObjectCache;
import com.alsaria.ticket.view.VSTTabSortView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边城市游玩
 */
public class TicketNearbyCitiesFragment extends LazyFragment implements
        AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener,
        BaseDynamicTabSortView.OnConditionChangeListener,
        PullToRefreshBase.OnPullRefreshListener<ListView> {

    private PullToRefreshListView pullListView;
    private ListView listView;
    private VSTTabSortView tabSortView;
    private TicketListAdapter adapter;
    private LoadingLayout1 loadingLayout;

    /**
     * 1-based number of the next page to request. It is advanced only after a response adds new
     * items.
     */
    private int pageNum;
    private String sortOrder;
    private String keyword;// 关键字
    private List<RopGroupbuyQueryConditionsProd> productFilters;// 排序条件
    private ArrayList<RopGroupbuyQueryConditions> filters;
    /**
     * Set from the response's lastPage flag, or to true on an error, an empty first page or a
     * non-1 code. Pull-up then does not request.
     */
    private boolean noMoreData = false;
    /**
     * URL-like string built in fetchList and used as the ObjectCache key for the parsed response.
     */
    private String requestUrl;
    private boolean filterApplied;
    /**
     * When true, lazyLoad requests again even if the adapter already holds items.
     */
    private boolean resultsPending;

    private boolean firstLoad = true;//第一次加载

    protected void resetLazyState() {

    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadArguments();
    }

    public void loadArguments() {
        // Requires an arguments bundle. A missing "keyword" leaves keyword null, which is still
        // sent and formatted.
        Bundle bundle = getArguments();
        keyword = bundle.getString("keyword");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ticket_tab_index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wiring and adapter setup run only while loadingLayout is still null, and an existing
        // adapter is reused.
        if (loadingLayout == null) {
            // This layout's own tab sort view is hidden. The tabs used are the VSTTabSortView
            // supplied through setTabSortView.
            View slidView = view.findViewById(R.id.tabSortView);
            slidView.setVisibility(View.GONE);
            loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
            pullListView = (PullToRefreshListView) view.findViewById(R.id.tick_pull_listview);
            listView = (ListView) pullListView.getRefreshableView();
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
            listView.setDividerHeight(1);
            listView.setHeaderDividersEnabled(false);
            listView.setFooterDividersEnabled(false);

            pullListView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
            if (adapter == null) {
                adapter = new TicketListAdapter(getActivity());
            }
            listView.setAdapter(adapter);
        }
        // Paging and sort are reset before lazyLoad, so its request is for page 1 with an empty
        // sort.
        reloadFirstPage();
        // Marks the view as ready so the guard in lazyLoad can pass.
        created = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {

        // lazyLoad is called from several places. It does nothing until the view exists and the
        // fragment is visible.
        if (!created || !userVisible) {
            return;
        }
        EventTracker.trackEvent(getActivity(), EventIdsVo.MP106);
        // Requests only when no items are loaded or results are pending. Otherwise the loaded
        // items stay and the stored filters are pushed back into the tabs with an empty product
        // array.
        if (adapter.getBeans().size() == 0 || resultsPending) {
            fetchList(true);
        } else {
            tabSortView.setConditions(filters, new RopGroupbuyQueryConditionsProd[0]);
        }

    }

    /**
     * 重置page
     */
    public void resetPaging(boolean resetSort) {
        // resetSort false keeps the chosen sort, as onDismiss needs.
        pageNum = 1;
        noMoreData = false;
        if (resetSort) {
            sortOrder = "";
        }
    }

    /**
     * 重置分页数据
     */
    public void reloadFirstPage() {
        resetPaging(true);
    }

    private void fetchList(boolean showPage) {
        HttpRequestParams params = new HttpRequestParams();
        params.addIntParam("pageNum", pageNum);
        // The page size 10 appears both here and in the cache-key string below, so the two must
        // change together.
        params.addIntParam("pageSize", 10);
        params.addParam("sort", sortOrder);
        params.addParam("keyword", keyword);
        // Filled with pageNum, 10, sortOrder and keyword after the tab filter query is appended.
        // Example: page 2, sort "" and keyword "x" give "&pageNum=2&pageSize=10&sort=&keyword=x"
        // followed by the filter part.
        String httpUrl = "&pageNum=%s&pageSize=%s&sort=%s&keyword=%s";
        httpUrl = httpUrl + tabSortView.buildQueryParams(params, tabSortView.getSelectedProds());
        // This runs after "sort" has been added to params, so it affects only the formatted key
        // and later requests.
        if (StringUtils.isEmpty(sortOrder)) {
            sortOrder = "";
        }
        requestUrl = TicketUrlEnum.TICKET_SEARCH.getMethod() + String.format(httpUrl, pageNum, 10, sortOrder, keyword);
        // Captured per request. onSuccess writes it back so the cache entry is stored under the
        // URL of the request that answered, even if another fetch has changed requestUrl
        // meanwhile.
        final String cacheKey = requestUrl;

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                requestUrl = cacheKey;
                onSearchResponse(content, TicketUrlEnum.TICKET_SEARCH.getMethod());
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                onSearchError(error, TicketUrlEnum.TICKET_SEARCH.getMethod());
            }
        };
        // showPage true goes through loadingLayout and its page-level loading state. Pull refresh
        // and sort changes pass false and post directly.
        if (showPage) {
            loadingLayout.postData(TicketUrlEnum.TICKET_SEARCH, params, callback);
        } else {
            ApiProvider.post(getActivity(), TicketUrlEnum.TICKET_SEARCH, params, callback);
        }
    }

    private void handleSearchResult(final CommonModel<ClientTicketSearchVo> resultModel) {
        try {
            // An empty first page shows a message, ends paging and refreshes the tabs. It returns
            // early, without clearing items already in the adapter.
            if (pageNum == 1 && resultModel != null && (resultModel.data.ticketList == null || resultModel.data.ticketList.size() <= 0)) {
                loadingLayout.showMessage("没有找到符合条件的景点");
                pullListView.onRefreshComplete();
                noMoreData = true;
                updateFilterTabs();
                return;
            }
            loadingLayout.hideLoading();
            // Code 1 is treated as success, and any other code only ends paging.
            if (resultModel.getCode() == 1) {
                resultModel.data.replace();

                // Old items are dropped only when page 1 arrives, so pull-down keeps showing the
                // old list until then.
                if (pageNum == 1) {
                    if (adapter != null && adapter.getBeans() != null) {
                        adapter.getBeans().clear();
                    }
                }

                // Filters and sort filters are replaced only when the response carries a non-empty
                // filter list, so the previous ones are otherwise kept.
                if (resultModel.data.filters != null && resultModel.data.filters.size() > 0) {
                    filters = resultModel.data.filters;
                    productFilters = resultModel.data.sortFilters;

                    if (firstLoad) {
                        firstLoad = false;
                    }
                }

                // If containsAll finds every returned item already present, for example when the
                // same page arrives twice, nothing is added and pageNum stays the same.
                if (!adapter.getBeans().containsAll(resultModel.data.ticketList)) {
                    adapter.getBeans().addAll(resultModel.data.ticketList);
                    adapter.notifyDataSetChanged();
                    if (adapter.getBeans().size() > 0 && pageNum == 1) {
                        listView.setSelection(0);
                    }
                    pageNum++;
                }
                noMoreData = resultModel.data.lastPage;
            } else {
                noMoreData = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            noMoreData = true;
            ToastUtils.showNetworkError(getActivity());
        }
        // The tabs are refreshed and the pull indicator is completed on every path that did not
        // return early.
        updateFilterTabs();

        pullListView.onRefreshComplete();
        pullListView.setNoMoreData(noMoreData);
    }

    /**
     * 更新筛选Tab
     */
    private void updateFilterTabs() {
        // Without filters the tab selection is emptied. With filters, the tabs are rebuilt only
        // when nothing is selected, so the user's current choices survive a reload.
        if (filters == null || filters.size() == 0) {
            tabSortView.getSelectedConditions().clear();
        } else {
            // 如果当前有选项，则不更新
            if (tabSortView.getSelectedConditions() == null || tabSortView.getSelectedConditions().size() == 0) {
                // 清空选择
                tabSortView.clearSelection();
                tabSortView.setConditions(filters, new RopGroupbuyQueryConditionsProd[0]);
                // 再讲完整的排序数据赋予TabBar
                tabSortView.setConditions(productFilters);
            }
        }
    }

    /**
     * Acts only on the search method, and caches a non-null result before handling it. The dialog
     * is dismissed in every case.
     */
    public void onSearchResponse(String content, String url) {

        String ticketRespon = content;
        AppLogger.logInfo("response is:" + content);
        EventTracker.trackEvent(getActivity(), EventIdsVo.MP017);
        if (url.equals(TicketUrlEnum.TICKET_SEARCH.getMethod())) {
            AppLogger.logInfo("TicketSearchListFragment ticketRespon:" + ticketRespon);
            CommonModel<ClientTicketSearchVo> resultModel = (CommonModel<ClientTicketSearchVo>) JsonUtils.fromJsonType(ticketRespon, new TypeToken<CommonModel<ClientTicketSearchVo>>() {
            }.getType());
            if (resultModel != null) {
                ObjectCache.put(requestUrl, resultModel);
            }
            handleSearchResult(resultModel);
        }

        dialogDismiss();
    }

    /**
     * Completes the pull indicator and shows the same toast whether or not the network is
     * connected. Paging state is left unchanged.
     */
    public void onSearchError(Throwable e, String url) {
        e.printStackTrace();
        EventTracker.trackEvent(getActivity(), EventIdsVo.MP018);
        dialogDismiss();
        if (url.equals(TicketUrlEnum.TICKET_SEARCH.getMethod())) {
            if (pullListView != null) {
                pullListView.onRefreshComplete();
            }
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
            } else {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 下拉刷新
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts at page 1 without the loading page. The list is cleared only when that page's
        // response arrives.
        pageNum = 1;
        noMoreData = false;
        fetchList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Past the last page the indicator is completed without a request.
        if (!noMoreData) {
            fetchList(false);
        } else {
            pullListView.onRefreshComplete();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 列表项点击
    ///////////////////////////////////////////////////////////////////////////

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one, so position 0 and out-of-range positions open
        // nothing. Only beans with a non-empty id open the detail screen. List tracking still
        // receives the shifted position.
        int pos = position - 1;
        if (pos >= 0 && pos < adapter.getBeans().size()) {
            if (adapter.getBeans().get(pos) != null && !StringUtils.isEmpty(((RopTicketSearchBean) adapter.getBeans().get(pos)).getId())) {
                EventTracker.trackFormattedEvent(getActivity(), EventIdsVo.MP107, ((RopTicketSearchBean) adapter.getBeans().get(pos)).getProductName());
                Bundle bundle = new Bundle();
                AppLogger.logInfo("ticet placeid:" + ((RopTicketSearchBean) adapter.getBeans().get(pos)).getId());
                bundle.putString("productId", "" + ((RopTicketSearchBean) adapter.getBeans().get(pos)).getId());
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(getActivity(), "ticket/TicketDetailActivity", intent);
            }
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, pos);
    }

    /**
     * 排序字段选中
     */
    @Override
    public void onConditionChanged(String sort, String text) {
        // A "key=value" sort keeps the part after the first "=". Example: "sort=price" becomes
        // "price", while a value without "=", or null, is kept as given.
        if (sort != null && sort.contains("=")) {
            sortOrder = sort.split("=")[1];
        } else {
            sortOrder = sort;
        }
        pageNum = 1;
        noMoreData = false;
        // The dialog shown here is dismissed in onSearchResponse or onSearchError.
        dialogShow();
        fetchList(false);
    }

    /**
     * 筛选窗口关闭：重新搜索数据
     */
    @Override
    public void onDismiss() {
        // Nothing is refetched before any filters have loaded. Otherwise paging restarts at page 1
        // with the current sort.
        if (filters == null) {
            return;
        }
        resetPaging(false);
        fetchList(true);
    }

    public void setTabSortView(VSTTabSortView tabSortView) {
        // Must be called before any fetch, because fetchList, lazyLoad and updateFilterTabs all
        // use this view.
        this.tabSortView = tabSortView;
    }

    public void setResultsPending(boolean resultsPending) {
        // Read by lazyLoad to force a new request when the fragment becomes visible.
        this.resultsPending = resultsPending;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }
}
