/*
 * Shows a paged list of ticket search results for a keyword taken from the fragment arguments,
 * with a sort and filter bar above it and pull-to-refresh paging. readArguments runs in onCreate,
 * onCreateView wires the views, and onActivityCreated resets paging and loads the first page.
 * loadTickets posts the search with the page number, sort, keyword, location and chosen filter
 * conditions. onRequestSuccess parses the response, caches it under requestUrl and passes it to
 * handleSearchResult, which fills the adapter, advances pageNum and records lastPage. A sort
 * choice or a dismissed filter popup resets paging and reloads, and the keywordSearch and
 * filterChanged flags decide the empty-result text and how the filter bar is rebuilt.
 */
package com.alsaria.search.fragment.holiday;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.ApiRequest;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.ResponseCache;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.VSTTabSortView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.base.CommonModel;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.resource.ticket.ClientTicketSearchVo;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.search.R;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.adapter.holiday.HolidayListTicketAdapter;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class HolidayListTicketFragment extends LvmmBaseFragment
  implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, BaseTabSortView.SelectionCallback, PullToRefreshBase.OnRefreshListener2<ListView>
{
  VSTTabSortView tabSortView;
  /**
   * True from readArguments until a non-empty result has been handled; it picks the keyword empty
   * message and makes updateFilterView rebuild the filter bar from scratch.
   */
  private boolean keywordSearch;
  /**
   * Set by onDismiss so an empty first page shows the filter message; cleared after each handled
   * non-empty result.
   */
  private boolean filterChanged;
  private String keyword;
  private ListView listView;
  PullToRefreshListView pullListView;
  ImageButton topButton;
  private String sort;
  /**
   * One-based number of the next page to request; handleSearchResult advances it only when a page
   * adds new items.
   */
  private int pageNum;
  /**
   * Set from the server, or forced true on an empty first page or a non-success code; while true,
   * pull-up sends no request.
   */
  private boolean lastPage = false;
  private boolean showConditions = true;
  private boolean hiddenTop;
  /**
   * Cache key for ResponseCache, rebuilt by each loadTickets call, so a response is always cached
   * under the most recent request's URL.
   */
  private String requestUrl;
  private String from;
  private boolean homeSearch;
  private String businessPrefix = "";
  int tabIndex;
  int tabCount;
  private String tabNames;
  /**
   * "1" after a user sort or filter action, "0" otherwise; sent as "act" in tracking and put back
   * to "0" once a result is tracked.
   */
  private String clickSource = "0";
  HolidayListTicketAdapter adapter;
  private LoadingLayout1 loadingLayout;
  /**
   * Filter groups from the last response that carried any; stays null until then, and onDismiss
   * does nothing while it is null.
   */
  private ArrayList<RopGroupbuyQueryConditions> conditions;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readArguments();
  }

  public void readArguments() {
    Bundle b = getArguments();
    this.keyword = b.getString("keyword");
    // The activity is asked to finish, but the method carries on and still stores the other
    // arguments.
    if (StringUtils.isEmpty(this.keyword)) {
      getActivity().finish();
    }
    this.hiddenTop = b.getBoolean("hiddenTop", false);
    this.from = b.getString("from");
    this.homeSearch = b.getBoolean("homeSearch");
    this.tabNames = b.getString("TABNAMES");
    LogUtil.debug("HolidayListTicketFragment comFrom:" + this.from + ",,homeSearch:" + this.homeSearch);
    LogUtil.debug("HolidayListTicketFragment..isHiddenTop:" + this.hiddenTop + ",,choose_city:" + this.keyword);

    // The first load counts as a keyword search, so its empty result asks for another keyword and
    // the filter bar is built fresh.
    this.keywordSearch = true;

    // Must run after from and homeSearch are read, since the prefix is derived from them.
    resolveBusinessPrefix();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.holiday_list_ticket_fragment, container, false);

    this.tabSortView = ((VSTTabSortView)v.findViewById(R.id.tabSortView));
    this.tabSortView.setCallback(this);
    this.loadingLayout = ((LoadingLayout1)v.findViewById(R.id.loading_layout));
    this.tabSortView.setOnDismissListener(this);
    this.topButton = ((ImageButton)v.findViewById(R.id.top_btn));
    this.topButton.setOnClickListener(new AreaSelectCallback(this));

    ((ImageButton)v.findViewById(R.id.history_btn)).setOnClickListener(new SendEmailCallback(this));
    this.pullListView = ((PullToRefreshListView)v.findViewById(R.id.tick_pull_listview));
    this.listView = ((ListView)this.pullListView.getRefreshableView());
    this.listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
    this.listView.setDividerHeight(1);
    this.listView.setFooterDividersEnabled(false);
    this.listView.setOnTouchListener(new CheckOrderCallback(this));
    this.listView.setOnScrollListener(new LeaveDialogListener(this));
    // The filter bar starts hidden, and updateFilterView keeps it hidden on every result.
    if (this.hiddenTop)
      this.tabSortView.setVisibility(View.GONE);
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Starts at page 1 with an empty sort before the first request.
    resetForNewSearch();

    this.pullListView.setOnRefreshListener(this);
    this.listView.setOnItemClickListener(this);

    // The adapter must exist before loadTickets, because handleSearchResult reads its bean list.
    this.adapter = new HolidayListTicketAdapter(getActivity(), true);
    this.listView.setAdapter(this.adapter);

    loadTickets(true);
  }

  /**
   * With isNewSort false the current sort is kept, which is how onDismiss reloads filters without
   * losing the chosen order.
   */
  private void resetPaging(boolean isNewSort) {
    this.pageNum = 1;
    this.lastPage = false;
    if (isNewSort)
      this.sort = "";
  }

  private void resetForNewSearch() {
    resetPaging(true);
  }

  public void loadTickets(boolean isShowLoading) {
    RequestParams requestParams = new RequestParams();

    requestParams.put("pageNum", this.pageNum);
    requestParams.put("pageSize", 10);
    requestParams.put("sort", this.sort);
    requestParams.put("keyword", this.keyword);
    LocationInfoModel locationInfo = LocationHelper.getLocation(getActivity());
    requestParams.put("longitude", locationInfo.longitude);
    requestParams.put("latitude", locationInfo.latitude);
    // The template is extended with the filter part from buildQueryString and then formatted; for
    // example page 2, sort "33" and keyword "k" give the method plus
    // "&pageNum=2&pageSize=10&sort=33&keyword=k" followed by the filter part.
    String urlParams = "&pageNum=%s&pageSize=%s&sort=%s&keyword=%s";
    urlParams = urlParams + this.tabSortView.buildQueryString(requestParams, this.tabSortView.getConditionProds());
    // Runs after sort is already in the params, so only the URL sees the normalised form; a null
    // sort would otherwise be formatted as "null".
    if (StringUtils.isEmpty(this.sort))
      this.sort = "";
    ApiRequest apiRequest = (ApiRequest)ArchmageRouter.lookup("ticket/url", "TICKET_SEARCH");
    this.requestUrl = (apiRequest.getMethod() + String.format(urlParams, Integer.valueOf(this.pageNum), Integer.valueOf(10), this.sort, this.keyword));
    TicketSearchCallback ticketSearchCallback = new TicketSearchCallback(this, apiRequest);
    // Page-one loads go through the loading layout, while next-page loads from pull-up post
    // directly.
    if (isShowLoading) {
      this.loadingLayout.postForm(apiRequest, requestParams, ticketSearchCallback);
    } else {
      HttpClient.post(getActivity(), apiRequest, requestParams, ticketSearchCallback);
    }
  }

  /**
   * Callers pass the total hit count as position; pageNum is still the page just loaded because it
   * is advanced after this call.
   */
  private void trackFilterClick(String label, int position)
  {
    RequestParams params = new RequestParams();
    this.tabSortView.buildQueryString(params, this.tabSortView.getConditionProds());
    if (!StringUtils.isEmpty(this.sort)) {
      params.put("sort", this.sort);
    }
    Map map = new HashMap();
    map.put("sk", this.keyword);
    map.put("lab", label);
    map.put("pag", this.pageNum + "");
    map.put("act", this.clickSource);
    map.put("ps", position + "");
    DataCollector.collect(map, "click", "3SouSmda", "filter", params);

    // Resetting here means only the first result after a user action is tagged as user-driven.
    this.clickSource = "0";
  }

  private void handleSearchResult(CommonModel<ClientTicketSearchVo> data) {
    try {
      // An empty first page returns early. This skips the flag reset and the setNoMoreData(lastPage) call at
      // the end, so keywordSearch and filterChanged stay set. The keyword message wins over the
      // filter message when both flags are set.
      if ((this.pageNum == 1) && (data != null) && ((data.data.tickList == null) || (data.data.tickList.size() <= 0))) {
        if (this.keywordSearch)
          this.loadingLayout.showEmpty("没有找到符合条件的景点\n请尝试换个关键词试试");
        else if (this.filterChanged)
          this.loadingLayout.showEmpty("没有找到符合条件的景点\n请修改筛选条件再重新查询");
        else {
          this.loadingLayout.showEmpty("没有找到符合条件的景点");
        }
        this.pullListView.onRefreshComplete();
        this.lastPage = true;

        // The filter bar is still built on an empty page so the user can change the conditions.
        updateFilterView();

        CmViews tempCmViews = resolveCmViews();

        if (tempCmViews != null) {
          String partTicket = this.tabNames + "_";
          CmViewTracker.trackPageView(getActivity(), tempCmViews, null, null, "PagePath", this.keyword, "0", "Ticket", new Object[] { LocationHelper.getStation(getActivity()).getStationName() + "_" + partTicket + this.keyword + "_无结果" });
        }
        return;
      }
      this.loadingLayout.hideLoading();
      // Code 1 is handled as success; any other code or null data ends paging by setting lastPage.
      if ((data != null) && (data.getCode() == 1)) {
        if (data.data != null) {
          trackFilterClick("TICKET", data.data.totalTicketSearch);
        }
        // A page-one response replaces the list, which is how pull-down, sort and filter reloads
        // drop old rows.
        if ((this.pageNum == 1) && (this.adapter != null) && (this.adapter.getBeans() != null)) {
          this.adapter.getBeans().clear();
        }
        // Conditions are only replaced by a non-empty list, so a response without them keeps the
        // previous filter groups.
        if ((data.data.conditionsVOs != null) && (data.data.conditionsVOs.size() > 0)) {
          this.conditions = data.data.conditionsVOs;
          if (this.showConditions){
            this.showConditions = false;
          }
        }
        // If every returned item is already in the list, nothing is added and pageNum stays the
        // same; an empty later page also lands here because containsAll of an empty list is true.
        if (!this.adapter.getBeans().containsAll(data.data.tickList)) {
          // A short first page gets an extra customization entry at the end
          if ((this.pageNum == 1) && (data.data.tickList.size() > 0) && (data.data.tickList.size() < 5)) {
            RopTicketSearchBean customizationProd = new RopTicketSearchBean();
            customizationProd.showTour = data.data.customizationUrl;
            data.data.tickList.add(customizationProd);
          }
          this.adapter.getBeans().addAll(data.data.tickList);
          this.adapter.notifyDataSetChanged();
          if ((this.adapter.getBeans().size() > 0) && (this.pageNum == 1)) {
            this.listView.setSelection(0);
          }
          CmViews tempCmViews = resolveCmViews();

          if (tempCmViews != null)
          {
            String partTicket = this.tabNames + "_";

            CmViewTracker.trackPageView(getActivity(), tempCmViews, null, null, "PagePath", this.keyword, String.valueOf(data.data.tickList.size()), "Ticket", new Object[] { LocationHelper.getStation(getActivity()).getStationName() + "_" + partTicket + this.keyword });
          }

          this.pageNum += 1;
        }
        this.lastPage = data.data.lastPage;
      } else {
        this.lastPage = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
      onRequestError(e, ((ApiRequest)ArchmageRouter.lookup("ticket/url", "TICKET_SEARCH")).getMethod());
      return;
    }
    updateFilterView();
    // Clearing both flags makes a later empty page show the plain message unless a new filter
    // dismissal sets filterChanged again.
    this.keywordSearch = false;
    this.filterChanged = false;
    this.pullListView.onRefreshComplete();
    this.pullListView.setNoMoreData(this.lastPage);
  }

  /**
   * On a keyword search the bar's selected conditions are cleared and it is rebuilt from the
   * current groups; otherwise it is rebuilt only if it has no conditions yet, so the user's
   * selections survive sort and filter reloads.
   */
  private void updateFilterView() {
    if (this.hiddenTop) {
      this.tabSortView.setVisibility(View.GONE);

      return;
    }if (this.keywordSearch) {
      this.tabSortView.setVisibility(View.VISIBLE);
      this.tabSortView.getConditions().clear();
      this.tabSortView.setKeyword(this.businessPrefix);
      this.tabSortView.setConditions(this.conditions, new RopGroupbuyQueryConditionsProd[0]);
    } else if ((this.tabSortView.getConditions() == null) || (this.tabSortView.getConditions().size() == 0))
    {
      this.tabSortView.setVisibility(View.VISIBLE);
      this.tabSortView.setKeyword(this.businessPrefix);
      this.tabSortView.setConditions(this.conditions, new RopGroupbuyQueryConditionsProd[0]);
    }
  }

  public void onRequestSuccess(String responseJsonString, String url) {
    LogUtil.debug("HolidayListTicketFragment response is:" + responseJsonString);

    CmViewTracker.onEvent(getActivity(), EventIdsVo.MP017);
    // Only responses for the ticket search method are parsed; the loading dialog is dismissed for
    // any URL.
    if (url.equals(((ApiRequest)ArchmageRouter.lookup("ticket/url", "TICKET_SEARCH")).getMethod())) {
      LogUtil.debug("HolidayListTicketFragment ticketRespon:" + responseJsonString);
      CommonModel data = (CommonModel)JsonUtils.fromJson(responseJsonString, new TicketSearchTypeToken(this).getType());
      if (data != null) {
        ResponseCache.put(this.requestUrl, data);
        handleSearchResult(data);
      } else {
        // An unparsable body only stops the refresh indicator, leaving the list and paging state
        // as they were.
        this.pullListView.onRefreshComplete();
      }
    }
    dismissLoadingDialog();
  }

  public void onRequestError(Throwable e, String url) {
    e.printStackTrace();
    CmViewTracker.onEvent(getActivity(), EventIdsVo.MP018);
    dismissLoadingDialog();
    if (url.equals(((ApiRequest)ArchmageRouter.lookup("ticket/url", "TICKET_SEARCH")).getMethod())) {
      if (this.pullListView != null) {
        this.pullListView.onRefreshComplete();
      }
      // Both branches show the same toast, whether or not the device is connected.
      if (NetworkUtils.isConnected(getActivity())) {
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
      } else
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // Sort and filters are kept; only paging restarts, and the page-one response clears the old
    // rows.
    this.pageNum = 1;
    this.lastPage = false;
    loadTickets(true);

    // Pulling down brings the filter bar and the host activity's top bar back after pull-up hid
    // them.
    this.tabSortView.setVisibility(View.VISIBLE);
    if ((getActivity() instanceof HolidayAbroadListActivity))
      ((HolidayAbroadListActivity)getActivity()).setTopBarVisible(true);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // On the last page no request is sent; pull-up instead hides the filter bar and top bar to
    // give the list more room.
    if (!this.lastPage) {
      loadTickets(false);
    } else {
      this.tabSortView.setVisibility(View.GONE);
      if ((getActivity() instanceof HolidayAbroadListActivity))
        ((HolidayAbroadListActivity)getActivity()).setTopBarVisible(false);
      this.pullListView.onRefreshComplete();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // Positions are shifted down by one, so position 0 and any index past the bean list are
    // ignored.
    position -= 1;
    if ((position < 0) || (position >= this.adapter.getBeans().size())) {
      NBSEventTraceEngine.onItemClickExit();
      return;
    }if (this.adapter.getBeans().get(position) != null) {
      RopTicketSearchBean bean = (RopTicketSearchBean)this.adapter.getBeans().get(position);
      // Rows without an id open nothing.
      if (!StringUtils.isEmpty(bean.getId())) {
        CmViewTracker.onEvent(getActivity(), EventIdsVo.MP019, ((RopTicketSearchBean)this.adapter.getBeans().get(position)).getProductName());
        Bundle args = new Bundle();
        args.putString("productId", ((RopTicketSearchBean)this.adapter.getBeans().get(position)).getId() + "");
        BundleRouteUtils.open(getActivity(), args);
      }
    }
    NBSEventTraceEngine.onItemClickExit();
  }

  @Override
  public void onSelected(String sort, String name)
  {
    // The new sort is kept for later page loads and pull-down refreshes; paging restarts at page
    // 1.
    this.sort = sort;
    LogUtil.debug("HolidayListTicketFragment...onSortClick()...sort: " + sort);
    this.pageNum = 1;
    this.lastPage = false;
    this.clickSource = "1";
    loadTickets(true);
    // The tracking label is chosen from the sort parameter: null, each of the three listed codes,
    // and anything else get their own label.
    if (sort == null)
      trackSearchEvent("今日可订");
    else if ("15".equals(this.sort))
      trackSearchEvent("距离从近到远");
    else if ("33".equals(this.sort))
      trackSearchEvent("价格从低到高");
    else if ("34".equals(this.sort))
      trackSearchEvent("价格从高到低");
    else
      trackSearchEvent("星途推荐");
  }

  @Override
  public void onDismiss()
  {
    // Dismissing the popup before any filter groups have arrived triggers no reload.
    if (this.conditions != null)
    {
      this.filterChanged = true;

      this.keywordSearch = false;
      // Keeps the current sort and reloads from page 1 with the new filter selection.
      resetPaging(false);

      this.clickSource = "1";
      loadTickets(true);
    }
  }

  private void trackSearchEvent(String string) {
    CmViewTracker.trackClick(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760, "搜索-" + this.businessPrefix + string);
  }

  /**
   * The homeSearch prefix is overwritten whenever from matches a case, so homeSearch true with
   * from "abroad" yields the abroad prefix; with no match and no homeSearch it stays "".
   */
  private String resolveBusinessPrefix()
  {
    if (this.homeSearch) {
      this.businessPrefix = "首页-门票-";
    }
    if (("abroad".equals(this.from)) || ("from_abroad".equals(this.from)))
    {
      this.businessPrefix = "出境游-门票-";
    }
    else if (("domestic".equals(this.from)) || ("from_domestic".equals(this.from)))
    {
      this.businessPrefix = "国内游-门票-";
    }
    else if (("nearby".equals(this.from)) || ("from_nearby".equals(this.from)))
    {
      this.businessPrefix = "周边游-门票-";
    }
    LogUtil.debug("HolidayListTicketFragment...returnTypeStr()...business: " + this.businessPrefix);
    return this.businessPrefix;
  }

  /**
   * Unlike resolveBusinessPrefix, homeSearch wins here, so homeSearch true with from "abroad"
   * gives the index view; null when nothing matches, and page-view tracking is then skipped.
   */
  private CmViews resolveCmViews() {
    CmViews tempCmViews = null;
    if (this.homeSearch) {
      tempCmViews = CmViews.ADINDEX_SEARCH_NEWPAV790;
    }
    else if (("abroad".equals(this.from)) || ("from_abroad".equals(this.from)))
    {
      tempCmViews = CmViews.ADABROAD_SEARCH_NEWPAV790;
    }
    else if (("domestic".equals(this.from)) || ("from_domestic".equals(this.from)))
    {
      tempCmViews = CmViews.ADINBOUND_SEARCH_NEWPAV790;
    }
    else if (("nearby".equals(this.from)) || ("from_nearby".equals(this.from)))
    {
      tempCmViews = CmViews.ADAROUND_SEARCH_NEWPAV790;
    }
    LogUtil.debug("HolidayListTicketFragment...returnTypeCm()...tempCmViews: " + tempCmViews);
    return tempCmViews;
  }
}
