/*
 * Shows paged ticket search results for the keyword in the activity's intent, with three drop-down
 * filters: a two-level city list, a theme list and a sort list. The filter lists are built in
 * onCreate from the application's PageDataCache. handleCityResponse rebuilds them when city and
 * sort data arrive, either live or from the offline cache. Result pages are posted under the
 * content key api.com.search.placeSearch, by requestPlaceList on first load and filter change or
 * by requestTicketList on pull-to-refresh, and requestFinished adds them to the adapter.
 * pageNumber holds the next page to fetch and goes back to 1 whenever the list restarts.
 */
package com.tellevio.android.fragment;

import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.Constant;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.adapter.TextAdapter;
import com.tellevio.android.adapter.TicketListAfterAdapter;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.CacheManager;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.model.TicketCityAndSortResponse;
import com.tellevio.android.model.TicketItem;
import com.tellevio.android.model.TicketResPonse;
import com.tellevio.android.model.TicketSortItem;
import com.tellevio.android.view.ExpandTabView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.ViewLeft;
import com.tellevio.android.view.ViewMiddle;
import com.tellevio.android.view.ViewRight;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.util.ArrayList;

public class TicketSeacherResultFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2 {
	PageDataCache pageDataCache;

	private LvmmApplication application;

	private String keyword;

	private String city;

	TicketListAfterAdapter adapter;

	/**
	 * Next page to request: set to 1 by resetFilters, pull-down and onRefresh, and raised by one
	 * after each successful page.
	 */
	int pageNumber;

	private LoadingLayout loadingLayout;// 加载层

	private PullToRefreshListView pullToRefreshListView;

	private ListView listView;

	public ExpandTabView expandTabView;

	ArrayList<View> tabViews;

	ViewLeft leftView;

	ViewMiddle middleView;

	ViewRight rightView;

	// 一级
	private TextAdapter firstLevelAdapter;

	ArrayList<String> firstLevelCities;

	// 二级
	TextAdapter secondLevelAdapter;

	ArrayList<String> secondLevelCities;

	// 主题
	private TextAdapter themeAdapter;

	public ArrayList<String> themeList;

	// 排序
	private TextAdapter sortAdapter;

	public ArrayList<String> sortList;

	private DisplayMetrics displayMetrics;

	/**
	 * Updated from each successful page; while it is true, pull-up only closes the refresh
	 * indicator.
	 */
	private boolean lastPage = false;

	/**
	 * Initial selected rows for the two city adapters built in onCreate.
	 */
	int firstIndex = 0, secondIndex = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Sets page 1 and the default sort and theme before the first request; this needs the
		// pageDataCache taken in onCreate.
		resetFilters();

		// 加载数据

		requestPlaceList();
		loadingLayout.startAnimation();

		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		application = (LvmmApplication) getActivity().getApplicationContext();
		pageDataCache = application.pageDataCache;
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// 设置适配器
		adapter = new TicketListAfterAdapter(getActivity());
		listView.setAdapter(adapter);

		// 初始化选项卡
		tabViews = new ArrayList<View>();
		tabViews.add(leftView);
		tabViews.add(middleView);
		tabViews.add(rightView);

		ArrayList<String> mTextArray = new ArrayList<String>();

		mTextArray.add("上海");
		mTextArray.add("全部主题");
		mTextArray.add("示例排序");

		expandTabView.setTabs(mTextArray, tabViews);
		expandTabView.refreshTabs();

		// Replaces the placeholder labels: the first tab gets a fixed all-regions label and the
		// other two take the show text of the theme and sort views.
		expandTabView.setTitle("全部地区", 0);
		expandTabView.setTitle(middleView.getShowText(), 1);
		expandTabView.setTitle(rightView.getShowText(), 2);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyword comes from the host activity's intent, not the fragment arguments, and is
		// URL-encoded in every request.
		keyword = getActivity().getIntent().getStringExtra("keyword");
		LocationInfoModel locationModel = LvmmBusiness.getLocationInfo(getActivity());
		// Falls back to a fixed city when no location is known.
		if (locationModel == null) {
			city = "上海";
		} else {
			city = locationModel.getProvince();
		}

		pageDataCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;

		// Default sort and empty theme, which the request string sends as sort and subject.
		pageDataCache.setChoose_sort("seq");

		pageDataCache.setChoose_theme("");
		leftView = new ViewLeft(getActivity());
		middleView = new ViewMiddle(getActivity());
		rightView = new ViewRight(getActivity());

