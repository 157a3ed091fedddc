/*
 * Shows paged ticket search results for a keyword from the fragment arguments inside a lazily
 * loaded page. It uses a tab sort view supplied by its host through setTabSortView, not the one in
 * its own layout. onViewCreated builds the list and marks the view ready, and loadData fetches
 * only when the view is ready and the page is visible. If results are already held, loadData skips
 * the fetch unless setNeedReload asked for one. Each request goes from loadTickets through
 * NearbyTicketSearchCallback to requestFinished, which parses and caches the response and hands it
 * to showSearchResult to fill the adapter and advance pageNum.
 */
package com.tellevio.android.ticket.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ReferenceQueueUtils;
import com.tellevio.android.ticket.adapter.TicketListAfterAdapter;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.tellevio.android.ticket.model.search.ClientTicketSearchVo;
import com.tellevio.android.view.VSTTabSortView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.LazyFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.bean.RopGroupbuyQueryConditions;
import com.alsaria.base.http.CmsConstants.ApiEndpointType;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.f.PageRouter;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class TicketNearbyCitiesFragment extends LazyFragment implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, BaseTabSortView.OnSortSelectedListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private ListView listView;
    private PullToRefreshListView pullListView;
    private TicketListAfterAdapter adapter;
    /**
     * Supplied by the host and needed before loadData reaches loadTickets, which reads its
     * selected conditions.
     */
    private VSTTabSortView tabSortView;
    private boolean lastPage = false;
    /**
     * The page to request next. It is raised only when a page of new items is appended.
     */
    private int pageNum;
    private LoadingLayout1 loadingLayout;
    private String keyword;
    private String sortKey;
    private boolean firstLoad = true;
    /**
     * Conditions from the latest response that carried any, used to fill the shared tab view.
     */
    private ArrayList<RopGroupbuyQueryConditions> conditions;
    private String searchUrl;
    /**
     * Makes loadData fetch even when the adapter already holds items.
     */
    private boolean needReload;
    /**
     * When true, showSearchResult skips its page-view events, while the other tracking events are
     * still sent.
     */
    private boolean silent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    public void readArguments() {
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
        // The views are looked up and the adapter attached only while loadingLayout is still null.
        // Later calls keep the references found the first time.
        if (loadingLayout == null) {
            // The layout's own tab view stays hidden, and filtering goes through the host-supplied
            // one.
            view.findViewById(R.id.tabSortView).setVisibility(View.GONE);
            loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
            pullListView = (PullToRefreshListView) view.findViewById(R.id.tick_pull_listview);
            listView = pullListView.getRefreshableView();
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
            listView.setDividerHeight(1);

            pullListView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);

            if (adapter == null) {
                adapter = new TicketListAfterAdapter(getActivity(), true);
            }
            listView.setAdapter(adapter);
        }

        // Resets paging and sort and marks the view ready. loadData still waits for the page to be
        // visible.
        refreshFromStart();
        activityCreated = true;
        loadData();
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void loadData() {
        if (!activityCreated || !userVisible) {
            return;
        }
        EventTracker.onEvent(getActivity(), EventIdsVo.MP106);

        // A first visit, or one flagged by setNeedReload, fetches behind the loading layout.
        // Otherwise the stored conditions are put back on the shared tab view.
        if (adapter.getBeans().size() == 0 || needReload) {
            loadTickets(true);
        } else {
            tabSortView.setConditions(conditions);
        }
    }

    public void resetPaging(boolean resetSort) {
        pageNum = 1;
        lastPage = false;
        if (resetSort) {
            sortKey = "";
        }
    }

    public void refreshFromStart() {
        resetPaging(true);
    }

    /**
     * Builds the search request for pageNum, 10 per page, plus sortKey, keyword and the tab view's
     * selected conditions, and records the full URL in searchUrl for caching. When
     * showLoadingLayout is true the loading layout sends the request; otherwise RequestSender
     * sends it without a loading state.
     */
    private void loadTickets(boolean showLoadingLayout) {
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("sort", sortKey);
        params.put("keyword", keyword);

        LocationInfoModel info = CityUtil.getLocation(getActivity());
        // only send coordinates once a location is known
        if (0.0 != info.longitude && 0.0 != info.latitude) {
            params.put("longitude", Double.valueOf(info.longitude));
            params.put("latitude", Double.valueOf(info.latitude));
        }

        String format = "&pageNum=%s&pageSize=%s&sort=%s&keyword=%s";
        // The condition query is appended to the format string before String.format fills the page
        // number, page size, sort and keyword.
        format += tabSortView.buildConditionQuery(params, tabSortView.getSelectedConditions());
        // A null sortKey becomes "" so the URL carries "sort=". The params were already filled.
        if (StringUtils.isEmpty(sortKey)) {
            sortKey = "";
        }
        searchUrl = ApiEndpointType.TICKET_SEARCH.getUrl() + String.format(format, pageNum, 10, sortKey, keyword);
        NearbyTicketSearchCallback callback = new NearbyTicketSearchCallback(this);
        if (showLoadingLayout) {
            loadingLayout.requestWithLoading(ApiEndpointType.TICKET_SEARCH, params, callback);
        } else {
            RequestSender.sendRequest(getActivity(), ApiEndpointType.TICKET_SEARCH, params, callback);
        }
    }

    /**
     * An empty first page shows the empty message, ends paging and returns early. On code 1, page
     * 1 replaces the list and non-empty conditions are stored. Any other code ends paging.
     */
    private void showSearchResult(CommonModel<ClientTicketSearchVo> respon) {
        try {
            if (pageNum == 1 && respon != null && (respon.data.tickList == null || respon.data.tickList.size() <= 0)) {
                loadingLayout.showEmpty("没有找到符合条件的景点");

                pullListView.onRefreshComplete();
                lastPage = true;

                refreshTabSort();

                if (!silent) {
                    EventTracker.onPageView(getActivity(), CmViews.TICKETFRAGMENT_SEARCHRESULT, null, null, "PagePath", keyword, pageNum + "", new Object[]{keyword + "_" + pageNum});
                }
                return;
            }
            loadingLayout.showContent();
            if (respon.getCode() == 1) {
                if (pageNum == 1 && adapter != null && adapter.getBeans() != null) {
                    adapter.getBeans().clear();
                }

                if (respon.data.conditionsVOs != null && respon.data.conditionsVOs.size() > 0) {

                    conditions = respon.data.conditionsVOs;

                    if (firstLoad) {
                        firstLoad = false;
                    }
                }

                // Items are appended, and pageNum raised, only if the page is not already fully in
                // the list. For example, a repeated page 2 leaves pageNum at 2.
                if (!adapter.getBeans().containsAll(respon.data.tickList)) {
                    adapter.getBeans().addAll(respon.data.tickList);
                    adapter.notifyDataSetChanged();
                    if (adapter.getBeans().size() > 0 && pageNum == 1) {
                        listView.setSelection(0);
                    }

                    if (!silent) {
                        EventTracker.onPageView(getActivity(), CmViews.TICKETFRAGMENT_SEARCH, null, null, "PagePath", keyword, respon.data.tickList.size() + "", new Object[]{keyword + "_" + pageNum});
                    }

                    pageNum++;
                }

                lastPage = respon.data.lastPage;
            } else {
                lastPage = true;
            }

        } catch (Exception e2) {
            // A null response or any thrown error ends paging and shows the network toast instead
            // of an empty message.
            e2.printStackTrace();
            lastPage = true;
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
        }

        refreshTabSort();

        pullListView.onRefreshComplete();
        pullListView.setNoMoreData(lastPage);
    }

    private void refreshTabSort() {
        // The shared tab view is filled only when it holds no conditions, so existing tabs are
        // kept. With no stored conditions, the tab view's list is emptied instead.
        if (conditions != null && conditions.size() != 0) {
            if (tabSortView.getConditions() == null || tabSortView.getConditions().size() == 0) {
                tabSortView.clearTabs();
                tabSortView.setConditions(conditions);
            }
        } else if (tabSortView.getConditions() != null) {
            tabSortView.getConditions().clear();
        }
    }

    public void requestFinished(String result, String url) {
        AppLogger.debug("response is:" + result);
        EventTracker.onEvent(getActivity(), EventIdsVo.MP017);
        CommonModel<ClientTicketSearchVo> respon;
        // Only the bare search endpoint URL is handled, and the progress dialog is dismissed in
        // either case.
        if (url.equals(ApiEndpointType.TICKET_SEARCH.getUrl())) {
            AppLogger.debug("TicketFragment ticketRespon:" + result);
            respon = (CommonModel<ClientTicketSearchVo>) JsonUtil.fromJson(result, new TypeToken<CommonModel<ClientTicketSearchVo>>() {
            }.getType());
            if (respon != null) {
                // Cached under the full query URL. A null parse skips the cache and lands in
                // showSearchResult's catch.
                ReferenceQueueUtils.put(searchUrl, respon);
            }

            showSearchResult(respon);
        }
        dismissProgressDialog();
    }

    public void requestFailure(Throwable error, String url) {
        error.printStackTrace();
        EventTracker.onEvent(getActivity(), EventIdsVo.MP018);
        dismissProgressDialog();
        // Releases the pull indicator and shows the network toast without changing paging, so a
        // later pull asks for the same page.
        if (url.equals(ApiEndpointType.TICKET_SEARCH.getUrl())) {
            if (pullListView != null) {
                pullListView.onRefreshComplete();
            }
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1 and keeps the sort and conditions.
        pageNum = 1;
        lastPage = false;
        loadTickets(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!lastPage) {
            loadTickets(false);
        } else {
            // At the last page only the pull indicator is released.
            pullListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // shift by one for the list header
        int itemCount = position - 1;
        // Positions outside the bean list, including the header, are ignored, and each exit calls
        // onItemClickExit.
        if (itemCount < 0 || (itemCount >= adapter.getBeans().size())) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        // Only beans with a non-empty id open the detail page, which receives it as "productId".
        if (adapter.getBeans().get(itemCount) != null && !StringUtils.isEmpty(((RopTicketSearchBean) adapter.getBeans().get(itemCount)).getId())) {
            EventTracker.onEvent(getActivity(), EventIdsVo.MP107, ((RopTicketSearchBean) adapter.getBeans().get(itemCount)).getProductName());
            Bundle bundle = new Bundle();
            AppLogger.debug("ticet placeid:" + ((RopTicketSearchBean) adapter.getBeans().get(itemCount)).getId());
            bundle.putString("productId", ((RopTicketSearchBean) adapter.getBeans().get(itemCount)).getId() + "");
            PageRouter.openTicketDetail(getActivity(), bundle);
        }

        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onSortSelected(String sort, String id) {
        sortKey = sort;
        // A new sort restarts at page 1 under a progress dialog, which the response handlers
        // dismiss.
        pageNum = 1;
        lastPage = false;
        showProgressDialog();
        loadTickets(false);
    }

    @Override
    public void onDismiss() {
        // Once conditions are known, closing the tab popup reloads from page 1 and keeps the sort.
        if (conditions != null) {
            resetPaging(false);
            loadTickets(true);
        }
    }

    /**
     * Must be called before loadData runs, since loadTickets calls buildConditionQuery on this
     * view.
     */
    public void setTabSortView(VSTTabSortView tabSortView) {
        this.tabSortView = tabSortView;
    }

    /**
     * Makes the next loadData fetch even when the list already has items.
     */
    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    /**
     * Turns off the page-view events in showSearchResult.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
