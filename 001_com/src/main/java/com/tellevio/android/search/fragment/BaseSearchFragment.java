/*
 * Builds a search screen whose behaviour depends on the "from" argument. onCreate picks an ISearch
 * implementation (ticket, ship or holiday) and records a page view. onCreateView then builds the
 * views and search bar, requests CMS hot-search data and loads saved history into the autocomplete
 * list. search() hides the hot-search panel and asks loadingLayout for autocomplete results, which
 * SearchResultListener receives. A shake-to-open accelerometer listener is registered in onResume
 * while the shake panel is visible and unregistered in onStop.
 */
package com.tellevio.android.search.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ShakeListenerUtil;
import com.tellevio.android.holiday.adapter.HolidayNearbyCityAdapter;
import com.tellevio.android.search.HolidaySearchActivity;
import com.tellevio.android.search.ShipSearchFragmentActivity;
import com.tellevio.android.search.TicketSeacherActivity;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.tellevio.android.search.biz.HolidaySearchBiz;
import com.tellevio.android.search.biz.ShipSearchBiz;
import com.tellevio.android.search.biz.TicketSearchBiz;
import com.tellevio.android.search.idal.ISearch;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.AutoAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.bean.search.HomeAutoSearchListModel;
import com.alsaria.base.constant.SearchConstant;
import com.alsaria.base.event.BaseEvent;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.navigation.WebNavigator;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.SearchHistoryUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.ActionBarViewSearch;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.VoiceSearchDialog;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type of the AutoAdapter that searchBiz.createAdapter() returns; the same adapter
 * shows both saved history and autocomplete results.
 */
public class BaseSearchFragment<T> extends LvmmBaseFragment {

	/**
	 * Its visibility decides whether registerShakeListener attaches the accelerometer listener.
	 */
	View shakeLayout;
	/**
	 * Read from the "shakeable" argument; false when the key is absent.
	 */
	boolean shakeable;
	SensorManager sensorManager;
	/**
	 * Created lazily on the first registration and reused afterwards.
	 */
	ShakeListenerUtil shakeListener;
	/**
	 * Hidden when a keyword is preset, when a search runs or when hot data is empty; only
	 * refreshHistory shows it again.
	 */
	LinearLayout hotSearchLayout;

	/**
	 * 热门搜索
	 */
	private FlowLayout newHotSearchView;

	LoadingLayout1 loadingLayout;

	View grayView;

	/**
	 * Backs nearbyCityAdapter in the grid; refreshHistory reads its size.
	 */
	List<CrumbInfoModel.Info> historyList = new ArrayList<CrumbInfoModel.Info>();
	ListView searchList;

	ActionBarViewSearch actionBarView;
	/**
	 * 热门搜索
	 */
	HolidayNearbyCityAdapter nearbyCityAdapter;
	private View noDataHint;
	private TextView historyTitle;

	/**
	 * The "from" argument; it selects searchBiz, the tracked page, the autocomplete type and the
	 * history key.
	 */
	String comeFrom;
	private String keyword;

	CrumbInfoModel.Datas datas;
	AutoAdapter<T> autoAdapter;

	/**
	 * 返回数据
	 */
	HomeAutoSearchListModel homeAutoSearchList;

	EditText searchEditText;

	/**
	 * Set by requestSearch, even when no request follows.
	 */
	String lastKeyword;

	Context context;

	View rootView;

	/**
	 * Read once at construction; searchInPage branches on it.
	 */
	int pageType = SearchConstant.pageType;

	/**
	 * 语音搜索
	 */
	VoiceSearchDialog voiceDialog;

