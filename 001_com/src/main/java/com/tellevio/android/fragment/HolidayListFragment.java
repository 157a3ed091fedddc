/*
 * Shows a paged, pull-to-refresh list of holiday routes with three dropdown filter tabs for type,
 * subject and a third tab labelled 默认. onCreateView reads the departure city from default shared
 * preferences and the search terms from the fragment arguments. It then builds the tabs, asks for
 * filter data and requests page 1. requestList builds its parameters from shared fields (page,
 * sort, subject, toDest and others) and passes this fragment as the callback. requestFinished then
 * replaces or appends rows depending on firstPageLoad, records lastPage and advances page.
 * resetPaging followed by reloadList restarts the list from the first page.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.M;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.AutoAdapter;
import com.tellevio.android.adapter.HolidayListAdapter;
import com.tellevio.android.adapter.TextAdapter;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.model.FilterItemModel;
import com.tellevio.android.model.HolidayListItem;
import com.tellevio.android.model.HolidayListModel;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.ExpandTabView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.PopMenu;
import com.tellevio.android.view.ViewMiddle;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 度假搜索列表
 */
public class HolidayListFragment extends BaseFragment implements OnRefreshListener2
{
	private View rootView;

	// 为 true 时，返回的数据替换当前列表
	boolean firstPageLoad;

	/** ListView 是否加载到最后了 */
	boolean lastPage;
	Context context;
	private LoadingLayout loadingLayout;
	/**
	 * Next page to request. It starts at 1, goes up by one after every response that parses to a
	 * model, and goes back to 1 on pull-down, on an activity result and in resetPaging.
	 */
	int page = 1;
	/**
	 * sort and subject are sent as request parameters as they stand, so while they are unset the
	 * map holds null for them.
	 */
	String sort;
	String subject;
	private ActionBarView actionBarView;
	private PullToRefreshListView pullListView;

	HolidayListAdapter listAdapter;
	private View.OnClickListener backClickListener = new BackClickListener(this);
	private View.OnClickListener searchClickListener = new SearchClickListener3(this);
	private ListView filterListView;

	private EditText searchEdit;
	/** 数据列表 */
	private ListView listView;

	/** 筛选列表的适配器 */
	private AutoAdapter autoAdapter;

	/**出发地城市 */
	private String outsetCity;

	/** 出发地区县 */
	private String subName;

	/** 目的地 */
	private String toDest;

	/** 搜索类型 */
	private String searchType;
	/** 产品类型 */
	String subProductType;
	String fromSource;

	ExpandTabView expandTabView;
	ViewMiddle typeTabView;
	ViewMiddle subjectTabView;
	ViewMiddle destTabView;

	List<FilterItemModel> typeItems;
	List<FilterItemModel> subjectItems;
	List<FilterItemModel> destItems;
	private ArrayList<String> typeTitles;
	private ArrayList<String> subjectTitles;
	ArrayList<String> destTitles;

