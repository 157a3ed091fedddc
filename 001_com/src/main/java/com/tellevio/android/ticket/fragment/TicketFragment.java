/*
 * Shows paged ticket search results for a keyword taken from the fragment arguments. The title bar
 * is either a plain title or a read-only search box, and a tab sort view offers sort order and
 * filter conditions. Every load goes through loadTickets, whose callback returns the JSON to
 * requestFinished or requestFailure. requestFinished parses the JSON, caches it under searchUrl
 * and passes it to showSearchResult, which fills the adapter and advances pageNum. The pull, sort,
 * popup-dismiss and activity-result handlers set pageNum, lastPage, sortKey, keyword and the
 * search-mode flags before calling loadTickets, and showSearchResult reads and resets them.
 */
package com.tellevio.android.ticket.fragment;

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

import com.tellevio.android.R;
import com.tellevio.android.Utils.ReferenceQueueUtils;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.ticket.adapter.TicketListAfterAdapter;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.tellevio.android.ticket.model.search.ClientTicketSearchVo;
import com.tellevio.android.view.VSTTabSortView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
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
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TicketFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
		BaseTabSortView.OnSortSelectedListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private VSTTabSortView tabSortView;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private TicketListAfterAdapter adapter;
	/**
	 * Copied from the response's lastPage flag, or forced true on an empty first page, a
	 * non-success code or an exception. It blocks pull-up loading and drives setNoMoreData.
	 */
	private boolean lastPage = false;
	/**
	 * The page to request next. It is reset to 1 for a fresh search and raised only after a page
	 * of new items is appended, so a repeated page does not skip ahead.
	 */
	private int pageNum;
	private LoadingLayout1 loadingLayout;
	private String keyword;
	private String sortKey;
	private TitleBar topBar;
	EditText searchEdit;
	/**
	 * When true, the search box and the tab sort view are hidden and only a fixed title is shown.
	 */
	private boolean hiddenTop;
	/**
	 * Filter conditions from the latest response that carried any. The field stays null until then
	 * and is used to refill the tab sort view.
	 */
	private ArrayList<RopGroupbuyQueryConditions> conditions;
	private boolean firstLoad = true;
	/**
	 * keywordSearch and filterSearch choose the empty-result message and whether showTabSortView
	 * replaces the tab conditions. Both are cleared after each non-empty result is shown.
	 */
	private boolean keywordSearch;
	private boolean filterSearch;
	/**
	 * The full request URL with its query string, used only as the key under which the parsed
	 * response is cached.
	 */
	private String searchUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArguments();
		setupTopBar();
	}

	public void initArguments() {
		Bundle bundle = getArguments();
		// With no keyword the host activity is finished, because every request sends the keyword.
		keyword = bundle.getString("keyword");
		hiddenTop = bundle.getBoolean("hiddenTop", false);
		AppLogger.debug("...TicketFragment...initParams()...isHiddenTop: "
				+ hiddenTop + ",,,choose_city: " + keyword);
		// The first load counts as a keyword search, so an empty result asks for another keyword
		// and the tab conditions are filled from the response.
		keywordSearch = true;
		if (StringUtils.isEmpty(keyword)) {
			getActivity().finish();
		}
	}

	private void setupTopBar() {
		topBar = new TitleBar((BaseActivity) getActivity(), true);
		if (hiddenTop) {
			topBar.getTitleView().setText("门票");
			topBar.getBackButton();
			topBar.getRightButton().setVisibility(View.INVISIBLE);
		} else {
			// The search box layout is inflated into the title bar's centre. The voice button is
			// hidden but still gets clickListener.
			View.inflate(getActivity(), R.layout.seacher_edit_new, topBar.getCenterLayout());
			topBar.findViewById(R.id.voice).setVisibility(View.GONE);

			searchEdit = (EditText) topBar.findViewById(R.id.seacher_edit);
			if (!StringUtils.isEmpty(keyword)) {
				searchEdit.setText(keyword);
			}
			topBar.findViewById(R.id.voice).setOnClickListener(clickListener);
			// TYPE_NULL keeps the soft keyboard closed, so a touch goes to touchListener instead
			// of starting text entry.
			searchEdit.setInputType(InputType.TYPE_NULL);
			searchEdit.setOnTouchListener(touchListener);
			topBar.getBackButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ticket_tab_index, container,
				false);
		tabSortView = (VSTTabSortView) rootView.findViewById(R.id.tabSortView);
		tabSortView.setOnSortSelectedListener(this);
		loadingLayout = (LoadingLayout1) rootView
				.findViewById(R.id.loading_layout);

		tabSortView.setOnDismissListener(this);

		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.tick_pull_listview);
		listView = pullListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.color_dddddd)));
		listView.setDividerHeight(1);
		if (hiddenTop) {
			tabSortView.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Paging and sort are reset before the first load, which asks for page 1 behind the
		// loading layout.
		refreshFromStart();
		pullListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		adapter = new TicketListAfterAdapter(getActivity(), true);
		listView.setAdapter(adapter);

		loadTickets(true);
	}

	private void resetPaging(boolean resetSort) {
		pageNum = 1;
		lastPage = false;
		if (resetSort) {
			sortKey = "";
		}
	}

	private void refreshFromStart() {
		resetPaging(true);
	}

	/**
	 * Requests page pageNum, 10 items per page, for keyword, sortKey, the current location and the
	 * tab view's selected conditions. When showLoadingLayout is true, the loading layout sends the
	 * request and shows its loading state. Otherwise RequestSender sends it without that state, as
	 * pull, sort and paging loads do.
	 */
	public void loadTickets(boolean showLoadingLayout) {
		RequestParams params = new RequestParams();
		params.put("pageNum", pageNum);
		params.put("pageSize", 10);
		params.put("sort", sortKey);
		params.put("keyword", keyword);

		LocationInfoModel info = CityUtil.getLocation(getActivity());
		params.put("longitude", Double.valueOf(info.longitude));
		params.put("latitude", Double.valueOf(info.latitude));
		// The tab view's condition query is appended to the format string, and then String.format
		// fills the four placeholders. For example, page 2 with an empty sort and keyword X gives
		// "&pageNum=2&pageSize=10&sort=&keyword=X" followed by the conditions.
		String format = "&pageNum=%s&pageSize=%s&sort=%s&keyword=%s";
		format += tabSortView.buildConditionQuery(params, tabSortView.getSelectedConditions());
		// A null sortKey becomes "" so the URL carries "sort=" rather than "sort=null". The
		// request params were filled before this step.
		if (StringUtils.isEmpty(sortKey)) {
			sortKey = "";
		}
		searchUrl = ApiEndpointType.TICKET_SEARCH.getUrl()
				+ String.format(format, pageNum, 10, sortKey, keyword);
		TicketSearchCallback callback = new TicketSearchCallback(this);
		if (showLoadingLayout) {
			loadingLayout.requestWithLoading(
					ApiEndpointType.TICKET_SEARCH, params, callback);
		} else {
			RequestSender.sendRequest(getActivity(),
					ApiEndpointType.TICKET_SEARCH, params,
					callback);
		}
		// Sends the same search parameters as statistics event "02001".
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", keyword);
		map.put("pageNum", pageNum + "");
		map.put("pageSize", "10");
		map.put("sort", sortKey);
		map.put("keyword", keyword);
		map.put("longitude", info.longitude + "");
		map.put("latitude", info.latitude + "");
		LvmmBusiness.sendEvent(getActivity(), "02001",
				map);
	}

	/**
	 * An empty first page shows a message chosen by search mode, stops paging and returns before
	 * the search-mode flags are cleared. On code 1, page 1 replaces the list and non-empty
	 * conditions are stored. A null response or any exception reaches the catch, which shows the
	 * empty message only on page 1.
	 */
	private void showSearchResult(CommonModel<ClientTicketSearchVo> respon) {
		try {
			if (pageNum == 1
					&& respon != null
					&& (respon.data.tickList == null || respon.data.tickList
							.size() <= 0)) {
				if (keywordSearch) {
					loadingLayout.showEmpty("没有找到符合条件的景点\n请尝试换个关键词试试");
				} else if (filterSearch) {
					loadingLayout.showEmpty("没有找到符合条件的景点\n请修改筛选条件再重新查询");
				} else {
					loadingLayout.showEmpty("没有找到符合条件的景点");
				}

				pullListView.onRefreshComplete();
				lastPage = true;
				needRefresh = false;
				showTabSortView();

				EventTracker.onPageView(
						getActivity(),
						CmViews.TICKETFRAGMENT_SEARCHRESULT,
						null,
						null,
						"PagePath",
						keyword,
						pageNum + "",
						new Object[] { keyword + "_"
								+ pageNum });
				return;
			}
			loadingLayout.showContent();
			if (respon.getCode() == 1) {
				if (pageNum == 1 && adapter != null
						&& adapter.getBeans() != null) {
					adapter.getBeans().clear();
				}

				needRefresh = false;
				if (respon.data.conditionsVOs != null
						&& respon.data.conditionsVOs.size() > 0) {

					conditions = respon.data.conditionsVOs;

					if (firstLoad) {
						firstLoad = false;
					}
				}

				// A page whose items are all already in the list is not appended and does not
				// advance pageNum. For example, a repeated page 3 leaves pageNum at 3.
				if (!adapter.getBeans().containsAll(respon.data.tickList)) {
					adapter.getBeans().addAll(respon.data.tickList);
					adapter.notifyDataSetChanged();
					if (adapter.getBeans().size() > 0 && pageNum == 1) {
						listView.setSelection(0);
					}

					EventTracker.onPageView(getActivity(),
							CmViews.TICKETFRAGMENT_SEARCH, null, null,
							"PagePath", keyword,
							respon.data.tickList.size() + "",
							new Object[] { keyword + "_"
									+ pageNum });

					pageNum++;
				}

				lastPage = respon.data.lastPage;
			} else {
				lastPage = true;
				needRefresh = false;
			}

		} catch (Exception e2) {
			e2.printStackTrace();
			if (pageNum == 1) {
				loadingLayout.showEmpty("没有找到符合条件的景点");
			}
			lastPage = true;
			needRefresh = false;
		}

		// Reached after a non-empty result, a non-success code or an exception. Clearing the flags
		// makes later pages plain loads.
		showTabSortView();

		keywordSearch = false;
		filterSearch = false;
		pullListView.onRefreshComplete();
		pullListView.setNoMoreData(lastPage);
	}

	/**
	 * On a keyword search the tab view's conditions are replaced by the stored ones. Otherwise
	 * they are set only when the tab view has none, so existing tabs stay in place.
	 */
	private void showTabSortView() {
		if (hiddenTop) {
			tabSortView.setVisibility(View.GONE);
		} else if (conditions != null && conditions.size() != 0) {
			if (keywordSearch) {
				tabSortView.setVisibility(View.VISIBLE);
				tabSortView.getConditions().clear();
				tabSortView.setConditions(conditions);
			} else {
				if (tabSortView.getConditions() == null
						|| tabSortView.getConditions().size() == 0) {
					tabSortView.setVisibility(View.VISIBLE);
					tabSortView.getConditions().clear();
					tabSortView.setConditions(conditions);
				}
			}
		}
	}

	/**
	 * 请求成功时候的相应动作
	 * 
	 * @param result
	 *            请求到的结果
	 * @param url
	 *            HttpUrl地址
	 */
	public void requestFinished(String result, String url) {
		AppLogger.debug("response is:" + result);
		EventTracker.onEvent(getActivity(),
				EventIdsVo.MP017);
		CommonModel<ClientTicketSearchVo> respon;
		// Only a URL equal to the bare search endpoint is handled, but the progress dialog is
		// dismissed either way.
		if (url.equals(ApiEndpointType.TICKET_SEARCH.getUrl())) {
			AppLogger.debug("TicketFragment ticketRespon:" + result);
			respon = (CommonModel<ClientTicketSearchVo>) JsonUtil
					.fromJson(
							result,
							new TypeToken<CommonModel<ClientTicketSearchVo>>() {
							}
									.getType());
			if (respon != null) {
				// A null parse skips the cache but still reaches showSearchResult, which on page 1
				// shows the empty message.
				ReferenceQueueUtils.put(searchUrl, respon);
			}

			showSearchResult(respon);
		}

		dismissProgressDialog();
	}

	public void requestFailure(Throwable error, String url) {
		error.printStackTrace();
		EventTracker.onEvent(getActivity(),
				EventIdsVo.MP018);
		dismissProgressDialog();
		// Releases the pull indicator and shows the network toast. Paging state is untouched, so
		// the same page is requested again on the next pull.
		if (url.equals(ApiEndpointType.TICKET_SEARCH.getUrl())) {
			if (pullListView != null) {
				pullListView.onRefreshComplete();
			}
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				ToastUtil.showToast(getActivity(), R.drawable.face_fail,
						"哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(getActivity(), R.drawable.face_fail,
						"哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1 but keeps the sort and the selected conditions.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// shift by one for the list header
		int itemCount = position - 1;
		// Positions outside the bean list, including the header, are ignored. Each exit path calls
		// onItemClickExit to match the enter call.
		if (itemCount < 0 || (itemCount >= adapter.getBeans().size())) {
			NBSEventTraceEngine.onItemClickExit();
			return;
		}
		// Items with a null bean or an empty id are not opened.
		if (adapter.getBeans().get(itemCount) != null
				&& !StringUtils
						.isEmpty(((RopTicketSearchBean) adapter.getBeans().get(itemCount))
								.getId())) {
			EventTracker.onEvent(getActivity(),
					EventIdsVo.MP019,
					((RopTicketSearchBean) adapter.getBeans().get(itemCount))
							.getProductName());
			Bundle bundle = new Bundle();
			AppLogger.debug("ticet placeid:"
					+ ((RopTicketSearchBean) adapter.getBeans().get(itemCount)).getId());
			bundle.putString(
					"productId",
					((RopTicketSearchBean) adapter.getBeans().get(itemCount)).getId()
							+ "");
			PageRouter.openTicketDetail(getActivity(), bundle);
		}

		NBSEventTraceEngine.onItemClickExit();
	}

	private View.OnTouchListener touchListener = new TicketSearchTouchListener(this);
	/**
	 * The last keyword returned by request code 1. reloadIfNeeded does nothing while it is empty.
	 */
	private String newKeyword = "";
	private View.OnClickListener clickListener = new TicketVoiceClickListener(this);
	/**
	 * Tells reloadIfNeeded to restart from page 1 (true) or only fetch the next page (false). Any
	 * shown result sets it to false.
	 */
	boolean needRefresh = true;

	/**
	 * Resets the tabs and empties the stored conditions list. This is skipped when the top is
	 * hidden, because the tab view is then gone.
	 */
	private void clearConditions() {
		if (!hiddenTop) {
			tabSortView.resetTabs(true);
			if (conditions != null) {
				conditions.clear();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*** 接受从联想界面传回来的值，发送请求刷新 页面 ***/
		AppLogger.log("myTag", "门票列表onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// A non-empty keyword discards tabs, conditions, paging and sort before it is adopted. An
		// empty one leaves the current results as they are.
		if (requestCode == 1 && data != null) {
			Bundle bundle = data.getBundleExtra("bundle");
			newKeyword = bundle.getString("keyword");
			if (!StringUtils.isEmpty(newKeyword)) {
				clearConditions();
				needRefresh = true;
				tabSortView.clearTabs();
				tabSortView.resetSelection();
				refreshFromStart();
				keyword = newKeyword;
			} else {
				newKeyword = "";
				needRefresh = false;
			}
			firstLoad = true;
			filterSearch = false;
			keywordSearch = true;
			reloadIfNeeded();
		} else if (requestCode == 2) {
			needRefresh = true;
			filterSearch = true;
			keywordSearch = false;
			if (data != null) {
				clearConditions();
				Bundle bundle = data.getExtras();
				conditions.clear();
				conditions.addAll((ArrayList<RopGroupbuyQueryConditions>) bundle
						.getSerializable("ticket_search_conditions"));
				tabSortView.clearTabs();
				tabSortView.resetSelection();
				refreshFromStart();
				if (StringUtils.isEmpty(newKeyword)) {
					refreshFromStart();
					loadTickets(true);
				}
			}
			reloadIfNeeded();
		} else if (requestCode == 3) {
			AppLogger.log("myTag", "执行了定位的回调");
			// Re-applies the current sort type, which restarts at page 1 and fetches again with
			// the location CityUtil now reports.
			onSortSelected(tabSortView.getSortType(), "");
		}

	}

	/**
	 * While newKeyword is set, needRefresh true reloads page 1 behind the loading layout with the
	 * keyword shown in the search box. Otherwise the next page is fetched under a progress dialog
	 * unless the last page was reached.
	 */
	private void reloadIfNeeded() {
		if (!StringUtils.isEmpty(newKeyword)) {
			if (needRefresh) {
				searchEdit.setText(keyword);
				refreshFromStart();
				loadTickets(true);
			} else if (!lastPage) {
				showProgressDialog();
				loadTickets(false);
			}
		}
	}

	@Override
	public void onSortSelected(String sort, String id) {
		// A new sort restarts at page 1 under a progress dialog, which requestFinished or
		// requestFailure dismisses.
		sortKey = sort;
		pageNum = 1;
		lastPage = false;
		showProgressDialog();
		loadTickets(false);
	}

	@Override
	public void onDismiss() {
		// Closing the tab popup reloads from page 1 as a filter search and keeps the sort. Before
		// any conditions have arrived it does nothing.
		if (conditions != null) {
			needRefresh = true;
			filterSearch = true;
			keywordSearch = false;
			resetPaging(false);
			loadTickets(true);
		}
	}
}