		if (firstLevelCities == null) {
			firstLevelCities = new ArrayList<String>();
		}

		if (secondLevelCities == null) {
			secondLevelCities = new ArrayList<String>();
		}

		firstLevelAdapter = new TextAdapter(getActivity(), firstLevelCities,
				R.color.secondlevel_white, 2131230763, false);
		firstLevelAdapter.setSelectedPositionNoNotify(firstIndex);
		leftView.getFirstListView().setAdapter(firstLevelAdapter);

		secondLevelAdapter = new TextAdapter(getActivity(), secondLevelCities,
				R.color.secondlevel_orange, R.color.secondlevel_white, true);
		secondLevelAdapter.setSelectedPositionNoNotify(secondIndex);
		leftView.getSecondListView().setAdapter(secondLevelAdapter);

		firstLevelAdapter
				.setOnItemClickListener(new FirstCitySelectListener(this));
		secondLevelAdapter
				.setOnItemClickListener(new SecondCitySelectListener(this));

		if (themeList == null) {
			themeList = new ArrayList<String>();
		}

		// Theme rows begin with an all-themes entry followed by the cached subjects, so row 0,
		// selected below, is that entry.
		if (pageDataCache != null && pageDataCache.getAllSubject() != null) {
			themeList.add("全部主题");
			themeList.addAll(pageDataCache.getAllSubject());
		}

		themeAdapter = new TextAdapter(getActivity(), themeList,
				R.color.secondlevel_orange, R.color.secondlevel_white, true);
		themeAdapter.setSelectedPositionNoNotify(0);
		middleView.getListView().setAdapter(themeAdapter);

		themeAdapter.setOnItemClickListener(new ThemeSelectListener(this));