	TextView selectedTypeView;
	PopMenu popMenu;
	/** 是否用列表返回的主题刷新主题筛选栏 */
	boolean firstLoad = true;
	/**
	 * Uses the user-chosen outsetCity/subName pair, and falls back to the GPS pair as a whole when
	 * outsetCity is null or empty. Both values come from the same source, so city and district
	 * always match.
	 */
	private void readArguments(Bundle arguments) {
		outsetCity = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("outsetCity", null);
		subName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("subName", null);
		if(StringUtils.equalsNullOrEmpty(outsetCity)){
			outsetCity = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("gpsOutsetCity", null);
			subName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("gpsSubName", null);
		}
		S.p("list fragment subName is:" + subName);
		toDest = arguments.getString("toDest");
		searchType = arguments.getString("searchType");
		subProductType = arguments.getString("subProductType");
		fromSource = arguments.getString("from");
		S.p("toDest is:" + toDest + "    " + searchType + "    " + subProductType);
	}
	/** 向服务器请求列表数据 */
	private void requestList(boolean showLoadingView) {
		// Non-blank text in searchEdit overrides the destination taken from the arguments, and
		// blank text keeps the previous toDest.
		if(searchEdit!=null){
			if(searchEdit.getText()!=null&&searchEdit.getText().toString()!=null&&!searchEdit.getText().toString().trim().equals("")){
				toDest = searchEdit.getText().toString();
			}
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		// Example: outsetCity "Shanghai" with subName "Pudong" gives fromDest "Shanghai,Pudong",
		// and an empty subName leaves just "Shanghai".
		String fromCity = outsetCity;
		if(!StringUtils.equalsNullOrEmpty(subName)){
			fromCity += ","+subName;
		}
		paramsMap.put("fromDest", fromCity);
		paramsMap.put("toDest", toDest);
		paramsMap.put("searchType", searchType);
		paramsMap.put("subProductType", subProductType);
		paramsMap.put("sort", sort);
		paramsMap.put("subject", subject);
		M.e(context, "C012", (HashMap<String, String>) paramsMap);
		S.p("visable is:" + showLoadingView);
		// With the loading view the request goes through loadingLayout, while refresh-triggered
		// calls pass false and post straight through HttpUtils. Both paths pass this fragment as
		// the callback.
		if (showLoadingView) {
			loadingLayout.requestPostWithParams("api.com.search.routeSearch", paramsMap, this);
		} else {
			HttpUtils.getInstance().doPost(null, "api.com.search.routeSearch", 0, paramsMap, this);
		}

	}
	/**
	 * Shortens titles to a tab label. Null becomes empty, and a title containing 全部, 景+酒 or 机+酒
	 * becomes exactly that text, checked in that order. For example, 全部类型 yields 全部. Any other
	 * title passes through unchanged.
	 */
	static String normalizeTitle(String title) {
		if(title==null)
			title="";
		else if(title.contains("全部")){
			title ="全部";
		}
		else if(title.contains("景+酒")){

			title ="景+酒";
		}
		else if(title.contains("机+酒")){

			title="机+酒";
		}
		return title;
	}
	/**
	 * For freedomWalk the first tab gets a fixed title and is disabled before the type tab is
	 * filled, so setupTypeTab leaves that title alone.
	 */
	private void initTabs() {
		if (fromSource.equals("freedomWalk")) {//来自“自由行”
			expandTabView.setTitle("自由行", 0);
			expandTabView.disableFirstTab();
		}
		setupTypeTab();
	}
	/**
	 * Normally the current search is matched by comparing subProductType with each item's value.
	 * From holidayIndex it compares searchType with each item's type instead. The first match sets
	 * the label and stops the loop. While typeItems is null or empty the method does nothing.
	 */
	final void setupTypeTab() {
		if (typeItems != null && typeItems.size() > 0) {
			//获取默认选中的项
			for (int i = 0; i < typeItems.size(); i++) {
				String value = typeItems.get(i).getValue();
				String selected = subProductType;
				if (fromSource.equals("holidayIndex")) {
					selected = searchType;
					value = typeItems.get(i).getType();
				}
				S.p("subProductType is:" + subProductType + " value is:" + value);
				if (selected != null && selected.equals(value)) {
					String title = normalizeTitle(typeItems.get(i).getTitle());
					if (selectedTypeView != null) {
						selectedTypeView.setText(title);
					}
					if (expandTabView != null && !fromSource.equals("freedomWalk"))//如果是自由行，不修改选中状态字
						expandTabView.setTitle(title, 0);
					break;
				}
			}
			// Only the holidaySearch entry point fills popMenu with the type items.
			if(fromSource.equals("holidaySearch")){
				popMenu.setItems(typeItems);
				popMenu.setOnItemClickListener(new PopMenuListener(this));
			}
			// typeTitles doubles as a built-once flag, so later calls only refresh the selected
			// label and never rebuild the adapter.
			if (typeTitles == null) {
				typeTitles = new ArrayList<String>();
				for (int i = 0; i < typeItems.size(); i++) {
					typeTitles.add(typeItems.get(i).getTitle());
				}
				TextAdapter typeAdapter = new TextAdapter(getActivity(), typeTitles, 2131230924, 2131230923, true);
				typeTabView.getListView().setAdapter(typeAdapter);
				typeAdapter.setOnItemSelectListener(new TypeSelectListener2(this));
			}
		}
	}
	/**
	 * Unlike the type and dest tabs, the subject tab rebuilds its titles in place and installs a
	 * fresh adapter on every call.
	 */
	private void setupSubjectTab() {
		if (subjectItems != null && subjectItems.size() > 0) {
			if (subjectTitles == null) {
				subjectTitles = new ArrayList<String>();
			} else {
				subjectTitles.clear();
			}
			for (int i = 0; i < subjectItems.size(); i++) {
				subjectTitles.add(subjectItems.get(i).getTitle());
			}
			TextAdapter typeAdapter = new TextAdapter(getActivity(), subjectTitles, 2131230924, 2131230923, true);
			subjectTabView.getListView().setAdapter(typeAdapter);
			typeAdapter.setOnItemSelectListener(new SubjectSelectListener(this));
		}
	}
	/** 第三个筛选栏只初始化一次 */
	void setupDestTab() {
		// destTitles serves as the flag that keeps this tab from being rebuilt.
		if (destItems != null && destItems.size() > 0 && destTitles == null) {
			destTitles = new ArrayList<String>();
			for (int i = 0; i < destItems.size(); i++) {
				destTitles.add(destItems.get(i).getTitle());
			}
			TextAdapter destAdapter = new TextAdapter(getActivity(), destTitles, 2131230924, 2131230923, true);
			destTabView.getListView().setAdapter(destAdapter);
			destAdapter.setOnItemSelectListener(new DestSelectListener(this));
		}
	}
	private void showEmptyHint() {
		if (loadingLayout != null) {
			loadingLayout.showEmptyText("没有找到合适的度假线路 \n 请试试搜索其他的城市或景点");
		}
	}

	/** 筛选条件改变后从第一页重新加载 */
	void resetPaging() {
		// With firstPageLoad set, the next response replaces the adapter data instead of appending
		// to it.
		firstPageLoad = true;
		lastPage = false;
		page = 1;
	}

	/**
	 * Lets the next non-empty list response refill the subject tab from its subjects. It always
	 * returns true.
	 */
	boolean resetFirstLoad() {
		firstLoad = true;
		return true;
	}

	void reloadList() {
		requestList(true);
	}

	public final boolean isTabShowing()
	{
		// Returns false until the tab view has been created.
		if (expandTabView != null) {
			return expandTabView.isPopupShowing();
		} else {
			return false;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		S.p("requestCode is:" + requestCode + "  " + resultCode);
		// Only results that carry data are handled. The "bundle" extra replaces the search terms
		// and tab labels, and the list restarts from page 1 with the loading view.
		if(data!=null)
		{
			super.onActivityResult(requestCode, resultCode, data);
			Bundle bundle = data.getBundleExtra("bundle");
			readArguments(bundle);
			initTabs();
			firstPageLoad = true;
			page = 1;
			requestList(true);
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		S.p("onCreateView...................");
		context = getActivity();
		rootView = inflater.inflate(2130903140, null);
		readArguments(getArguments());

		autoAdapter = new AutoAdapter(getActivity());

		// actionBar
		actionBarView = new ActionBarView((BaseFragMentActivity) getActivity(), true);
		actionBarView.getBackView().setOnClickListener(new TitleBackClickListener(this));
		actionBarView.getTitleView().setText("度假列表");


		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		pullListView.setOnRefreshListener(this);

		filterListView = (ListView) rootView.findViewById(2131100127);
		filterListView.setAdapter(autoAdapter);

		//初始化顶部下拉菜单
		expandTabView = (ExpandTabView) rootView.findViewById(R.id.expandtab_view);
		expandTabView.setup();

		listView = pullListView.getRefreshableView();

		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);

		// The three panels match the labels below by position: type, subject, then destTabView
		// under the tab labelled 默认.
		typeTabView = new ViewMiddle(getActivity());
		subjectTabView = new ViewMiddle(getActivity());
		destTabView = new ViewMiddle(getActivity());
		listView.setOnItemClickListener(new ListItemClickListener(this));

		ArrayList<View> mViewArray = new ArrayList<View>();
		mViewArray.add(typeTabView);//全部类型
		mViewArray.add(subjectTabView);
		mViewArray.add(destTabView);
		
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("全部类型");
		mTextArray.add("全部主题");
		mTextArray.add("默认");

		expandTabView.setTabs(mTextArray, mViewArray);
		S.p("from is:" + fromSource);

		// 请求筛选数据
		LvmmBusiness.requestByUrl(context, "http://api3g.travelapp.example/clutter/router/rest.do?method=api.com.cache.getRouteFilterCache", null, new FilterLoadCallback(this));
		initTabs();
		requestList(true);


		return rootView;
	}
	public void onPullDownToRefresh(
			PullToRefreshBase refreshView) {
		// Restarts from page 1 and marks the response to replace the list, without the loading
		// view.
		page = 1;
		firstPageLoad = true;
		requestList(false);
	}
	public void onPullUpToRefresh(
			PullToRefreshBase refreshView) {
		// Once lastPage is set, pulling up only ends the refresh animation and sends no request.
		if(!lastPage){
			requestList(false);
		}else{
			pullListView.onRefreshComplete();
		}
	}
	/**
	 * Ends any pull refresh and shows a network toast. Paging state is left unchanged, so the next
	 * request asks for the same page.
	 */
	public void requestFailure(Throwable error, String content) {
		if(pullListView!=null){
			pullListView.onRefreshComplete();
		}
		NetworkUtils.isNetworkAvailable(context);
		Utils.showToast(context, 2130837648, "哎呀，网络不给力\n请稍后再试试吧", 0);
	}

	/**
	 * Responses from both routeSearch and getFavoriteList are handled the same way. Non-empty data
	 * creates the adapter on first use, and after that it either replaces the data (firstPageLoad)
	 * or appends to it. Example: after page 1 returns 10 rows, page becomes 2, and a pull-up
	 * appends page 2's rows to those 10.
	 */
	public void requestFinished(String responseString, String api) {
		S.p("response is:" + responseString);
		if (api.equals("api.com.search.routeSearch") || api.equals("api.com.user.getFavoriteList")) {
			if(responseString!=null){
				try {
					HolidayListModel holidayModel = JsonUtil.parseJson(responseString, HolidayListModel.class);
					if (holidayModel != null) {
						List<HolidayListItem> itemsData = holidayModel.getDatas();
						if (itemsData != null && itemsData.size() > 0) {
							if (listAdapter == null) {
								listAdapter = new HolidayListAdapter(itemsData, context);
								listView.setAdapter(listAdapter);
							}else{
								if(firstPageLoad){
									listAdapter.setData(itemsData);
									listAdapter.notifyDataSetChanged();
								}else{
									listAdapter.getData().addAll(itemsData);
									listAdapter.notifyDataSetChanged();
								}
							}

							List<FilterItemModel> subjects = holidayModel.getSubjects();
							if (subjects != null && subjects.size() > 0) {
								if ((subjectItems == null || subjectItems.size() <= 0) && subjects != null) {
									subjects.size();
								}
								// The subject tab is refilled from a response only while firstLoad
								// is true, so later pages don't rebuild it.
								if (firstLoad) {
									subjectItems = subjects;
									setupSubjectTab();
									firstLoad = false;
								}
							}
						}else{
							// An empty first page clears the shown list and shows the empty hint.
							if(firstPageLoad){
								if(listAdapter!=null){
									listAdapter.setData(itemsData);
									listAdapter.notifyDataSetChanged();
								}
								showEmptyHint();
							}
						}
						// lastPage and page update even when the page came back empty.
						lastPage= holidayModel.isLastPage();
						pullListView.setLastPage(lastPage);
						page++;
					} else
						showEmptyHint();
					pullListView.onRefreshComplete();
					// Cleared after every response that parses without an exception, so the
					// following pull-ups append.
					firstPageLoad = false;
				} catch (Exception e) {
					// A parse or UI exception ends the refresh and shows the empty hint, leaving
					// page and firstPageLoad as they were.
					e.printStackTrace();
					pullListView.onRefreshComplete();
					showEmptyHint();
				}
			}else{
				pullListView.onRefreshComplete();
				showEmptyHint();
			}
		}
	
	}

}
