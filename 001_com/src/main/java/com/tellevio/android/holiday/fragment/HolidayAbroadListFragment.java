/*
 * Shows paged search results for a keyword. In onCreate, the fragment reads its arguments, then
 * picks channel codes, request type and departure city from ChannelConfig.fromType. Views are
 * built next, and onActivityCreated attaches adapters and starts the first load. loadData merges
 * sort-bar values, the search fields and filterParams into one request. A first page replaces the
 * list and later pages are appended in pages of 30; endOfList and pageNum steer further pull-up
 * loads. Each response ends with an analytics call in trackPage. Pull-down, sort taps, head-list
 * taps and popup dismissal all restart from page 1.
 */
package com.tellevio.android.holiday.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.tellevio.android.holiday.activity.HolidaySearchResultActivity;
import com.tellevio.android.holiday.adapter.HolidayAbroadListAdapter;
import com.tellevio.android.holiday.view.HolidayAbroadListSortView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.config.ChannelConfig;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseHandler;
import com.alsaria.base.http.Urls.RequestType;
import com.alsaria.base.util.ChannelUtil;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmUtil;
import com.alsaria.base.util.SearchKeywordUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayAbroadListFragment extends LvmmBaseFragment implements
		PopupWindow.OnDismissListener,
		PullToRefreshBase.OnRefreshListener {

	/** 没有任何筛选项响应为空 显示的提醒控件 */
	LoadingLayout1 loadingLayout;
	LinearLayout headLayout;
	private ListView headList;
	private ListView contentList;
	HolidayAbroadListAdapter contentAdapter;
	HolidayAbroadListAdapter headAdapter;

	/**
	 * 搜索参数
	 */
	private String comeFrom;
	String keyword;
	private String categoryId;// 分类编号
	private String routeType;
	private String wordBelong;
	String fromDestName;
	private String fromDestId;

	/**
	 * Every map in this array has its entries copied into the request by buildRequestParams. It is
	 * created empty in initParams3, and it stays null if that method returns early.
	 */
	SparseArray<HashMap<String, String>> filterParams;

	PullToRefreshScrollView pullScrollView;
	HolidayAbroadListSortView sortView;
	String sort;
	ImageButton topButton;
	private ImageButton historyButton;

	/** 请求类型 */
	private RequestType searchType;

	List<RopRouteSearchResponse.RopRouteSearchBean> resultList;
	
	ArrayList<RopGroupbuyQueryConditions> conditions=new ArrayList<RopGroupbuyQueryConditions>();
	
	private boolean homeSearch;// 是否是首页的搜索

	/**
	 * Next page to request. It starts at 1 and is advanced only after a full page of 30 arrives.
	 */
	int pageNum=1;
	/**
	 * Picks the no-data message and decides whether the top bar follows endOfList. reloadData sets
	 * it true; popup dismissal sets it false.
	 */
	boolean isFilter=true;
	/**
	 * Set when a page holds fewer than 30 items, or an empty page arrives after page 1. While set,
	 * onPullUpToRefresh sends no request.
	 */
	boolean endOfList;
	
	private boolean hiddenTop;

	private int fromType;// 分辨哪个栏目进入的

	private int screenWidth;

	boolean loadEnabled=true;

	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Each channel array has seven codes. Element 0 goes to ChannelUtil.setCode, and elements 3 to
	 * 5 become the sort bar's event names.
	 */
	private String[] cjyCodes = { "CJY030", "CJY031", "CJY032", "CJY033",
			"CJY034", "CJY035", "CJY036" };
	private String[] gnCodes = { "GN030", "GN031", "GN032",
			"GN033", "GN034", "GN035", "GN036" };
	private String[] zbyCodes = { "ZBY030", "ZBY031", "ZBY032",
			"ZBY033", "ZBY034", "ZBY035", "ZBY036" };
	private String[] idsCodes = { "IDS", "IDS", "IDS", "IDS", "IDS", "IDS",
			"IDS" };

	/**
	 * Assigned in initChannel during onCreate. It must be set before onCreateView, because
	 * initSortView slices it.
	 */
	String[] channelCodes;

	boolean networkAvailable=true;

	/**
	 * Filled by buildTitle and used as part of the result-click tracking label.
	 */
	String pageTitle="";
	
	boolean sortEnabled=true;
	
	// //////////////////////////////////listener////////////////////////////
	private AdapterView.OnItemClickListener headItemListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// A head-list tap clears the sort, returns to page 1, hides the head panel and
					// reloads through the loading layout.
					resetPaging(true);
					headLayout.setVisibility(View.GONE);
					loadData(true);
				}
			};
	
	
	private AdapterView.OnItemClickListener contentItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tap on the list's last row records nothing. Other rows send their 1-based
			// position, so position 0 is sent as "1".
			if(position+1==parent.getCount()){
				return;
			}
			trackResultClick(String.valueOf(position + 1));
		}
	};

	private BaseTabSortView.OnTabSelectedListener sortItemListener = new BaseTabSortView.OnTabSelectedListener() {
		@Override
		public void onSelected(BaseTabSortView tabView) {
			// A tab change clears the sort and paging, then reloads with the loading dialog and no
			// loading layout.
			if (!sortEnabled) {
				return;
			}
			resetPaging(true);
			reloadData(false);
		}
	};

	public HolidayAbroadListFragment() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	// ///////////////////life cycle////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initChannel must follow initParams3, since it may replace the departure city read there.
		// It must also run before onCreateView, which needs channelCodes.
		initParams3();
		initChannel();
	}

	private void initParams3() {
		Bundle b = getArguments();
		// Missing arguments or an empty keyword finish the host activity. filterParams then stays
		// null, and onActivityCreated checks that before loading.
		if(b==null){
			getActivity().finish();
			return;
		}
		keyword = b.getString("keyword");
		if (StringUtils.isEmpty(keyword)) {
			getActivity().finish();
			return;
		}
		categoryId = b.getString("categoryId");
		routeType = b.getString("routeType");
		wordBelong = b.getString("word_belong");

		homeSearch = b.getBoolean("homeSearch");
		hiddenTop=b.getBoolean("hiddenTop");
		
		comeFrom = b.getString("from");
		fromType = ChannelConfig.fromType;

		// The selected city is only the default departure; for fromType 1 to 3, initChannel
		// replaces it with that channel's city.
		CitySelectedModel csm = CityUtil.getSelectedCity(getActivity());
		fromDestName = csm.getName();
		fromDestId = csm.getFromDestId();

		LogUtil.d("HolidayAbroadListFragment...initParams()...keyword:"
				+ keyword + ",,categoryId:" + categoryId + ",,routeType: "
				+ routeType + ",,channel:" + wordBelong + ",,homeSearch:"
				+ homeSearch + ",,comeFrom:" + comeFrom + ",,from:" + fromType
				+ ",,fromDest:" + fromDestName + ",,fromDestId:" + fromDestId);

		filterParams = new SparseArray<HashMap<String, String>>();
		// Reads homeSearch, comeFrom and routeType, so it has to run after they are assigned.
		buildTitle();
		screenWidth = DisplayUtils.getScreenWidth(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.holiday_list_fragment, null);
		initViews(rootView);
		initSortView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both lists use the same adapter type, keyed by the route type.
		contentAdapter=new HolidayAbroadListAdapter(getActivity(),routeType);
		contentList.setAdapter(contentAdapter);
		contentList.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
		contentList.setDividerHeight(1);
		contentList.setOnItemClickListener(contentItemListener);
		contentList.setFooterDividersEnabled(false);
		
		headAdapter=new HolidayAbroadListAdapter(getActivity(),routeType);
		headList.setAdapter(headAdapter);
		headList.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
		headList.setDividerHeight(1);
		headList.setOnItemClickListener(headItemListener);
		// Null only when initParams3 returned early. In that case no request is sent.
		if (filterParams != null) {
			loadData(true);
		}
	}

	private void initViews(View rootView) {
		loadingLayout=(LoadingLayout1) rootView.findViewById(R.id.load_view);
		
		pullScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.holiday_pull_scrollview);
		
		pullScrollView.setOnRefreshListener(this);
		((MyScrollView) pullScrollView.getRefreshableView()).setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// The scroll threshold is the screen width in pixels. On a 1080 px screen, the top
				// button appears once t exceeds 1080 and hides again at 1080 or below.
				if (t > screenWidth) {
					topButton.setVisibility(View.VISIBLE);
				} else {
					topButton.setVisibility(View.GONE);
				}
			}
		});
		((MyScrollView) pullScrollView.getRefreshableView())
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the touch for the scroll view's own handling.
						return false;
					}
				});
		
		headList=(WrapHeightListView) rootView.findViewById(R.id.head_list);
		contentList=(WrapHeightListView) rootView.findViewById(R.id.content_list);
		sortView = (HolidayAbroadListSortView) rootView
				.findViewById(R.id.expandtab_view);
		sortView.applyProductType(routeType);

		historyButton = (ImageButton) rootView
				.findViewById(R.id.history_btn);
		historyButton.setOnClickListener(historyClickListener);

		topButton = (ImageButton) rootView.findViewById(R.id.top_btn);
		topButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MyScrollView) pullScrollView.getRefreshableView()).scrollTo(0, 0);
			}
		});
		headLayout = (LinearLayout) rootView
				.findViewById(R.id.head_layout);
		headLayout.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	private void initSortView(View rootView) {
		// Takes indices 3, 4 and 5; for gnCodes that gives GN033, GN034 and GN035. channelCodes
		// must hold at least six entries.
		String[] sorts = Arrays.copyOfRange(channelCodes, 3, 6);
		sortView.setEventNames(sorts);
		// When hidden, no tab or dismiss listener is registered, so the sort callbacks never fire.
		if(hiddenTop){
			sortView.setVisibility(View.GONE);
		}else{
			sortView.setVisibility(View.VISIBLE);
			sortView.setOnTabSelectedListener(sortItemListener);
			sortView.setOnDismissListener(this);
		}
	}

	////////////////////data request/////////////////////////////
	private void loadData(boolean isFirstLoad) {
		networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
		ResponseHandler handler=new ResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Object object) {
				super.onSuccess(statusCode, object);
				// The pull indicator is finished on every success path, including empty and
				// unexpected responses.
				pullScrollView.onRefreshComplete();
				if (!(object instanceof RopRouteSearchResponse)) {
					// 如果没有数据，按没有数据处理
					noDataNotify();
					return;
				}
				RopRouteSearchResponse response = (RopRouteSearchResponse) object;
				List<RopRouteSearchResponse.RopRouteSearchBean> list = response.data;
				// An empty first page hides the list and shows the no-data view. An empty later
				// page only marks the end.
				if(list==null||list.size()==0){
					if(pageNum==1){
						contentList.setVisibility(View.GONE);
						noDataNotify();
					}else{
						endOfList=true;
					}
					return;
				}
				// Page 1 replaces the adapter contents and keeps the list in resultList. Later
				// pages are appended.
				if(pageNum==1){
					resultList = list;
					contentAdapter.setList(list);
					contentList.setVisibility(View.VISIBLE);
				}else{
					contentAdapter.addList(list);
				}
				// 30 matches the pageSize sent. If page 1 returns 30, pageNum becomes 2; if page 2
				// then returns 12, endOfList is set and pageNum stays 2.
				if(list.size()<30){
					endOfList=true;
				}else{
					pageNum++;
				}
				if(getActivity() instanceof HolidayAbroadListActivity) {
					if(isFilter){
						((HolidayAbroadListActivity)getActivity()).setTopBarVisible(endOfList);
					}else{
						((HolidayAbroadListActivity)getActivity()).setTopBarVisible(false);
					}
				}
				// Passes the adapter count when the list has ended, otherwise one less. trackPage
				// uses it as the page value for result events.
				trackPage(true,false,endOfList?contentAdapter.getCount():contentAdapter.getCount()-1);
			}
			
			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				// A failure only ends the pull indicator. The list and the no-data view are left
				// as they were.
				pullScrollView.onRefreshComplete();
			}
			
		};
		RequestParams params = buildRequestParams();
		// First loads go through the loading layout. Later loads post directly, with no loading
		// view.
		if (isFirstLoad) {
			loadingLayout.requestWithLoading(searchType, params, handler);
		} else {
			RequestManager.post(getActivity(), searchType, params, handler);
		}
	}

	/**
	 * 显示为没有数据的界面
	 */
	final void noDataNotify() {
		if(loadingLayout!=null) {
			LogUtil.d("noDataNotifiy()...isFillter..."+isFilter);
			if(hiddenTop){
				loadingLayout.showNoData("没有找到合适的度假线路");
			}else{
				if(isFilter) {
					loadingLayout.showNoData("没有找到符合条件的线路\n请尝试换个关键词试试");
				}else {
					loadingLayout.showNoData("没有找到符合条件的线路\n请修改筛选条件再重新查询");
				}
			}
		}
		// The keyword is saved through SearchKeywordUtil before the no-data page is tracked with
		// the current pageNum.
		SearchKeywordUtil.save(getActivity(), keyword, true);
		trackPage(false,true,pageNum);
	}
	
	private RequestParams buildRequestParams() {
		RequestParams params = new RequestParams();
		// Sort-bar values are added first, then the fixed fields, then every filter map, and the
		// sort last when it is non-empty.
		sortView.fillParams(params, sortView.getSelectedTab());
		// The two homeSearch branches exclude each other. For "from_v5_index" the string "1" is
		// sent; otherwise the homeSearch boolean is sent.
		if ("from_v5_index".equals(comeFrom)) {
				params.put("homeSearch", "1");
		}
		params.put("categoryId", categoryId);
		params.put("keyword", keyword);
		params.put("pageNum", "" + pageNum);
		params.put("routeType", routeType);
		params.put("fromDest", fromDestName);
		params.put("fromDestId", fromDestId);
		params.put("pageSize", "30");
		params.put("channel", wordBelong);
		if (!"from_v5_index".equals(comeFrom)) {
			params.put("homeSearch", homeSearch);
		}
		for (int i = 0; i < filterParams.size(); i++) {
			HashMap<String, String> filterMap = filterParams.valueAt(i);
			for (Map.Entry<String, String> param : filterMap.entrySet()) {
				params.put(param.getKey(), param.getValue());
			}
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", sort);
		}
		LogUtil.d("...initRequestParams()...sort: " + sort
				+ ",,,params: " + params);
		return params;
	}

	/**
	 * Returns to page 1 and clears endOfList. The sort is cleared only when resetFilter is true.
	 */
	private void resetPaging(boolean resetFilter) {
		pageNum = 1;
		endOfList=false;
		if (resetFilter) {
			sort = "";
		}
	}
	View.OnClickListener historyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the search activity, passing the route type and channel along.
			Intent intent= new Intent(getActivity(), HolidaySearchResultActivity.class);
			intent.putExtra("routeType", routeType);
			intent.putExtra("word_belong", wordBelong);
			getActivity().startActivity(intent);
		}

	};

	/*
	 * 重置并请求数据
	 */
	final void reloadData(boolean keepSort) {
		// Keeps the current sort and marks the load as a filter load. keepSort only decides
		// whether the loading dialog is shown.
		resetPaging(false);
		isFilter=true;
		if (!keepSort) {
			showLoadingDialog();
		}
		loadData(false);
	}

	@Override
	public void onDismiss() {
		// Closing the sort popup reloads page 1 through the loading layout. Because isFilter
		// becomes false, the no-data text asks the user to change the filters, and the top bar is
		// hidden after a successful load.
		resetPaging(false);
		isFilter=false;
		loadData(true);
	}

	private void initChannel() {
		// fromType 1 and 4 use gnCodes, 2 uses cjyCodes and 3 uses zbyCodes; 1 to 3 also switch to
		// that channel's city. Any other value leaves searchType null, which the check below
		// handles.
		switch (fromType) {
		case 1:
			channelCodes = gnCodes;
			ChannelUtil.setCode(getActivity(),channelCodes[0]);

			searchType = RequestType.HOLIDAY_SEARCH;
			fromDestName=CityUtil.getChannelCity(getActivity(), "GNY").getName();
			fromDestId=CityUtil.getChannelCity(getActivity(), "GNY").getFromDestId();
			break;

		case 2:
			channelCodes = cjyCodes;
			ChannelUtil.setCode(getActivity(),channelCodes[0]);

			searchType = RequestType.HOLIDAY_SEARCH;
			fromDestName=CityUtil.getChannelCity(getActivity(), "CJY").getName();
			fromDestId=CityUtil.getChannelCity(getActivity(), "CJY").getFromDestId();
			break;
		case 3:
			channelCodes = zbyCodes;
			ChannelUtil.setCode(getActivity(),channelCodes[0]);

			searchType = RequestType.HOLIDAY_SEARCH;
			fromDestName=CityUtil.getChannelCity(getActivity(), "ZBY").getName();
			fromDestId=CityUtil.getChannelCity(getActivity(), "ZBY").getFromDestId();
			break;
		case 4:
			channelCodes = gnCodes;
			ChannelUtil.setCode(getActivity(),channelCodes[0]);
			searchType = RequestType.HOLIDAY_SEARCH;
			break;
		
		default:
			break;
		}

		// Any fromType without a case falls back to idsCodes, so searchType is always
		// HOLIDAY_SEARCH when this method returns.
		if (searchType == null) {
			channelCodes = idsCodes;
			ChannelUtil.setCode(getActivity(),channelCodes[0]);

			searchType = RequestType.HOLIDAY_SEARCH;
		}
	}

	/**
	 * 页面统计
	 */
	final void trackPage(boolean isResult, boolean isNoData, int pageNum) {
		LogUtil
				.d("AbroadListFragment returnCMPage from:" + fromType
						+ ",,isResutl:" + isResult + ",,isNoData:" + isNoData+",,homeSearch:"+homeSearch);
		
		// Builds the label keyword_N. N is pageNum minus 1 for a result with more pages, because
		// pageNum was already advanced; otherwise it is pageNum. For keyword "x" with a full page
		// 1, pageNum is 2 and the label is "x_1".
		String formatPageNum=keyword + "_" + ((isResult && !endOfList) ? this.pageNum - 1 : this.pageNum);//keyword_pageNum
		// Home-page searches send this extra path event on top of the channel-specific one below.
		if(homeSearch){
			if(isResult){
				CmUtil.trackPath(getActivity(),CmViews.INDEXSEARCH_PAGENUM_PAV741, null, null, "PagePath", keyword,
						String.valueOf(pageNum), new Object[] {formatPageNum});
			}else if(isNoData){
				CmUtil.trackPath(getActivity(),CmViews.INDEXSEARCH_PAGENUM_NORESULT_PAV741, null, null, "PagePath", keyword,
						String.valueOf(this.pageNum), new Object[] {formatPageNum});
			}
		}
		
		// fromType 0 sends a click event; 1 to 3 send page-path events. Any other value sends
		// nothing here.
		switch (fromType) {
		case 0:
			
			if(isResult){
				trackResultClick("");
			}else if(isNoData){
				trackResultClick("无结果");
			}
			break;
		case 1:
			if (isResult) {
				CmUtil.trackPath(getActivity(),
						CmViews.HOLIDAYNEWLISTFRAG_SEARCH_INBOUNDLINE, null,
						null, "PagePath", keyword, String.valueOf(pageNum),
						new Object[] { formatPageNum });
			} else if (isNoData) {
				CmUtil.trackPath(getActivity(),
						CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_INBOUNDLINE,
						null, null, "PagePath", keyword,
						String.valueOf(this.pageNum),
						new Object[] { formatPageNum });
			}
			break;
		case 2:
			if (isResult) {
				CmUtil.trackPath(getActivity(),
						CmViews.HOLIDAYNEWLISTFRAG_SEARCH_OUTBOUNDLINE, null,
						null, "PagePath", keyword, String.valueOf(pageNum),
						new Object[] { formatPageNum });
			} else if (isNoData) {
				CmUtil.trackPath(getActivity(),
						CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_OUTBOUNDLINE,
						null, null, "PagePath", keyword,
						String.valueOf(this.pageNum),
						new Object[] { formatPageNum });
			}
			break;
		case 3:
			if (isResult) {
				CmUtil.trackPath(getActivity(),
						CmViews.HOLIDAYNEWLISTFRAG_SEARCH_AROUNDLINE, null,
						null, "PagePath", keyword, String.valueOf(pageNum),
						new Object[] { formatPageNum });
			} else if (isNoData) {
				CmUtil.trackPath(getActivity(),
						CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_AROUNDLINE,
						null, null, "PagePath", keyword,
						String.valueOf(this.pageNum),
						new Object[] { formatPageNum });
			}
			break;
			
		default:
			break;
		}
		
	}
	
	private void trackResultClick(String other ){
		
		// With pageTitle "出境游-跟团游-" and other "无结果", the label is "搜索-出境游-跟团游-无结果".
		CmUtil.trackClick(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760, "搜索-"+pageTitle+other);
	}
	
	
	
	/**
	 * homeSearch is checked before comeFrom. With routeType GROUP and comeFrom "abroad", the title
	 * is "出境游-跟团游-".
	 */
	private String buildTitle() {
		String typeStr = typeName(routeType);
		
		if(homeSearch) {
			pageTitle="首页-"+typeStr;
		}else if("abroad".equals(comeFrom)||"from_abroad".equals(comeFrom)){
			pageTitle="出境游-"+typeStr;
		}else if ("domestic".equals(comeFrom)||"from_domestic".equals(comeFrom)){
			pageTitle="国内游-"+typeStr;
		}else if ("nearby".equals(comeFrom)||"from_nearby".equals(comeFrom)){
			pageTitle="周边游-"+typeStr;
		}else {
			pageTitle="线路-"+typeStr;
		}
		LogUtil
		.d("returnTypeStr() business: " + pageTitle+",typeStr:"+typeStr);
		return pageTitle;
	}

	/**
	 * An unmatched or null route type yields an empty string.
	 */
	private String typeName(String routeType) {
		String typeName = "";
		if ("SCENICTOUR".equals(routeType)) {
			typeName = "景+酒-";
		} else if ("FREETOUR".equals(routeType)) {
			typeName = "机+酒-";
		} else if ("GROUP".equals(routeType)) {
			typeName = "跟团游-";
		} else if ("FREESCENICTOUR".equals(routeType)) {
			typeName = "自由行-";
		} else if ("LOCAL".equals(routeType)) {
			typeName = "当地游-";
		} else if ("PLAY".equals(routeType)) {
			typeName = "机票-";
		} else if ("FREEOTHERTOUR".equals(routeType)) {
			typeName = "未知-";
		}
		return typeName;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Reloads without the dialog, and restores the sort bar and top bar that a pull-up at the
		// end may have hidden.
		reloadData(true);
		sortView.setVisibility(View.VISIBLE);
		if(getActivity() instanceof HolidayAbroadListActivity) {
			((HolidayAbroadListActivity)getActivity()).setTopBarVisible(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// At the end of the list, no request runs, so the indicator is finished here after the
		// bars are hidden.
		if(!endOfList){
			loadData(false);
		}else{
			sortView.setVisibility(View.GONE); //滑动上拉加载下一页的时候隐藏条件栏
			if(getActivity() instanceof HolidayAbroadListActivity) {
				((HolidayAbroadListActivity)getActivity()).setTopBarVisible(false);
			}
			pullScrollView.onRefreshComplete();
		}
	}
}
