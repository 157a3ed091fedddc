/*
 * Shows a paged, pull-to-refresh list of cruise products for the keyword passed in the fragment
 * arguments, and opens a detail screen when a row is tapped. onCreate reads the arguments and
 * builds the title bar. onCreateView then wires the list and the sort/filter view, resets paging
 * and asks for page one. Every request is built in requestShipList from keyword, month, the filter
 * view's selected conditions and sortField; requestFinished and requestFailure handle the outcome,
 * and applyResult merges rows into the adapter. A new keyword, filter dismissal, sort click or
 * pull-down resets paging first, so the next response replaces the list instead of appending to
 * it.
 */
package com.tellevio.android.ship.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.ship.activity.ShipDetailsFragmentActivity;
import com.tellevio.android.ship.adapter.ShipListAdapter;
import com.tellevio.android.view.VSTTabSortView;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.bean.RopGroupbuyQueryConditions;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.ship.bean.RopShipSearchResponse;
import com.alsaria.ship.bean.ShipList;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 游轮列表
 */
public class V7ShipListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
		BaseTabSortView.OnSortClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private LoadingLayout1 loadingLayout;
	private ListView listView;
	private ShipListAdapter shipListAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private VSTTabSortView tabSortView;
	EditText searchEditText;
	/**
	 * Starts empty and is replaced from the arguments; it is sent as the "keyword" parameter and
	 * used in the tracking labels.
	 */
	private String keyword = "";
	/**
	 * One-based page sent to the server. applyResult increments it after each accepted response,
	 * and resetPaging puts it back to 1; a value of 1 in applyResult means the response replaces
	 * the current rows.
	 */
	private int pageNum = 1;
	/**
	 * Copied from the server's lastPage flag and reset to false by resetPaging.
	 */
	private boolean isLastPage = false;
	/**
	 * While true, the next first-page response that carries conditions replaces conditionsList and
	 * clears this flag, so the server's conditions are loaded once per keyword; a new keyword sets
	 * it back to true.
	 */
	private boolean isChooseFilter = true;// 是否有刷新
	/**
	 * Filter conditions pushed into tabSortView after each response; they are filled from the
	 * server, or from the popup when it is dismissed.
	 */
	private ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<RopGroupbuyQueryConditions>();
	/**
	 * Empty means no "sort" parameter is sent.
	 */
	private String sortField = ""; // 排序字段
	/**
	 * When true, the title bar shows a fixed title instead of the search field, the sort/filter
	 * view is hidden, and a different empty message is shown.
	 */
	private boolean hiddenTop = false;// 是否隐藏上层导航
	private View rootView;// 保存初始化界面的view
	/**
	 * Selects the wording of the empty message: keyword hint when true, filter hint after a filter
	 * dismissal.
	 */
	private boolean isKeywordSearch = true;
	/**
	 * Set false when the empty message is shown; onSortClick does nothing while it is false.
	 */
	private boolean hasResults = true; // 是否有搜索结果
	private String month = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParams must run first because initActionBar reads hiddenTop and keyword.
		initParams();
		initActionBar();
	}

	/**
	 * 初始化参数
	 */
	public void initParams() {
		Bundle intent = getArguments();
		// Without arguments the host activity is finished and keyword stays empty.
		if (intent == null) {
			getActivity().finish();
			return;
		}

		keyword = intent.getString("keyword");
		if (StringUtils.isEmpty(keyword)) {
			getActivity().finish();
		} else {
			// Bundle.getBoolean returns false when the key is absent, so the search-field layout
			// is the default.
			hiddenTop = intent.getBoolean("hiddenTop");
			AppLogger.d("ShipListFragment initParams  keyword:" + keyword
					+ ",,,isHiddenTop: " + hiddenTop);
		}
	}

	/**
	 * 初始化顶部搜索栏
	 */
	private void initActionBar() {
		TitleBar actionBar = new TitleBar((BaseActivity) getActivity(), true);
		if (hiddenTop) {
			actionBar.init();
			actionBar.getTitleView().setText("邮轮");
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			((BaseActivity) getActivity()).getSupportActionBar().setCustomView(
					actionBar, layoutParams);
			actionBar.getRightView().setVisibility(View.INVISIBLE);
		} else {
			actionBar.init();
			View v = getActivity().getLayoutInflater().inflate(
					R.layout.seacher_edit_new, null);
			searchEditText = (EditText) v.findViewById(R.id.seacher_edit);
			searchEditText.setText(keyword);
			// With no input type the field only displays the keyword, and touches are handled by
			// searchEditTouchListener.
			searchEditText.setInputType(InputType.TYPE_NULL);
			searchEditText.setOnTouchListener(searchEditTouchListener);
			v.findViewById(R.id.voice).setOnClickListener(voiceClickListener);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			actionBar.getCenterLayout().addView(v, layoutParams);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化整个内容布局
		rootView = inflater.inflate(R.layout.ship_list_layout, null);
		// 初始化界面
		initViews(rootView);
		// initViews must assign tabSortView and loadingLayout before initTabSortView and
		// requestShipList use them.
		initTabSortView();
		resetPaging();
		requestShipList(true);
		return rootView;
	}

	/**
	 * 初始化界面
	 * 
	 * @param view
	 *            初始化好的容器
	 */
	private void initViews(View view) {
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.ship_pull_listview);
		// The refreshable ListView counts an extra leading row, which is why onItemClick subtracts
		// one from the position.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getActivity().getResources()
				.getColor(R.color.color_dddddd)));
		listView.setDividerHeight(1);
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		shipListAdapter = new ShipListAdapter(getActivity());
		listView.setAdapter(shipListAdapter);

		tabSortView = (VSTTabSortView) view.findViewById(R.id.tabview);
	}

	/**
	 * 初始化筛选控件
	 */
	private void initTabSortView() {
		if (hiddenTop) {
			tabSortView.setVisibility(View.GONE);
		} else {
			tabSortView.setVisibility(View.VISIBLE);
			tabSortView.setOnSortClickListener(this);
			tabSortView.setOnDismissListener(this);
		}
	}

	/**
	 * 根据不同条件请求列表数据
	 */
	private void requestShipList(boolean showLoading) {
		RequestParams params = new RequestParams();
		params.put("pageNum", pageNum);
		// Fixed page size of 10 rows per request.
		params.put("pageSize", 10);
		params.put("keyword", keyword);
		params.put("month", month);

		// The filter view adds its currently selected conditions to the same params.
		tabSortView.addRequestParams(params, tabSortView.getSelectedConditions());

		if (!StringUtils.isEmpty(sortField)) {
			params.put("sort", sortField);
		}
		ShipListResponseHandler responseHandler = new ShipListResponseHandler(
				this);
		// With showLoading the request goes through loadingLayout (first load, new keyword, filter
		// dismissal); otherwise it is sent directly with RequestSender, as for pull-down, pull-up
		// and sort.
		if (showLoading) {
			loadingLayout.requestWithLoading(CmsConstants.ApiEndpointType.SHIP_LIST,
					params, responseHandler);
		} else {
			RequestSender.request(getActivity(),
					CmsConstants.ApiEndpointType.SHIP_LIST, params,
					responseHandler);
		}
	}

	public void requestFinished(String response, String requestApi) {
		AppLogger.d("ShipListFragment response:" + response);
		// A null response is handled as a failed result, and the loading dialog is dismissed.
		if (response != null) {
			CommonModel<RopShipSearchResponse> responseObject = (CommonModel<RopShipSearchResponse>) JsonUtil
					.fromJson(response, new ShipSearchResponseType(this).getType());
			AppLogger.d("ShipListFragment requestFinished() responseObject: "
					+ responseObject);
			applyResult(responseObject);
		} else {
			applyResult(null);
		}
		// Runs after applyResult on both the parsed and the null path.
		dismissLoadingDialog();
	}

	public void requestFailure(Throwable error, String virtualResponse) {
		error.printStackTrace();
		dismissLoadingDialog();
		// Ends the pull indicator so a failed pull does not stay in its refreshing state.
		if (pullToRefreshListView != null)
			pullToRefreshListView.onRefreshComplete();
		ToastUtil.showToast(getActivity(), R.drawable.face_fail,
				"哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}

	/**
	 * 处理返回的数据
	 */
	private void applyResult(
			CommonModel<RopShipSearchResponse> responseObject) {
		AppLogger.d("ShipListFragment initResult() " + responseObject);
		try {
			// A null model, null data or any code other than 1 counts as no result. The empty view
			// appears only on page one, so earlier rows stay, and pageNum is not advanced, so the
			// next pull-up asks for the same page again.
			if (responseObject == null || responseObject.data == null
					|| responseObject.getCode() != 1) {
				// 显示无结果状态
				if (pageNum == 1) {
					showEmptyMessage();
				}
			} else {
				AppLogger.d("ShipListFragment page:" + pageNum
						+ ",,,isChooseFillter: " + isChooseFilter);
				// 判断状态是筛选还是刷新
				if (pageNum == 1) {
					// 判断是否是筛选
					if (shipListAdapter != null
							&& shipListAdapter.getShipList() != null
							&& shipListAdapter.getShipList().size() > 0) {
						// On page one the old rows are cleared before the new ones are appended,
						// which is how refresh, filter and sort replace the list.
						shipListAdapter.getShipList().clear();
					}
					// The server's conditions are only taken when isChooseFilter is set and the
					// list is non-empty; later pages and empty lists leave conditionsList as it
					// is.
					if (isChooseFilter && responseObject.data.conditionsList != null
							&& responseObject.data.conditionsList.size() > 0) {

						AppLogger.d("ShipListFragment initResult() isChooseFillter: "
								+ isChooseFilter);
						isChooseFilter = false;
						conditionsList.clear();
						conditionsList.addAll(responseObject.data.conditionsList);
						AppLogger.d("ShipListFragment 筛选条件  AA: "
								+ conditionsList.size());
						hasResults = true;
					}
				}
				// Rows are appended on every page; an empty list only shows the empty view when it
				// is page one.
				if (responseObject.data.shipList != null && responseObject.data.shipList.size() > 0) {
					shipListAdapter.getShipList().addAll(responseObject.data.shipList);
					AppLogger.d("ShipListFragment 列表数据  CC: "
							+ shipListAdapter.getShipList().size());

					// Number of rows in this page only, sent as the tracked record count.
					int RecordCount = responseObject.data.shipList.size();
					hasResults = true;
					EventTracker.trackEvent(getActivity(), CmViews.SHIPLISTFRAGMENT_SEARCH, null,
							null, "PagePath", keyword, String.valueOf(RecordCount),
							new Object[] { keyword + "_" + pageNum });
				}

				else {
					if (pageNum == 1) {
						showEmptyMessage();
					}
				}

				shipListAdapter.notifyDataSetChanged();
				// For example, an accepted page 1 leaves pageNum at 2, so the next pull-up
				// requests page 2.
				pageNum++;
				// lastPage comes from the server. When it is true, pull-up onPullUpToRefresh() sends no further
				// request.
				isLastPage = responseObject.data.lastPage;
				pullToRefreshListView.setNoMoreData(isLastPage);
			}
			if (pullToRefreshListView != null)
				pullToRefreshListView.onRefreshComplete();

			// Runs on both the accepted and rejected paths, so the popup always holds the latest
			// conditionsList.
			tabSortView.setConditionsList(conditionsList);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showEmptyMessage() {
		if (loadingLayout != null) {
			// Cleared here so sort clicks are ignored until a later response finds rows.
			hasResults = false;
			if (hiddenTop) {
				loadingLayout.showEmptyView("没有找到合适的邮轮线路");
			} else {
				if (isKeywordSearch) {
					loadingLayout.showEmptyView("没有找到符合条件的邮轮产品\n请试试其他搜索关键词");
				} else {
					loadingLayout.showEmptyView("没有找到符合条件的邮轮产品\n请更换筛选条件试试");
				}
			}
		}

		// Tracked whether or not the loading layout exists, with pageNum as the count label.
		EventTracker.trackEvent(getActivity(), CmViews.SHIPLISTFRAGMENT_SEARCHRESULT,
				null, null, "PagePath", keyword, String.valueOf(pageNum),
				new Object[] { keyword + "_" + pageNum });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.d("ShipListFragment onActivityResult...data: " + data
				+ ",,,requestCode: " + requestCode);
		// Only request code 0x0001 with a non-empty keyWord extra starts a new search. Filters are
		// reset, the popup is closed, the sort is cleared and paging is reset. isChooseFilter is
		// set so page one reloads the conditions.
		if (requestCode == 0x0001) {
			if (data != null) {
				String result = data.getStringExtra("keyWord");
				AppLogger.d("...onActivityResult()...0x0001...result: " + result);
				if (!StringUtils.isEmpty(result)) {
					keyword = result;
					searchEditText.setText(keyword);

					tabSortView.resetConditions();
					tabSortView.dismissPopup();
					isKeywordSearch = true;
					isChooseFilter = true;
					resetPaging();
					sortField = "";
					requestShipList(true);
				}
			}
		}
	}

	/****************************** 点击监听事件　****************************************/

	private View.OnTouchListener searchEditTouchListener = new SearchEditTouchListener(this);

	private View.OnClickListener voiceClickListener = new VoiceClickListener(this);

	/** 下拉刷新 **/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page one without the loading layout.
		refreshList(false);
	}

	/** 上拉加载下一页 **/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On the last page no request is sent; the indicator is just closed.
		if (!isLastPage) {
			requestShipList(false);
		} else {
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 重置搜索状态为初始
	 */
	public void resetPaging() {
		// Rows are not cleared here; applyResult clears them when the page-one response arrives.
		pageNum = 1;
		isLastPage = false;
	}

	/** 请求数据 **/
	private void refreshList(boolean showLoading) {
		resetPaging();
		if (showLoading) {
			// Only the sort path passes true, showing the dialog that requestFinished or
			// requestFailure dismisses.
			showLoadingDialog();
		}
		requestShipList(false);
	}

	/**
	 * 第一行+1 去掉listview中添加的第一行(空行)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every return path below calls onItemClickExit to pair with this enter call.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		isKeywordSearch = true;
		// The ship index is position - 1. The click is ignored when that index is past the end,
		// e.g. 3 ships and position 4 gives index 3, and 3 - 1 < 3 returns.
		if (shipListAdapter.getShipList().size() < position - 1
				|| shipListAdapter.getShipList().size() - 1 < position - 1) {
			NBSEventTraceEngine.onItemClickExit();
			return;
		}
		AppLogger.d("ShipListFragment onItemClick:"
				+ shipListAdapter.getShipList().get(position - 1)
				+ "productId:"
				+ shipListAdapter.getShipList().get(position - 1).productId);
		// Rows with no ship or an empty productId open nothing.
		if (shipListAdapter.getShipList().get(position - 1) == null
				|| StringUtils.isEmpty(shipListAdapter.getShipList()
						.get(position - 1).productId)) {
			NBSEventTraceEngine.onItemClickExit();
			return;
		}

		ShipList ship = shipListAdapter.getShipList().get(position - 1);
		String type = shipListAdapter.getShipList().get(position - 1).shipPrdType;
		// TUANGOU and SECKILL products open the special detail screen with branchType PROD and an
		// empty suppGoodsId. Every other type opens the ship detail screen with the productId and
		// the ship itself under "historydata".
		if (!StringUtils.isEmpty(type)
				&& (type.equals("TUANGOU") || type.equals("SECKILL"))) {
			Intent it = new Intent(getActivity(),
					SpecialDetailBaseActivity.class);
			Bundle b = new Bundle();
			b.putString("productId", "" + ship.productId);
			b.putString("branchType", "PROD");
			b.putString("suppGoodsId", "");
			it.putExtra("bundle", b);
			getActivity().startActivity(it);
		} else {
			Intent it = new Intent(getActivity(),
					ShipDetailsFragmentActivity.class);
			Bundle b = new Bundle();
			b.putString("productId",
					shipListAdapter.getShipList().get(position - 1).productId);
			b.putSerializable("historydata",
					shipListAdapter.getShipAt(position - 1));
			it.putExtra("bundle", b);
			getActivity().startActivity(it);
		}
		NBSEventTraceEngine.onItemClickExit();

	}

	/**
	 * 侧拉筛选条件消失 当浮层消失时再更新列表
	 */
	@Override
	public void onDismiss() {
		// Closing the filter popup switches to the filter wording and copies the popup's
		// conditions. It then reloads page one with the loading layout.
		isKeywordSearch = false;
		conditionsList.clear();
		conditionsList.addAll(tabSortView.getConditionsList());
		AppLogger.d("...onDismiss()...conditionsList.size(): "
				+ conditionsList.size());
		resetPaging();
		requestShipList(true);
	}

	/**
	 * 排序接口回调
	 * 
	 * @param sortField
	 *            排序的字段
	 * @param name
	 *            排序的名称
	 */
	@Override
	public void onSortClick(String sortField, String name) {
		// With hasResults true, the new sort field is stored and page one is reloaded behind the
		// loading dialog.
		if (hasResults) {
			this.sortField = sortField;
			AppLogger.d("...onSortClick()...sort: " + sortField);
			refreshList(true);
		}
	}
}