		// initSortTabs appends cached sort titles and creates sortAdapter. refreshSortList then
		// clears and refills the same list, and initThemeTabs clears themeList before refilling
		// it, so neither list ends up with duplicate entries.
		initSortTabs();
		initThemeTabs();
		refreshSortList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ticket_list_after, container, false);
		loadingLayout = (LoadingLayout) v.findViewById(R.id.loadinglayout);
		expandTabView = (ExpandTabView) v.findViewById(R.id.expandtab_view);
		pullToRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.view_pulltoRefresh_list);
		// The adapter and item clicks go to the inner ListView of the pull-to-refresh wrapper.
		listView = pullToRefreshListView.getRefreshableView();

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 刷新列表
	 */
	final void requestPlaceList() {

		// Posts through the loading layout. With the defaults, the parameters read
		// &page=1&stage=2&sort=seq&keyword= followed by the encoded keyword and &subject= with
		// nothing after it. The reply returns to requestFinished under this content key.
		loadingLayout
				.requestPost(
						"api.com.search.placeSearch",
						String.format(
								"&page=%s&stage=2&sort=%s&keyword=%s&subject=%s",
								pageNumber, pageDataCache.getChoose_sort(),
								Uri.encode(keyword), pageDataCache.getChoose_theme()), this);
	}

	/**
	 * 刷新列表
	 */
	private void requestTicketList() {

		// Sends the same parameters as requestPlaceList but posts straight through HttpUtils,
		// without the loading layout; the pull-to-refresh handlers use it.
		HttpUtils.getInstance().doPost(
				null,
				"api.com.search.placeSearch",
				0,
				String.format(
						"&page=%s&stage=2&sort=%s&keyword=%s&subject=%s",
						pageNumber, pageDataCache.getChoose_sort(), Uri.encode(keyword),
						pageDataCache.getChoose_theme()), this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Collapses any open drop-down before the tab view is released.
		isTabExpanded();
		expandTabView.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from the refreshable ListView run one ahead of the ticket list, so position 1
		// maps to ticket 0. The checks skip anything outside the list and any ticket with an empty
		// id.
		position -= 1;
		if (position >= 0 && position < adapter.getTickets().size()
				&& !StringUtils.equalsNullOrEmpty(((TicketItem) adapter.getTickets().get(position)).getId())) {

			Intent intent = new Intent(getActivity(), TicketDetailActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("productId", ((TicketItem) adapter.getTickets().get(position)).getId());
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down restarts from page 1; requestFinished clears the old tickets when page 1
		// succeeds.
		pageNumber = 1;
		lastPage = false;
		requestTicketList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up asks for pageNumber, which is already past the last loaded page; on the last
		// page the indicator is just closed.
		if (!lastPage) {
			requestTicketList();
		} else {
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 收起菜单，返回菜单是否曾展开
	 */
	public final boolean isTabExpanded() {
		if (expandTabView != null) {
			return expandTabView.collapse();
		}
		return false;
	}

	/**
	 * 选项变化后更新选项卡标题并重新加载第一页
	 */
	void onRefresh(View view, String showText) {
		expandTabView.collapse();
		// The tab index is found by identity among the three filter views. A view not in tabViews
		// leaves position at -1 and no title changes, but the list still reloads from page 1.
		int position = -1;
		for (int i = 0; i < tabViews.size(); i++) {
			if (tabViews.get(i) == view) {
				position = i;
				break;
			}
		}
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		pageNumber = 1;
		requestPlaceList();
	}

	public void requestFailure(Throwable error, final String content) {
		// If the city data request fails, the offline copy saved by requestFinished is used
		// instead.
		if (content.equals("api.com.cache.getPlaceCitiesCache")) {
			String cacheString = CacheManager.getInstance().getCache(
					CLIENT_OFFLINE_CACHE_KEY.PLACE_FILTER_CACHE.name());// 离线缓存

			handleCityResponse(cacheString);// 填充UI
		} else if (content.equals("api.com.search.placeSearch")) {
			// Ends the pull-to-refresh indicator, then shows a network warning toast.
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}

			NetworkUtils.isNetworkAvailable(getActivity());

			Utils.showToast(getActivity(), R.drawable.comm_icon_warn,
					"哎呀，网络不给力\n请稍后再试试吧", 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void requestFinished(String response, final String content) {

		if (content.equals("api.com.cache.getPlaceCitiesCache")) {
			TicketCityAndSortResponse ticketCityAndSortResponse = JsonUtil
					.parseJson(response, TicketCityAndSortResponse.class);
			if (ticketCityAndSortResponse.getCode() == 1) {
				// If the reply's version differs from the cached one, the new version is stored
				// and the data is fetched again. The second reply then matches, so it is applied
				// and saved offline.
				if (!pageDataCache.getVersion().equals(
						ticketCityAndSortResponse.getData().getVersion())) {
					pageDataCache.setVersion(ticketCityAndSortResponse
							.getData().getVersion());
					HttpUtils.getInstance().doGet(null,
							"api.com.cache.getPlaceCitiesCache", 0, null, this);
				} else {
					handleCityResponse(response);
					// 30 * 24 * 60 * 60 = 2,592,000, the number of seconds in 30 days.
					CacheManager.getInstance().putCache(
							CLIENT_OFFLINE_CACHE_KEY.PLACE_FILTER_CACHE.name(), response, 30 * 24 * 60
									* 60L);
				}
			}
		} else if (content.equals("api.com.search.placeSearch")) {

			// A first page with an empty datas array is detected in the raw text before parsing
			// and shown as a no-results message.
			if (pageNumber == 1 && response != null
					&& response.contains("\"datas\":[]")) {
				loadingLayout.showMessage("没有找到合适的景点");
				pullToRefreshListView.onRefreshComplete();
				return;
			}

			try {
				TicketResPonse res = JsonUtil.parseJson(response, TicketResPonse.class);

				if (res.getCode() == 1) {
					// Page 1 replaces the list; later pages are appended.
					if (pageNumber == 1 && adapter != null && adapter.getTickets() != null) {
						adapter.getTickets().clear();
					}
					adapter.getTickets().addAll(res.getDatas());
					adapter.notifyDataSetChanged();
					// Advances only on success, so after a failed page the next pull-up asks for
					// the same page again.
					pageNumber++;
					lastPage = res.isLastPage();
					pullToRefreshListView.setLastPage(lastPage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs after success, after a non-success code and after a parse failure alike.
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Stores provinces, sort types, subjects and version in the shared cache, then rebuilds the
	 * city, theme and sort lists from it. Nothing changes unless the code is 1.
	 */
	private void handleCityResponse(final String response) {
		TicketCityAndSortResponse ticketCityAndSortResponse = JsonUtil.parseJson(response,
				TicketCityAndSortResponse.class);
		if (ticketCityAndSortResponse.getCode() == 1) {
			pageDataCache.setTicketCityItems(
 ticketCityAndSortResponse.getData()
					.getProvince());
			pageDataCache.setTicketSortItems(
 ticketCityAndSortResponse.getData()
					.getSortTypes());
			pageDataCache.setAllSubject(ticketCityAndSortResponse.getData()
					.getAllSubject());
			pageDataCache.setVersion(ticketCityAndSortResponse
					.getData().getVersion());
			initCityTabs();

			initThemeTabs();

			refreshSortList();
		}
	}

	private void initCityTabs() {
		if (firstLevelCities == null) {
			firstLevelCities = new ArrayList<String>();
		}

		if (secondLevelCities == null) {
			secondLevelCities = new ArrayList<String>();
		}
		firstLevelCities.clear();
		// When city items are already cached, the second-level choice is reset to -1, so only the
		// first-level selection below applies.
		if (pageDataCache.getTicketCityItems() != null) {
			pageDataCache.getTicketCityItems().iterator();
			pageDataCache.setChoose_second(-1);
		} else {
			// city和index从缓存读取
			String ticketCityString = CacheManager.getInstance().getCache(
					CLIENT_OFFLINE_CACHE_KEY.PLACE_FILTER_CACHE.name());
			// With no cached items, the offline copy is parsed and stored, and initCityTabs runs
			// again to take the branch above.
			TicketCityAndSortResponse ticketCityAndSortResponse = JsonUtil
					.parseJson(ticketCityString,
							TicketCityAndSortResponse.class);
			if (ticketCityAndSortResponse.getCode() == 1) {
				pageDataCache.setTicketCityItems(
 ticketCityAndSortResponse.getData()
						.getProvince());
				pageDataCache.setTicketSortItems(
 ticketCityAndSortResponse
						.getData().getSortTypes());
				pageDataCache.setVersion(ticketCityAndSortResponse
						.getData().getVersion());
				initCityTabs();
			}
		}

		firstLevelAdapter.notifyDataSetChanged();
		secondLevelAdapter.notifyDataSetChanged();

		// Saved selections are applied only when in range; a valid second-level choice overrides
		// the show text set by the first-level one.
		int first = pageDataCache.getChoose_first();
		int second = pageDataCache.getChoose_second();
		if (first < firstLevelCities.size() && first >= 0) {
			firstLevelAdapter.setSelectedPositionNoNotify(first);
			leftView.setShowText(firstLevelCities.get(first));
		}

		if (second < secondLevelCities.size() && second >= 0) {
			secondLevelAdapter.setSelectedPositionNoNotify(second);
			leftView.setShowText(secondLevelCities.get(second));
		}
	}

	private void initSortTabs() {
		if (sortList == null) {
			sortList = new ArrayList<String>();
		}

		if (pageDataCache != null
				&& pageDataCache.getTicketSortItems() != null) {
			for (TicketSortItem item : pageDataCache.getTicketSortItems())
				sortList.add(item.getTitle());
		}

		sortAdapter = new TextAdapter(getActivity(), sortList,
				R.color.secondlevel_orange, R.color.secondlevel_white, true);
		sortAdapter.setSelectedPositionNoNotify(0);
		rightView.getListView().setAdapter(sortAdapter);
		sortAdapter.setOnItemClickListener(new SortSelectListener(this));
	}

	public final void resetFilters() {
		pageNumber = 1;
		lastPage = false;
		pageDataCache.setChoose_sort("seq");
		pageDataCache.setChoose_theme("");
	}

	public final void initThemeTabs() {
		pageDataCache.getChoose_first();
		pageDataCache.getChoose_second();

		if (themeList == null) {
			themeList = new ArrayList<String>();
		} else {
			themeList.clear();
		}

		if (pageDataCache.getAllSubject() != null) {
				themeList.add("全部主题");
				themeList.addAll(pageDataCache.getAllSubject());
		}
		// themeAdapter must already exist; onCreate creates it before calling this.
		themeAdapter.notifyDataSetChanged();

		// Selects the row equal to the chosen theme. With an empty choice, as after resetFilters,
		// no row matches and the current selection stays.
		for (int i = 0; i < themeList.size(); i++) {
			if (!StringUtils.equalsNullOrEmpty(pageDataCache.getChoose_theme())
					&& themeList.get(i).equals(pageDataCache.getChoose_theme())) {
				themeAdapter.setSelectedPositionNoNotify(i);
				middleView.setShowText(themeList.get(i));
				break;
			}
		}

	}

	private void refreshSortList() {
		if (sortList == null) {
			sortList = new ArrayList<String>();
		} else {
			sortList.clear();
		}
		// Without cached sort items the list is left empty and sortAdapter is not notified.
		if (pageDataCache.getTicketSortItems() != null) {
			for (TicketSortItem item : pageDataCache.getTicketSortItems())
				sortList.add(item.getTitle());
			sortAdapter.notifyDataSetChanged();
		}
	}
}