	ISearch searchBiz;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity comes from the base fragment; the rest of the class uses this copy as its
		// Context.
		context = activity;
		Bundle arguments = getArguments();
		if (arguments != null) {
			comeFrom = arguments.getString("from");
			shakeable = arguments.getBoolean("shakeable");
			boolean fromYuyin = arguments.getBoolean("from_yuyin");
			keyword = arguments.getString("keyword");
			LogUtil.log("BaseSearchFragment comFrom:" + comeFrom + ",,yuyin:" + fromYuyin + ",,keyword:" + keyword);
			// searchBiz must be chosen here, because initViews calls searchBiz.createAdapter()
			// during onCreateView.
			if ("from_ticket".equals(comeFrom)) {
				searchBiz = new TicketSearchBiz(this);
				EventTracker.trackPage(context, CmViews.TICKETSEARCH_ACCESS_PAV750, null, null, "PagePath", new Object[] { "" });

			} else if ("from_ship".equals(comeFrom)) {
				searchBiz = new ShipSearchBiz(this);
			} else {
				// Any other source, including a null "from", falls back to the holiday search
				// logic.
				searchBiz = new HolidaySearchBiz(this);
				if ("nearby".equals(comeFrom)) {
					EventTracker.trackPage(context, CmViews.AROUNDSEARCH_PAV741, null, null, "PagePath", new Object[] { "" });
				} else if ("domestic".equals(comeFrom)) {
					EventTracker.trackPage(context, CmViews.DOMESTICSEARCH_PAV741, null, null, "PagePath", new Object[] { "" });
				} else if ("abroad".equals(comeFrom)) {
					EventTracker.trackPage(context, CmViews.ABRAODSEARCH_PAV741, null, null, "PagePath", new Object[] { "" });
				}
			}
			// A voice launch opens the dialog straight away and counts it as a voice-button click.
			if (fromYuyin) {
				showVoiceDialog();
				trackVoiceSearchButton();
			}
		}
	}

	/**
	 * Order matters: initViews sets up the views and adapter that initSearchBox and loadHistory
	 * then use.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.v5_index_search, container, false);
		initViews(rootView);

		initSearchBar();
		loadCmsInfo();

		loadHistory();
		// Registration lets onEventMainThread receive BaseEvent posts.
		EventBus.getDefault().register(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Empty here; every route in searchInPage and searchFromActivity ends in this call.
	 */
	public void startSearch(String type, String key) {
	}

	/**
	 * With back true it only logs an analytics event; otherwise it searches by page type. For
	 * example, pageType 3 and back false give startSearch("zby", key). Types 2 and 4 both map to
	 * "cjy", and any other type does nothing.
	 */
	private void searchInPage(boolean back, String key) {
		if (pageType == 1) {
			if (back)
				StatisticsUtil.onPageEvent(activity, "GN021");
			else
				startSearch("gny", key);
		} else if (pageType == 2) {
			if (back)
				StatisticsUtil.onEvent(activity, "CJY021");
			else
				startSearch("cjy", key);
		} else if (pageType == 3) {
			if (back)
				StatisticsUtil.onEvent(activity, "ZBY021");
			else
				startSearch("zby", key);
		} else if (pageType == 4) {
			if (back)
				StatisticsUtil.onEvent(activity, "CJY021");
			else
				startSearch("cjy", key);
		}
	}

	/**
	 * Dispatches on the host activity's class. A host not listed here does nothing.
	 */
	private void searchFromActivity(String key) {
		if (activity instanceof V7IndexSearchActivity) {
			startSearch("home", key);
		} else if (activity instanceof HolidaySearchActivity) {
			searchInPage(false, key);
		} else if (activity instanceof ShipSearchFragmentActivity) {
			startSearch("youlun", key);
		} else if (activity instanceof TicketSeacherActivity) {
			startSearch("ticket", key);
		}
	}

	private void initViews(View v) {
		loadingLayout = (LoadingLayout1) v.findViewById(R.id.load_view);
		shakeLayout = v.findViewById(R.id.shake_layout);

		if (shakeable) {
			shakeLayout.setVisibility(View.VISIBLE);
		} else {
			shakeLayout.setVisibility(View.GONE);
		}
		// The sensor service is fetched even when shaking is off, because onStop always
		// unregisters through it.
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		v.findViewById(R.id.shake_close_view).setOnClickListener(new ShakeCloseClickListener(this));
		hotSearchLayout = (LinearLayout) v.findViewById(R.id.hotSearchLayout);
		GridView hotSearchView = (GridView) v.findViewById(R.id.hot_search_view);
		newHotSearchView = (FlowLayout) v.findViewById(R.id.new_version_hot_search_view);
		grayView = v.findViewById(R.id.grayView);
		searchList = (ListView) v.findViewById(R.id.search_list);
		// The footer is added before setAdapter, which older platform versions require for
		// ListView.
		searchList.addFooterView(new View(activity));
		noDataHint = v.findViewById(R.id.nodata_hite);
		historyTitle = (TextView) v.findViewById(R.id.search_history_title);

		// Nearby pages use the flow layout that addHotSearchItems fills; all others use the grid
		// backed by historyList.
		if ("nearby".equals(comeFrom)) {
			hotSearchView.setVisibility(View.GONE);
			newHotSearchView.setVisibility(View.VISIBLE);
		} else {
			nearbyCityAdapter = new HolidayNearbyCityAdapter(context);
			nearbyCityAdapter.setData(historyList);
			hotSearchView.setAdapter(nearbyCityAdapter);
			hotSearchView.setOnItemClickListener(new HotCityItemClickListener(this));
		}

		searchList.setAdapter(autoAdapter = searchBiz.createAdapter());
		searchList.setOnItemClickListener(new SearchItemClickListener(this));

	}

	/**
	 * From the home index, a "url" entry opens the web page. Any other entry puts its keyword into
	 * the box with the cursor at the end, so the text watcher reacts. Other sources ignore entries
	 * with no type.
	 */
	private void onHistoryItemClick(CrumbInfoModel.Info info) {
		if ("from_v5_index".equals(getArguments().getString("from"))) {
			if ("url".equals(info.getType())) {
				WebNavigator.navigate(activity, info, "");
			} else {
				searchEditText.setText(info.getKeyword());
				searchEditText.setSelection(info.getKeyword().length());
			}
		} else {
			if (info == null || StringUtils.isEmpty(info.getType()))
				return;
			WebNavigator.navigateFrom(activity, info, "", comeFrom);
		}
	}

	/**
	 * The history title and the gray divider always change together.
	 */
	public void setHistoryVisibility(int visibility) {
		historyTitle.setVisibility(visibility);
		grayView.setVisibility(visibility);
	}

	private void loadHistory() {
		loadHistoryData();
	}

	public AutoAdapter<T> getAutoAdapter() {
		return autoAdapter;
	}

	/**
	 * View.inflate with a root attaches the item and returns the root, so the last child is the
	 * TextView just added. A back_word5 of "highlight" colours it with the accent colour. A null
	 * or empty list hides the whole hot-search panel.
	 */
	private void addHotSearchItems(List<CrumbInfoModel.Info> hot_search_data) {
		if (hot_search_data != null && !hot_search_data.isEmpty()) {
			for (CrumbInfoModel.Info info : hot_search_data) {
				View.inflate(activity, R.layout.hot_search_item, newHotSearchView);
				TextView tv = (TextView) newHotSearchView.getChildAt(newHotSearchView.getChildCount() - 1);
				tv.setText(info.getTitle());
				if ("highlight".equals(info.getBack_word5())) {
					tv.setTextColor(getResources().getColor(R.color.color_d30775));
				} else {
					tv.setTextColor(getResources().getColor(R.color.color_666666));
				}
				tv.setOnClickListener(new HotSearchItemClickListener(this, info));
			}
		} else {
			hotSearchLayout.setVisibility(View.GONE);
		}
	}

	private void loadCmsInfo() {
		CmsInfoListener hotSearchListener = new CmsInfoListener(this);
		// The request is asynchronous, and CmsInfoListener handles its result.
		RequestManager.request(context, ApiPaths.RequestType.CMS_INFO, searchBiz.getCmsParams(), hotSearchListener);
	}

	/**
	 * This can only show the hot-search panel, never hide it, and then it reloads the history.
	 */
	final void refreshHistory() {
		if (historyList.size() > 0) {
			hotSearchLayout.setVisibility(View.VISIBLE);
		}
		loadHistory();
	}

	private void initSearchBar() {
		initSearchBox();
	}

	TextWatcher searchTextWatcher = new SearchTextWatcher(this);

	/**
	 * 初始化 输入条
	 */
	private void initSearchBox() {
		// The host's support action bar is hidden, so the layout's ActionBarViewSearch acts as the
		// bar.
		if (context instanceof LvmmBaseActivity) {
			((LvmmBaseActivity) context).getSupportActionBar().hide();
		}

		// This can only switch the shake panel on, as a supplement to initViews.
		updateShakeLayout();

		actionBarView = (ActionBarViewSearch) rootView.findViewById(R.id.v5_search_actionbar);
		actionBarView.getCenterView().setOnClickListener(new CenterClickListener(this));
		searchEditText = actionBarView.getEditText();
		searchEditText.clearFocus();// 清除焦点
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setFocusable(true);
		searchEditText.setHint(activity.getString(R.string.common_search_hint));
		// The watcher is already attached, so filling a preset keyword here also fires
		// SearchTextWatcher.
		if (!StringUtils.isEmpty(keyword)) {
			searchEditText.setText(keyword);
			searchEditText.setSelection(keyword.length());
			hotSearchLayout.setVisibility(View.GONE);
		}
		searchBiz.setEditText(searchEditText);
		// 语音图标
		ImageView voiceIcon = actionBarView.getVoiceView();
		voiceIcon.setImageResource(R.drawable.v7_voice_searchbox_btn);
		actionBarView.showClear(false);
		voiceIcon.setOnClickListener(new VoiceClickListener(this));

		actionBarView.getLeftView().setOnClickListener(actionBarLeftClickListener);

		actionBarView.getRightView().setOnClickListener(actionBarRightClickListener);
	}

	View.OnClickListener actionBarRightClickListener = new RightClickListener(this);

	View.OnClickListener actionBarLeftClickListener = new LeftClickListener(this);

	/**
	 * 按来源页面统计语音搜索按钮
	 */
	final void trackVoiceSearchButton() {
		String page = "搜索-";
		if ("from_v5_index".equals(comeFrom)) {
			page = "首页";
		} else if ("from_ticket".equals(comeFrom)) {
			page = "景点门票";
		} else if ("nearby".equals(comeFrom) || "nearby".equals(comeFrom)) {
			page = "周边游";
		} else if ("domestic".equals(comeFrom) || "domestic".equals(comeFrom)) {
			page = "国内游";
		} else if ("abroad".equals(comeFrom) || "abroad".equals(comeFrom)) {
			page = "出境游";
		} else if ("from_ship".equals(comeFrom)) {
			page = "邮轮";
		} else if ("holidayList".equals(comeFrom)) {
			page = "线路列表";
		}
		EventTracker.trackClick(activity, CmViews.SEARCH_RESULTLIST_BTN760, page + "语音搜索按钮");
	}

	/**
	 * The shake panel is shown only for the home index source (SEARCH_INDEX) when shakeable is
	 * set. It is never hidden here.
	 */
	private void updateShakeLayout() {
		if (getAutoCompleteType() == null)
			return;
		if (!(ApiPaths.RequestType.SEARCH_INDEX.equals(getAutoCompleteType().getType()) && shakeable)) {
			return;
		}
		shakeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 语音搜索 弹出语音对话框
	 */
	public void showVoiceDialog() {
		// The result listener is attached after show(), and VoiceResultListener handles the
		// recognised text.
		voiceDialog = searchBiz.createVoiceDialog();
		voiceDialog.show();
		voiceDialog.setOnResultListener(new VoiceResultListener(this));
	}

	/**
	 * Maps the source to an autocomplete endpoint. "ship" uses the holiday endpoint while
	 * "from_ship" uses the ship one. Unknown sources return null, and callers then skip history
	 * loading, the search request and the shake update.
	 */
	final ApiPaths.RequestType getAutoCompleteType() {
		if ("from_v5_index".equals(comeFrom))
			return ApiPaths.RequestType.SEARCH_INDEX;
		if ("from_ticket".equals(comeFrom))
			return ApiPaths.RequestType.TICKET_SEACHER_AUTOCOMPLETE;
		if ("freedomWalk".equals(comeFrom) || "holidayList".equals(comeFrom) || "abroad".equals(comeFrom)
				|| "domestic".equals(comeFrom) || "nearby".equals(comeFrom) || "ship".equals(comeFrom))
			return ApiPaths.RequestType.HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE;
		if ("from_ship".equals(comeFrom))
			return ApiPaths.RequestType.SHIP_AUTO_COMPLETE;
		return null;
	}

	/**
	 * Reads "from" from the host intent's "bundle" extra, not from the fragment arguments. It
	 * returns "" when that bundle is missing.
	 */
	private String getIntentFrom() {
		Bundle b = activity.getIntent().getBundleExtra("bundle");
		return b == null ? "" : b.getString("from");
	}

	/**
	 * 按关键词搜索
	 */
	public void search(String keyword) {
		// A search on the home index permanently hides the shake panel and stops the accelerometer
		// listener.
		if (ApiPaths.RequestType.SEARCH_INDEX == getAutoCompleteType() && shakeLayout.getVisibility() != View.GONE) {
			shakeLayout.setVisibility(View.GONE);
			sensorManager.unregisterListener(shakeListener);
		}
		// The no-data hint becomes the empty view only now, so an empty history list before any
		// search does not show it.
		searchList.setEmptyView(noDataHint);
		actionBarView.showCenter(true);
		actionBarView.showLeft(true);
		actionBarView.showClear(false);
		actionBarView.refreshLayout();

		hotSearchLayout.setVisibility(View.GONE);
		requestSearch(keyword);
	}

	/**
	 * 请求自动补全联网数据
	 */
	private void requestSearch(String keyword) {
		this.lastKeyword = keyword;
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		// Holiday sources add the user's start city for their product line: CJY for abroad, GNY
		// for domestic, ZBY for nearby.
		if ("abroad".equals(getIntentFrom())) {
			params.put("fromDest", LocationUtils.getStartCity(activity, "CJY").getName());
			params.put("fromDestId", LocationUtils.getStartCity(activity, "CJY").getFromDestId());
		} else if ("domestic".equals(getIntentFrom())) {
			params.put("fromDest", LocationUtils.getStartCity(activity, "GNY").getName());
			params.put("fromDestId", LocationUtils.getStartCity(activity, "GNY").getFromDestId());
		} else if ("nearby".equals(getIntentFrom())) {
			params.put("fromDest", LocationUtils.getStartCity(activity, "ZBY").getName());
			params.put("fromDestId", LocationUtils.getStartCity(activity, "ZBY").getFromDestId());
		}

		if (getAutoCompleteType() == null)
			return;
		// The keyword is passed to the listener along with the request.
		loadingLayout.request(getAutoCompleteType(), params, new SearchResultListener(this, keyword));
	}

	/**
	 * Adds the last autocomplete result's keywordIsDest flag to every BaseEvent's bundle. Nothing
	 * is added until a result has arrived.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (homeAutoSearchList == null || homeAutoSearchList.data == null)
			return;
		event.getBundle().putBoolean("keywordIsDest", homeAutoSearchList.data.keywordIsDest);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs with a null key on every resume, including the first one.
		searchFromActivity(null);

		registerShakeListener();
	}

	final void registerShakeListener() {

		// Each resume registers the listener again, and onStop balances it. The listener object is
		// created only once.
		if (shakeLayout.getVisibility() == View.VISIBLE) {
			if (shakeListener == null) {
				shakeListener = new ShakeListenerUtil(context, "ticket/TicketNearByMapActivity");
			}
			sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		sensorManager.unregisterListener(shakeListener);
	}

	/**
	 * Each autocomplete type reads its own history store. A null type returns before the history
	 * visibility is updated.
	 */
	private void loadHistoryData() {
		if (getAutoCompleteType() == null)
			return;
		if (ApiPaths.RequestType.SEARCH_INDEX == getAutoCompleteType()) {
			setHistoryList(SearchHistoryUtil.getIndexHistory(context));
		} else if (ApiPaths.RequestType.TICKET_SEACHER_AUTOCOMPLETE == getAutoCompleteType()) {
			setHistoryList(SearchHistoryUtil.getHistory(activity, "v5_index_search_ticket_histroy", true));
		} else if (ApiPaths.RequestType.HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE == getAutoCompleteType()) {
			setHistoryList(SearchHistoryUtil.getHistory(activity, comeFrom, true));
		} else if (ApiPaths.RequestType.SHIP_AUTO_COMPLETE == getAutoCompleteType()) {
			setHistoryList(SearchHistoryUtil.getShipHistory(context, "v5_index_search_ship_histroy", true));
		}
		updateHistoryVisibility();
	}

	/**
	 * Visibility follows the adapter's list, so it must run after setHistoryList.
	 */
	private void updateHistoryVisibility() {
		if (autoAdapter.getList().size() == 0)
			setHistoryVisibility(View.GONE);
		else
			setHistoryVisibility(View.VISIBLE);
	}

	/**
	 * The list is raw because each history store returns a different element type. The list is
	 * cleared first, so a null or empty result leaves the adapter empty.
	 */
	@SuppressWarnings("unchecked")
	private void setHistoryList(@SuppressWarnings("rawtypes") List list) {
		if (autoAdapter == null)
			searchList.setAdapter(autoAdapter = searchBiz.createAdapter());
		autoAdapter.getList().clear();
		if (list != null && list.size() > 0) {
			autoAdapter.getList().addAll(list);
		}
		autoAdapter.notifyDataSetChanged();
	}
}
