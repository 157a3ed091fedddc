/*
 * Shows a paged, pull-to-refresh list of ticket search results for a keyword passed in the
 * fragment arguments, with an optional top search bar and a sort/filter tab view. The lifecycle
 * callbacks build the bar, the list and the adapter, then loadTickets sends a request built from
 * the shared paging fields (pageNum, sort, keyword) plus the device location. Responses arrive in
 * onTicketResponse or onTicketError, and handleSearchResult appends each page, advances pageNum
 * and records whether more pages remain. Pulls, sort changes, popup dismissal and results from the
 * search (code 1) and filter (code 2) screens reset paging and reload, with the freshSearch,
 * conditionsChanged and keywordChanged flags choosing the empty message and how the tab view is
 * refilled.
 */
package com.alsaria.ticket.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.navigation.DetailLauncher;
import com.alsaria.base.statistics.StatisticsHelper;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.DataCacheUtils;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.view.VSTTabSortView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.TicketListAfterAdapter;
import com.alsaria.ticket.bean.ClientTicketSearchVo;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**门票搜索结果列表
 * @ClassName: TicketFragment
 * 
 */
public class TicketFragment extends LvmmBaseFragment implements AdapterView.OnItemClickListener,PopupWindow.OnDismissListener,BaseTabSortView.OnSortChangedListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Touches the AntilazyLoad class only when ClassVerifier.enabled is set; all real state is set
	 * up later in onCreate and the other lifecycle callbacks.
	 */
	public TicketFragment() {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	private PullToRefreshListView pullListView;
	private ListView listView;
	private TicketListAfterAdapter adapter;
	/**
	 * Next page to request, starting at 1; reset by resetPaging, pull-down and sort changes, and
	 * incremented only after a page of new items is added.
	 */
	private int pageNum;
	/**
	 * Set from the server's lastPage flag, or forced true on an empty, failed or unparseable
	 * result; it blocks pull-up loading and drives setNoMoreData.
	 */
	private boolean lastPage = false;

	/**
	 * Sent to the server as-is; cleared by resetPaging(true) and replaced by onSortChanged.
	 */
	private String sort;

	/**
	 * True until a response carrying filter conditions arrives; set back to true whenever the
	 * search screen returns.
	 */
	private boolean conditionsPending = true;

	private LoadingLayout1 loadingLayout;
	private TopBarHelper searchView;

	// 搜索关键字
	private String keyword;

	/**
	 * Filter conditions from the latest response that had any, or those returned by the filter
	 * screen; while it is null, onDismiss does nothing.
	 */
	private ArrayList<RopGroupbuyQueryConditions> conditions;

	private VSTTabSortView tabSortView;

	EditText searchEdit;
	
	/**
	 * Marks a new keyword search; it picks the empty-result message and makes updateTabSortView
	 * replace the tab items, and handleSearchResult clears it after a non-empty or failed result.
	 */
	private boolean freshSearch;
	/**
	 * Read by reloadAfterFilter to choose between a full page-1 reload and loading the next page.
	 */
	boolean keywordChanged = true;

	/**
	 * Marks a reload caused by changed filters; used only to choose the empty-result message.
	 */
	private boolean conditionsChanged = false;
	
	// 是否隐藏顶部搜索栏
	private boolean hiddenTop;
	// 服务器请求的地址  主要是为了保证缓存的地址和请求的地址保持一致
	private String requestUrl;
	
	/**
	 * Keyword last returned by the search screen; while it is empty, reloadAfterFilter does
	 * nothing, so the filter-result branch reloads by itself.
	 */
	private String newKeyword = "";
	
	/**
	 * Initial the basic logic.
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initParams must run before initSearchView because the bar reads hiddenTop and keyword.
		super.onCreate(savedInstanceState);
		initParams();
		initSearchView();
	}

	/**
	* 获取传入参数
	 */
	 public void initParams() {
		// The arguments Bundle is dereferenced directly, so the fragment must be created with
		// arguments.
		Bundle bundle = getArguments();
		keyword = bundle.getString("keyword");
		hiddenTop = bundle.getBoolean("hiddenTop", false);
		LogUtil.log("...TicketFragment...initParams()...isHiddenTop: "+ hiddenTop+",,,choose_city: "+ keyword);
		freshSearch = true;

		// finish() only ends the host activity; setup in this fragment still continues afterwards.
		if (StringUtils.isEmpty(keyword)) {
			hostActivity.finish();// 关键字为空，则返回
		}
	}

	/**
	 * 初始化 searchview
	 */
	private void initSearchView() {
		searchView = new TopBarHelper((LvmmBaseActivity)getActivity(), true);
		
		// In hidden mode no edit field is inflated, so searchEdit stays null and only the left
		// view remains usable.
		if (hiddenTop) {
			searchView.getTitleView().setText("");
			searchView.getLeftView();
			searchView.getRightView().setVisibility(View.INVISIBLE);
		}else{
			View.inflate(getActivity(), R.layout.seacher_edit_new, searchView.getContentView());
			searchEdit = (EditText)searchView.findViewById(R.id.seacher_edit);
			if(!StringUtils.isEmpty(keyword)){
				searchEdit.setText(keyword);
			}
			// 语音搜索
			searchView.findViewById(R.id.voice).setOnClickListener(voiceListener);
			// TYPE_NULL keeps the soft keyboard away, so the field acts as a button and touches go
			// to searchTouchListener.
			searchEdit.setInputType(InputType.TYPE_NULL);
			searchEdit.setOnTouchListener(searchTouchListener);
			searchView.getLeftView().setOnClickListener(new SearchBarClickListener(this));
		}
	}
	
	
	/**
	 * Built at field initialization with a reference to this fragment, so the listeners already
	 * exist when initSearchView attaches them.
	 */
	private View.OnTouchListener searchTouchListener = new SearchEditTouchListener(this);
	
	private android.view.View.OnClickListener voiceListener = new VoiceClickListener(this);
	
	/**
	 * 初始化
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化view
		View view = inflater.inflate(R.layout.ticket_tab_index, container, false);
		// The tab view reports sort changes to onSortChanged and its popup dismissal to onDismiss,
		// and both trigger reloads.
		tabSortView = (VSTTabSortView) view.findViewById(R.id.tabSortView);
		tabSortView.setOnSortChangedListener(this);
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
		tabSortView.setOnDismissListener(this);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.tick_pull_listview);
		// Item clicks from this inner list are shifted by one in onItemClick before indexing the
		// adapter.
		listView = (ListView) pullListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));// 设置分隔线的颜色
		listView.setDividerHeight(1);// 设置分隔线的高度
		if(hiddenTop){
			tabSortView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化搜索和排序部分
		resetSearch();
		// Listeners are attached here, after onCreateView has created the views they belong to.
		pullListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>) this);
		listView.setOnItemClickListener(this);
		// The adapter must exist before the first load because handleSearchResult appends straight
		// into its bean list.
		adapter = new TicketListAfterAdapter(getActivity(),true);
		listView.setAdapter(adapter);
		// Passing true shows the full-page loading state of loadingLayout for the first page.
		loadTickets(true);
	}

	/**
	 * The flag decides whether sort is also cleared; onDismiss passes false so a filter change
	 * keeps the current sort.
	 */
	private void resetPaging(boolean name) {
		pageNum = 1;
		lastPage = false;
		if (name) {
			sort = "";
		}
	}

	private void resetSearch() {
		resetPaging(true);
	}

	/**
	 * 初始化加载数据
	 */
	public void loadTickets(boolean loadData) {

		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNum", pageNum);
		requestParams.put("pageSize", 10);
		requestParams.put("sort", sort);
		requestParams.put("keyword", keyword);
		// Location is read on every request, and its fields are used directly, so a location model
		// must always come back.
		LocationInfoModel info = LocationUtils.getLocation(getActivity());
		requestParams.put("longitude", info.longitude);
		requestParams.put("latitude", info.latitude);
		//排序、过滤条件那部分
		String urlParams = "&pageNum=%s&pageSize=%s&sort=%s&keyword=%s" + tabSortView.buildSignParams(requestParams, tabSortView.getSignKey());
		// sort为空时置为空串
		if (StringUtils.isEmpty(sort)) {
			// The request params already hold the earlier sort value; only the URL string and the
			// statistics map see the normalized one.
			sort = "";
		}
		// For page 2, empty sort and keyword k, this yields the search URL plus
		// "&pageNum=2&pageSize=10&sort=&keyword=k" followed by the tab view's sign params;
		// onTicketResponse uses it as the cache key.
		requestUrl = ApiPaths.RequestType.TICKET_SEARCH.getUrl() + String.format(urlParams, pageNum, 10, sort, keyword);
		TicketSearchCallback tickCallback = new TicketSearchCallback(this);
		
		// True routes through loadingLayout with its full-page loading view; false calls
		// RequestManager directly, leaving progress to the pull view or a loading dialog.
		if (loadData) {
			loadingLayout.loadData(ApiPaths.RequestType.TICKET_SEARCH,requestParams, tickCallback);
		} else {
			RequestManager.request(getActivity(),ApiPaths.RequestType.TICKET_SEARCH,requestParams,tickCallback);
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", keyword);
		map.put("pageNum", pageNum + "");
		map.put("pageSize", "10");
		map.put("sort", sort);
		map.put("keyword", keyword);
		map.put("longitude", info.longitude+"");
		map.put("latitude", info.latitude+"");
		StatisticsHelper.record(getActivity(), "", map);
	}

	private void handleSearchResult(CommonModel<ClientTicketSearchVo> result) {
		try {

			// An empty first page shows a message chosen in order freshSearch, conditionsChanged,
			// otherwise plain; the early return skips the flag resets at the end, so both flags
			// keep their values for the next result.
			if (pageNum == 1 && result != null && (result.data.tickList == null || result.data.tickList.size() <= 0)) {
				if (freshSearch) {// 新搜索
					loadingLayout.showMessage("没有找到符合条件的景点\n请尝试换个关键词试试");
				} else if (conditionsChanged) {// 筛选条件重新选择
					loadingLayout.showMessage("没有找到符合条件的景点\n请修改筛选条件再重新查询");
				} else {// 单纯滑动时无数据
					loadingLayout.showMessage("没有找到符合条件的景点");
				}
				pullListView.onRefreshComplete();
				lastPage = true;
				keywordChanged = false;
				updateTabSortView();
				//如果是没有查询到数据的情况  也要对日志埋点
				EventTracker.trackEvent(getActivity(), CmViews.TICKETFRAGMENT_SEARCHRESULT, null, null, "PagePath", keyword, String.valueOf(pageNum), new Object[]{keyword+"_"+pageNum});
				return;
			}
			loadingLayout.hideLoading();

			// Code 1 is treated as success; any other code simply ends paging.
			if (result.getCode() == 1) {
				// The first page replaces the list, so a pull-down or sort change shows only the
				// new results.
				if (pageNum == 1 && adapter != null && adapter.getBeans() != null) {
					adapter.getBeans().clear();
				}

				keywordChanged = false;
				if (result.data.conditionsVOs != null && result.data.conditionsVOs.size() > 0) {
					conditions = result.data.conditionsVOs;// 存储列表初次查询条件和再次条件选择的条件
					if (conditionsPending) { // 列表初次查询条件
						conditionsPending = false;
					}
				}

				// If every item of this page is already listed, nothing is added and pageNum
				// stays, so a repeated response for the same page is dropped instead of
				// duplicated.
				if (!adapter.getBeans().containsAll(result.data.tickList)) {// 如果不存在数据 添加
					adapter.getBeans().addAll(result.data.tickList);
					adapter.notifyDataSetChanged();
					
					if (adapter.getBeans().size() > 0 && pageNum==1) {// 第一页时回到列表顶部
						listView.setSelection(0);
					}
					EventTracker.trackEvent(getActivity(), CmViews.TICKETFRAGMENT_SEARCH, null, null, "PagePath", keyword, String.valueOf(result.data.tickList.size()), new Object[]{keyword+"_"+pageNum});
					pageNum += 1;// 每请求成功一次 +1
				}
				// Taken from the server even when the page added nothing.
				lastPage = result.data.lastPage;

			} else {
				lastPage = true;
				keywordChanged = false;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// Only a failure on the first page replaces the list with a message; later pages keep
			// what is shown.
			if (pageNum == 1) {
				loadingLayout.showMessage("没有找到符合条件的景点");
			}
			lastPage = true;
			keywordChanged = false;
		}
		// Runs before freshSearch is cleared, so a fresh search still replaces the tab items.
		updateTabSortView();

		freshSearch = false;
		conditionsChanged = false;

		// 取消加载状态
		pullListView.onRefreshComplete();
		pullListView.setNoMoreData(lastPage);
	}

	private void updateTabSortView() {
		// 初始化tabview
		if (hiddenTop) {
			tabSortView.setVisibility(View.GONE);
		} else {
			// 有筛选条件时显示并设置
			if (conditions != null && conditions.size() != 0) {
				// A fresh search always replaces the items; otherwise the tab view is only filled
				// when it has none, keeping the user's selection across later pages.
				if (freshSearch) {//首次新搜索
					tabSortView.setVisibility(View.VISIBLE);
					tabSortView.getItems().clear();
					tabSortView.setItems(conditions);
				}else{
					//之前没有筛选条件时显示并设置条件
					if (tabSortView.getItems() == null || tabSortView.getItems().size() == 0) {
						tabSortView.setVisibility(View.VISIBLE);
						tabSortView.getItems().clear();
						tabSortView.setItems(conditions);
					}
				}
			}
		}
	}


	// 事件处理
	public void onTicketResponse(String response, String type) {
		LogUtil.log("response is:" + response);
		//得到应答，进行下一步
		EventTracker.trackEvent(getActivity(), EventIdsVo.MP017);
		
		// Only search responses are parsed and handled, but the loading dialog is dismissed for
		// any type.
		if (type.equals(ApiPaths.RequestType.TICKET_SEARCH.getUrl())) {
			LogUtil.log("TicketFragment ticketRespon:" + response);
			CommonModel<ClientTicketSearchVo> result = (CommonModel<ClientTicketSearchVo>) JsonUtil.fromJson(response,new TicketSearchResultType(this).getType());
			// The parsed result is cached under requestUrl before it is handled.
			if (result != null) {// 缓存请求结果
				 DataCacheUtils.save(requestUrl, result);
			}
			handleSearchResult(result);
		}
		dismissLoadingDialog();
	}
	
	public void onTicketError(Throwable throwable, String type) {
		throwable.printStackTrace();
		//出现错误直接取消加载中状态
		EventTracker.trackEvent(getActivity(), EventIdsVo.MP018);
		dismissLoadingDialog();
		
		if (type.equals(ApiPaths.RequestType.TICKET_SEARCH.getUrl())) {
			// The pull view is released so the refresh indicator does not stay spinning after a
			// failed load.
			if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page 1 with the current keyword, sort and conditions; false avoids the full-page
		// loading view.
		pageNum = 1;
		lastPage = false;
		loadTickets(false);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On the last page no request is sent, but onRefreshComplete is still needed to release
		// the pull indicator.
		if (!lastPage) {
			loadTickets(false);
		} else {
			pullListView.onRefreshComplete();
		}

	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every return path below calls onItemClickExit to close this enter call.
		com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The list reports rows one higher than bean indexes: row 1 maps to bean 0, and row 0 or
		// rows past the data are ignored.
		position = position - 1;
		if (position<0 || position>=adapter.getBeans().size()) {
			com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickExit();
			return;
		}
		// Items without a product id cannot open a detail page and are skipped.
		if (adapter.getBeans().get(position)==null || StringUtils.isEmpty(((RopTicketSearchBean) adapter.getBeans().get(position)).getId())) {
			com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickExit();
			return;
		}
		EventTracker.trackEvent(getActivity(), EventIdsVo.MP019,((RopTicketSearchBean) adapter.getBeans().get(position)).getProductName());
		
		Bundle bundle = new Bundle();
		LogUtil.log("ticet placeid:" + ((RopTicketSearchBean) adapter.getBeans().get(position)).getId());
		bundle.putString("productId", "" + ((RopTicketSearchBean) adapter.getBeans().get(position)).getId());
		DetailLauncher.launch(getActivity(), bundle);
		com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickExit();
	}

	/**
	 * Does nothing in hidden-top mode; otherwise resets the tab view and empties the conditions
	 * list in place instead of replacing it.
	 */
	private void clearConditions(){
		if (!hiddenTop) {
			//初始化tabview
			tabSortView.reset(true);
			if (conditions != null) {
				conditions.clear();
			}
		}
	}
	
	/**
	 * 搜索界面及筛选界面返回处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		LogUtil.logWithTag("myTag","门票列表onActivityResult");
		super.onActivityResult(requestCode, resultCode, resultData);
		// Request code 1 is the search screen, which returns the keyword inside a "bundle" extra.
		if (requestCode==1 && !( resultData==null)) {
			Bundle bundle = resultData.getBundleExtra("bundle");
			newKeyword = bundle.getString("keyword");//返回的关键字
			
			// A new keyword clears filters and tab selection and resets paging and sort before the
			// keyword is replaced.
			if (!StringUtils.isEmpty(newKeyword)) {
				clearConditions();
				
				keywordChanged = true;
				tabSortView.clearSelection();
				tabSortView.resetTab();
				
				resetSearch();
				keyword = newKeyword;
			}else{
				newKeyword = "";
				keywordChanged = false;
			}
			
			// These flags are set whether or not a new keyword came back.
			conditionsPending = true;
			conditionsChanged = false;
			freshSearch = true;
			reloadAfterFilter();
		} else if (requestCode == 2) { // 筛选条件返回
			//分类条件改变  重新加载界面
			keywordChanged = true;
			conditionsChanged = true;
			freshSearch = false;
			
			if (resultData != null) {
				clearConditions();
				
				Bundle extras = resultData.getExtras();
				conditions.clear();
				ArrayList<RopGroupbuyQueryConditions> resultConditions = (ArrayList<RopGroupbuyQueryConditions>)extras.getSerializable("ticket_search_conditions");
				conditions.addAll(resultConditions);
				
				tabSortView.clearSelection();
				tabSortView.resetTab();
				
				resetSearch();
				// With no keyword from the search screen, reloadAfterFilter would do nothing, so
				// page 1 is loaded here instead.
				if (StringUtils.isEmpty(newKeyword)) {
					resetSearch();
					loadTickets(true);
				}
			}
			reloadAfterFilter();
		} else if (requestCode==3) {
			LogUtil.logWithTag("myTag","执行了定位的回调");
			// Request code 3 reruns the current sort, which reloads page 1 with a freshly read
			// location.
			onSortChanged(tabSortView.getSortValue(), "");
		}
	}

	/**
	 * Acts only after the search screen has returned a keyword: a changed keyword or filter
	 * reloads page 1 with the full-page loader, otherwise the next page is loaded behind a dialog
	 * if one remains.
	 */
	private void reloadAfterFilter() {
		if(!StringUtils.isEmpty(newKeyword)){
			if (keywordChanged) {
				//关键字或者种类改变了.
				searchEdit.setText(keyword);
				resetSearch();
				loadTickets(true);
			}else if (!lastPage) {
				//如果还有下页数据才请求.
				showLoadingDialog();
				loadTickets(false);
			}
		}
	}
	
	@Override
	public void onSortChanged(String value, String selectBrandIds) {
		// Keeps keyword and conditions and reloads from page 1 with the new sort.
		this.sort = value;
		pageNum = 1;
		lastPage = false;
		showLoadingDialog();
		loadTickets(false);

	}

	@Override
	public void onDismiss() {
		// Reloads page 1 with the same sort once conditions exist, marking the reload as
		// filter-driven for the empty-result message.
		if (conditions != null) {
			keywordChanged = true;
			conditionsChanged = true;
			freshSearch = false;
				resetPaging(false);
				loadTickets(true);
		}
	}
	
	
}
