/*
 * Shows a paged, filterable list of cruise products for a search keyword and opens a product's
 * detail screen when a row is tapped. onCreate reads the fragment arguments, then onCreateView
 * binds the views, sets up the sort view and requests page 1 from the SHIP_LIST endpoint. Every
 * response goes through handleResponse and handleResult, which fill the adapter, advance pageNum
 * and record whether this was the last page. Pull-down, sort choices and filter-popup dismissals
 * all reset paging and reload page 1, while pull-up asks for the next page. These paths share
 * pageNum, isLastPage, sortType, conditions and actionType.
 */
package com.alsaria.search.fragment.holiday;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.networksdk.TextHttpResponseHandler;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.base.CommonModel;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.ship.ShipList;
import com.alsaria.search.R;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.adapter.holiday.HolidayListShipAdapter;
import com.alsaria.search.bean.holiday.HolidayRopShipSearchResponse;
import com.alsaria.search.view.HolidayListOtherSortView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class HolidayListShipFragment extends LvmmBaseFragment implements AdapterView.OnItemClickListener,
		PopupWindow.OnDismissListener, BaseTabSortView.SelectionCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

	private LoadingLayout1 loadingLayout;
	PullToRefreshListView listView;

	HolidayListOtherSortView sortView;
	ImageButton topButton;

	/**
	 * Taken from the response's lastPage flag; when true, pull-up sends no request.
	 */
	private boolean isLastPage = false;
	/**
	 * Stays true until the first page-1 response that carries a non-empty conditionsList. After
	 * that, server conditions are no longer copied, and conditions change only through onDismiss.
	 */
	private boolean isChooseFilter = true;
	private boolean isHiddenTop;
	/**
	 * Picks the empty-state message: onDismiss sets it false and onItemClick sets it true.
	 */
	private boolean hasFilter = true;
	/**
	 * Gates onSelected. showEmptyState turns it off, so sort taps are ignored until a response
	 * with conditions or ships turns it back on.
	 */
	private boolean isLoadEnabled = true;
	private boolean homeSearch;
	private String businessPrefix = "";// 首页-邮轮-，周边游-邮轮-， 国内游-邮轮-，出境游-邮轮-，
	private String tabNames;
	/**
	 * Sent as "act" in the filter tracking event: "1" after a user sort or filter, reset to "0"
	 * once that event is sent.
	 */
	private String actionType = "0";
	private String from;
	private String month = "";
	private String sortType = "";
	private String keyword = "";
	/**
	 * One-based number of the next page to request; it rises by one after each successful
	 * response.
	 */
	private int pageNum = 1;
	private ArrayList<RopGroupbuyQueryConditions> conditions = new ArrayList<RopGroupbuyQueryConditions>();
	HolidayListShipAdapter adapter;
	int listIndex,listOffset;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the arguments before onCreateView, so the keyword and entry flags are set before
		// the first request.
		loadArguments();
	}

	public void loadArguments(){
		Bundle args = getArguments();
		// A missing bundle or an empty keyword closes the host activity, and no flags are read.
		if(args == null){
			getActivity().finish();
			return;
		}
		keyword = args.getString("keyword");
		if(StringUtils.isEmpty(keyword)){
			getActivity().finish();
			return;
		}
		isHiddenTop = args.getBoolean("hiddenTop");
		from = args.getString("from");
		homeSearch = args.getBoolean("homeSearch");
		tabNames = args.getString("TABNAMES");
		LogUtil.debug("HolidayListShipFragment comFrom:" + from + ",,homeSearch:" + homeSearch);
		LogUtil.debug("HolidayListShipFragment keyword:" + keyword + ",,,isHiddenTop: "+isHiddenTop);
		// The prefix depends on homeSearch and from, so both must be read first.
		buildBusinessPrefix();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_list_ship_fragment, null);
			
		bindViews(view);
		initSortView();
		// Paging is reset before the first load so the request asks for page 1 and shows the
		// loading layout.
		resetPaging();
		loadShipList(true);
		return view;
	}

	private void bindViews(View view){
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) view.findViewById(R.id.ship_pull_listview);
		ListView listV = (ListView) listView.getRefreshableView();
		listV.setDivider(new ColorDrawable( getActivity().getResources().getColor(R.color.color_dddddd)));
		listV.setDividerHeight(1);
		listV.setFooterDividersEnabled(false);
		topButton = (ImageButton) view.findViewById(R.id.top_btn);
		topButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListView listView2 = (ListView) listView.getRefreshableView();
				listView2.setSelection(0);
				listView2.smoothScrollByOffset(0);
			}
		});
		((ImageButton) view.findViewById(R.id.history_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("type", "HOLIDAY_LIST");
				intent.putExtra("bundle", bundle);
				IntentNavigator.navigate(getActivity(), "home/MyRibbonHistoryActivity", intent);
			}
		});
		listView.setOnRefreshListener(this);
		listV.setOnItemClickListener(this);
		adapter = new HolidayListShipAdapter(getActivity());
		listV.setAdapter(adapter);
		// Touching the list closes any open sort popup. Returning false still lets the list scroll
		// and handle clicks.
		listV.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sortView.dismissPop();
				return false;
			}
		});
		listV.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The back-to-top button appears only once the first visible position is past 2,
				// for example when position 3 is at the top.
				if(firstVisibleItem > 2){
					topButton.setVisibility(View.VISIBLE);
				}else{
					topButton.setVisibility(View.GONE);
				}
			}
		});
		
		// sortView must be bound here because initSortView and loadShipList both use it right
		// after.
		sortView = (HolidayListOtherSortView)view.findViewById(R.id.tabview);

	}
	
	
	private void initSortView(){
		if( isHiddenTop ){
			sortView.setVisibility(View.GONE);
		}else{
			sortView.setVisibility(View.VISIBLE);
			sortView.setCallback(this);
			sortView.setOnDismissListener(this);
		}
	}
	
	/**
	 * Builds the page request: a fixed page size of 10, plus the keyword, the month, the sort
	 * view's filter parameters and the sort code when one is set. isShowLoading decides whether
	 * the request goes through loadingLayout or straight to HttpClient; both send the reply to the
	 * same handler.
	 */
	private void loadShipList(boolean isShowLoading){
		RequestParams params = new RequestParams();
		params.put("pageNum", pageNum);
		params.put("pageSize", 10);
		params.put("keyword", keyword);
		params.put("month", month);
		sortView.buildQueryString(params, sortView.getConditionProds());
		if( !StringUtils.isEmpty(sortType) ){
			params.put("sort", sortType);
		}
		TextHttpResponseHandler handler =  new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, String responseString ){
				handleResponse(responseString);
			}
			@Override
			public void onFailure(int i, Throwable throwable) {
				handleError(throwable);
			}
		};
		if( isShowLoading ){
			loadingLayout.postForm(Urls.UrlEnum.SHIP_LIST, params, handler);
		}else{
			HttpClient.post(getActivity(), Urls.UrlEnum.SHIP_LIST, params, handler);
		}
	}
	
	/**
	 * Repeats the filter and sort parameters of the request in a click event. pageNum has not been
	 * incremented yet, so "pag" is the page just loaded. Resetting actionType means only the first
	 * report after a user action carries "1".
	 */
	private void sendFilterTrack(String product){
		RequestParams params = new RequestParams();
		sortView.buildQueryString(params, sortView.getConditionProds());
		if( !StringUtils.isEmpty(sortType) ){
			params.put("sort", sortType);
		}
		Map<String, String> extraMap = new HashMap<String, String>();
		extraMap.put("sk", keyword);
		extraMap.put("lab", product);
		extraMap.put("pag", "" + pageNum);
		extraMap.put("act", actionType);
		DataCollector.collect(extraMap, "click", "3SouSmda", "filter", params);
		actionType = "0";
	}
	
	public void handleResponse(String responseString) {
		LogUtil.debug("ShipListFragment response:" + responseString);
		CommonModel<HolidayRopShipSearchResponse> responseObject = null;
		// A null response body is handled as a failed result, and the loading dialog is dismissed.
		if (responseString != null) {
			responseObject = (CommonModel<HolidayRopShipSearchResponse>) JsonUtils.fromJson(responseString, new TypeToken<CommonModel<HolidayRopShipSearchResponse>>() {
			}.getType());
			LogUtil.debug("ShipListFragment requestFinished() responseObject: " + responseObject);
		}
		handleResult(responseObject);
		// The dialog is dismissed only after handleResult has updated the list.
		dismissLoadingDialog();
	}
	
	/**
	 * Ends the refresh and shows a toast. pageNum and the adapter are left unchanged, so a later
	 * pull-up asks for the same page again.
	 */
	public void handleError(Throwable e) {
		e.printStackTrace();
		dismissLoadingDialog();
		if (listView != null) {
			listView.onRefreshComplete();
		}
		ToastUtil.showToast(getActivity(),
				R.drawable.face_fail,
				"哎呀，网络不给力\n请稍后再试试吧",
				0);
	}
	
	private void handleResult(CommonModel<HolidayRopShipSearchResponse> responseObject) {
		LogUtil.debug("ShipListFragment initResult() " + responseObject);
		try {
			// A null, undecodable or non-1-coded response shows the empty state only on page 1. On
			// later pages nothing changes except that the refresh completes, and pageNum does not
			// advance.
			if (responseObject == null || responseObject.data == null
					|| responseObject.getCode() != 1) {
				if (pageNum == 1) {
					showEmptyState();
				}
			} else {
				sendFilterTrack("SHIP");
				LogUtil.debug("ShipListFragment page:" + pageNum + ",,,isChooseFillter: " + isChooseFilter);
				// Page 1 replaces the list, so ships cached from an earlier query are cleared
				// first.
				if (pageNum == 1) {
					// 清空当前缓存
					if (adapter != null && adapter.getShips() != null && adapter.getShips().size() > 0) {
						adapter.getShips().clear();
					}

					// Server filter conditions are copied only once; later conditions come from
					// the sort view.
					if (isChooseFilter && responseObject.data.conditionsList != null
							&& responseObject.data.conditionsList.size() > 0 ) {
						LogUtil.debug("ShipListFragment initResult() isChooseFillter: " + isChooseFilter);

						isChooseFilter = false;
						// 重新构筑筛选数据
						conditions.clear();
						conditions.addAll(responseObject.data.conditionsList);
						LogUtil.debug( "ShipListFragment 筛选条件  AA: " + conditions.size());
						isLoadEnabled = true;
					}
				}

				if (responseObject.data.shipList == null
						|| responseObject.data.shipList.size() <= 0 ) {
					if (pageNum == 1) {
						showEmptyState();
					}
				} else {
					// A first page with 1 to 4 ships gets one extra ShipList row that holds only
					// customizationUrl in showTour. For example, 3 results become 4 adapter rows.
					if (pageNum == 1 && responseObject.data.shipList.size() > 0
							&& responseObject.data.shipList.size() < 5) {
						ShipList ship = new ShipList();
						ship.showTour = responseObject.data.customizationUrl;
						responseObject.data.shipList.add(ship);
					}
					adapter.getShips().addAll(responseObject.data.shipList);
					LogUtil.debug( "ShipListFragment 列表数据  CC: " + adapter.getShips().size());
					isLoadEnabled = true;

					// Page views are tracked only for a known entry point. The label joins the
					// station name, tabNames and the keyword with underscores.
					CmViews temCmViews = resolveCmViews();
					if (temCmViews != null) {
						String locStation = (LocationHelper.getStation(getActivity())
								.getStationName() + "_");
						String cityName = tabNames + "_";
						String keywordStr = keyword;
						CmViewTracker.trackPageView(getActivity(), temCmViews, null, null, "PagePath",
								keyword, String.valueOf(responseObject.data.shipList.size()), "CruiseLines",
								new Object[]{locStation + cityName + keywordStr});
					}
				}
				adapter.notifyDataSetChanged();
				// Advances even when a later page returned no ships, so the next pull-up asks for
				// the page after it.
				pageNum++;

				// Drives the list's no-more-data footer and the pull-up check.
				isLastPage = responseObject.data.lastPage;
				listView.setNoMoreData(isLastPage);
			}
			if (listView != null) {
				listView.onRefreshComplete();
			}
			// Runs after every response, failed ones too, so the sort view always gets the current
			// prefix and conditions. Its selected products are passed as an empty array.
			sortView.setKeyword(businessPrefix);
			sortView.setConditions(conditions, new RopGroupbuyQueryConditionsProd[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示无结果的状态
	 */
	private void showEmptyState(){
		// Sorting is disabled until results come back. With the top hidden, a single message is
		// shown. Otherwise, hasFilter true suggests another keyword and false (after a filter
		// change) suggests other filters.
		if (loadingLayout != null) {
			isLoadEnabled = false;
			if (isHiddenTop) {
				loadingLayout.showEmpty("没有找到合适的邮轮线路");
			} else {
				if(hasFilter){
					loadingLayout.showEmpty("没有找到符合条件的邮轮产品\n请试试其他搜索关键词");
				}else{
					loadingLayout.showEmpty("没有找到符合条件的邮轮产品\n请更换筛选条件试试");
				}
			}
		}	
		// Same page-view tracking as for results, but with count "0" and a no-result suffix on the
		// label.
		CmViews temCmViews = resolveCmViews();
		if (temCmViews != null) {
			String locStation = (LocationHelper.getStation(getActivity())
					.getStationName() + "_");
			String cityName = tabNames + "_";
			String keywordStr = keyword;
			CmViewTracker.trackPageView(getActivity(), temCmViews, null, null, "PagePath",
					keyword, "0", "CruiseLines",
					new Object[]{locStation + cityName + keywordStr + "_无结果"});
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads page 1 and brings back the sort view and host top bar that a pull-up
		// at the last page hid.
		resetPaging();
		loadShipList(true);
		if (!isHiddenTop) {
			sortView.setVisibility(View.VISIBLE);
		}
		if (getActivity() instanceof HolidayAbroadListActivity) {
			((HolidayAbroadListActivity)getActivity()).setTopBarVisible(true);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// At the last page no request is made: the sort view and top bar are hidden and the
		// refresh indicator is closed by hand.
		if (!isLastPage) {
			loadShipList(false);
		} else {
			sortView.setVisibility(View.GONE);
			if (getActivity() instanceof HolidayAbroadListActivity) {
				((HolidayAbroadListActivity)getActivity()).setTopBarVisible(false);
			}
			listView.onRefreshComplete();
		}
	}
	
	public void resetPaging(){
		pageNum = 1;
		isLastPage = false;
	}
	
	/**
	 * Shows the loading dialog itself, then posts directly; handleResponse or handleError
	 * dismisses the dialog.
	 */
	private void reloadList(boolean isShowLoading){
		resetPaging();
		if( isShowLoading ){
			showLoadingDialog();
		}
		loadShipList(false);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int clickPosition, long id) {
		NBSEventTraceEngine.onItemClickEnter(itemView, clickPosition, this);
		hasFilter = true;
		// The list has one row before the data, so click position 1 maps to ship index 0. The
		// check below returns when position is at or past the end of the data.
		int position = clickPosition - 1;
		if ((adapter.getShips() != null && adapter.getShips().size() < position)
				|| (adapter.getShips() != null && adapter.getShips().size() - 1 < position)) {
			NBSEventTraceEngine.onItemClickExit();
			return;
		}
		if (adapter.getShips() != null && adapter.getShips().get(position) != null
				&& !StringUtils.isEmpty(((ShipList) adapter.getShips().get(position)).productId)) {
			ShipList sl = ((ShipList) adapter.getShips().get(position));
			String productType = ((ShipList) adapter.getShips().get(position)).shipPrdType;
			// Group-buy and flash-sale types (TUANGOU, SECKILL) open the special detail screen
			// with branchType PROD. Every other type opens the ship detail screen with the row
			// item as history data.
			if ( !StringUtils.isEmpty(productType) && (productType.equals("TUANGOU") || productType.equals("SECKILL"))) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("productId", "" + sl.productId);
				bundle.putString("branchType", "PROD");
				bundle.putString("suppGoodsId", "");
				intent.putExtra("bundle", bundle);
				IntentNavigator.navigate(getActivity(), "special/SpecialDetailBaseActivity", intent);
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("productId", ((ShipList)adapter.getShips().get(position)).productId);
				bundle.putSerializable("historydata", adapter.getShip(position));
				intent.putExtra("bundle", bundle);
				IntentNavigator.navigate(getActivity(), "ship/ShipDetailActivity", intent);
			}
		}
		NBSEventTraceEngine.onItemClickExit();
	}
	
	@Override
	public void onDismiss() {
		// When the filter popup closes, the sort view's current conditions replace the stored
		// ones. Page 1 is then reloaded with act "1", and hasFilter false makes an empty result
		// suggest changing filters.
		hasFilter = false;
		conditions.clear();
		conditions.addAll(sortView.getConditions());
		LogUtil.debug("...onDismiss()...conditionsList.size(): " + conditions.size());
		resetPaging();
		actionType = "1";
		loadShipList(true);
	}

	@Override
	public void onSelected(String sort, String filter) {
		// Ignored after an empty result. Sort codes map to tracking labels: 20 and 21 for trip
		// length, 18 and 19 for price, 42 for sailing date, and any other code for the default
		// recommendation.
		if (isLoadEnabled) {
			sortType = sort;
			LogUtil.debug("...onSortClick()...sort: " + sort);
			actionType = "1";
			reloadList(true);
			if ("20".equals(sort)) {
				trackSortClick("游玩天数从低到高");
			} else if ("21".equals(sort)) {
				trackSortClick("游玩天数从高到低");
			} else if ("18".equals(sort)) {
				trackSortClick("价格从低到高");
			} else if ("19".equals(sort)) {
				trackSortClick("价格从高到低");
			} else if ("42".equals(sort)) {
				trackSortClick("开航日期由近到远");
			}else {
				trackSortClick("示例旅行推荐");
			}
		}
	}
	
	private void trackSortClick(String slid){
		CmViewTracker.trackClick(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760, "搜索-" + businessPrefix + slid);
	}
	
	/**
	 * The from checks run after the homeSearch check and overwrite it. For example, homeSearch
	 * true with from "abroad" gives the abroad prefix. If nothing matches, the prefix stays "".
	 */
	private String buildBusinessPrefix() {
		if (homeSearch) {
			businessPrefix = "首页-邮轮-";
		}
		if("abroad".equals(from) || "from_abroad".equals(from)){
			businessPrefix = "出境游-邮轮-";
		}else if("domestic".equals(from) || "from_domestic".equals(from)){
			businessPrefix = "国内游-邮轮-";
		}else if("nearby".equals(from) || "from_nearby".equals(from)){
			businessPrefix = "周边游-邮轮-";
		}
		LogUtil.debug( "...returnTypeStr()...business: " + businessPrefix);
		return businessPrefix;
	}
	
	/**
	 * Unlike buildBusinessPrefix, homeSearch wins over from here. A null result skips page-view
	 * tracking entirely.
	 */
	private CmViews resolveCmViews(){
		CmViews tempCmViews = null;
		if (homeSearch) {
			tempCmViews = CmViews.ADINDEX_SEARCH_NEWPAV790;
		}else if("abroad".equals(from) || "from_abroad".equals(from)){
			tempCmViews = CmViews.ADABROAD_SEARCH_NEWPAV790;
		}else if("domestic".equals(from) || "from_domestic".equals(from)){
			tempCmViews = CmViews.ADINBOUND_SEARCH_NEWPAV790;
		}else if("nearby".equals(from) || "from_nearby".equals(from)){
			tempCmViews = CmViews.ADAROUND_SEARCH_NEWPAV790;
		}
		LogUtil.debug("HolidayListShipFragment...returnTypeCm()...tempCmViews: " + tempCmViews);
		return tempCmViews;
	}
}
