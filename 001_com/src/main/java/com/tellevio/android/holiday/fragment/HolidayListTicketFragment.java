/*
 * Shows a paged, pull-to-refresh list of ticket search results for a keyword from the fragment
 * arguments, with a sort and filter bar above it. onCreate reads the arguments, onCreateView wires
 * the views, and onActivityCreated creates the adapter and sends the first request. Each request
 * is built from pageNum, sortType, keyword, the current location and the bar's filters. The
 * callback parses the JSON in requestFinished and passes it to handleSearchResult, which fills or
 * extends the adapter and advances pageNum. Pulling down restarts at page 1, pulling up loads
 * further pages until lastPage, and a sort click or filter dismissal restarts paging and requests
 * again.
 */
package com.tellevio.android.holiday.fragment;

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
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.tellevio.android.holiday.adapter.HolidayListTicketAdapter;
import com.google.gson.reflect.TypeToken;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.navigation.DetailLauncher;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.network.LvmmRequestCallback;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.HistoryUtil;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.ResponseCache;
import com.alsaria.base.util.SearchRecorder;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.VSTTabSortView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.ticket.bean.ClientTicketSearchVo;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;

public class HolidayListTicketFragment extends LvmmBaseFragment
    implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
    BaseTabSortView.OnSortClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	PullToRefreshListView pullListView;
	VSTTabSortView tabSortView;
	HolidayListTicketAdapter adapter;
	private ListView tickListView;
	/**
	 * Page to request next. It starts at 1 and is incremented only after a response adds tickets
	 * that are not already in the adapter.
	 */
	private int pageNum;
	/**
	 * Sort value sent with the request. An empty string means no sort is chosen, and onSortClick
	 * replaces it with the value from the bar.
	 */
	private String sortType;
	/**
	 * Full URL of the latest request, used as the key under which requestFinished caches the
	 * parsed response.
	 */
	private String requestUrl;
	ImageButton topButton;

	private String keyword;
	private LoadingLayout1 loadingLayout;

	/**
	 * Set from the server's lastPage flag, or set on an empty or failed result. onPullUpToRefresh
	 * stops requesting once it is true, and setNoMoreData receives its value.
	 */
	private boolean lastPage =false;
	private boolean firstLoad =true;
	int unusedIndex;
	int unusedCount;

	private boolean resultsPending =true;
	private String businessPrefix ="";
	/**
	 * Filter conditions from the latest response that carried a non-empty list. updateFilterView
	 * passes them to the bar, and onDismiss re-requests only once they exist.
	 */
	private ArrayList<RopGroupbuyQueryConditions> conditions;
    /**
     * True from readArguments until a result has been fully handled. It selects the keyword hint
     * for an empty first page and makes updateFilterView rebuild the bar's tabs.
     */
    private boolean initialLoad;
    /**
     * Set when the filter popup is dismissed, so an empty first page shows the hint to change
     * filters. It is cleared after a handled result.
     */
    private boolean filterChanged;

	private ImageButton historyButton;

	private boolean hiddenTop;

	/**
	 * Selects the home-search tracking views and the home-search business prefix.
	 */
	private boolean fromHomeSearch;

	private String fromSource;

	public HolidayListTicketFragment() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read here, before onCreateView, because hiddenTop and keyword are needed
		// when the views are built and the first request is sent.
		readArguments();
	}

	/**
	 * 读取参数
	 */
	public void readArguments() {

		Bundle args = getArguments();
		keyword = args.getString("keyword");
		// Without a keyword there is nothing to search, so the host activity is finished. The rest
		// of this method still runs.
		if (StringUtils.isEmpty(keyword))
		{
			getActivity().finish();
		}
		hiddenTop = args.getBoolean("hiddenTop", false);
		fromSource = args.getString("from");
		fromHomeSearch = args.getBoolean("homeSearch");
		
		LogUtil.log("HolidayListTicketFragment comFrom:"+fromSource+",,homeSearch:"+fromHomeSearch);
		LogUtil.log("HolidayListTicketFragment..isHiddenTop:"+hiddenTop+",,choose_city:"+keyword);
		
		// Marks the first load, so an empty first result uses the keyword hint and
		// updateFilterView fills the bar.
		this.initialLoad = true;
		// Must run after fromSource and fromHomeSearch are read, because the prefix depends on
		// both.
		resolveBusinessType();
		return;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_list_ticket_fragment, container, false);

		tabSortView = (VSTTabSortView)view.findViewById(R.id.tabSortView);
		tabSortView.setOnSortClickListener(this);
		loadingLayout = ((LoadingLayout1)view.findViewById(R.id.loading_layout));
		tabSortView.setOnDismissListener(this);
		topButton = (ImageButton)view.findViewById(R.id.top_btn);
		this.topButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Scrolls the list back to its first row.
				tickListView.setSelection(0);
				
			}
		});
		historyButton = (ImageButton)view.findViewById(R.id.history_btn);
		historyButton.setOnClickListener(
          new View.OnClickListener() {
            public void onClick(View v) {
              HistoryUtil.show(HolidayListTicketFragment.this.getActivity(), keyword,
            		  historyButton);
            }
          });
		pullListView = ((PullToRefreshListView)view.findViewById(R.id.tick_pull_listview));
		tickListView = ((ListView)pullListView.getRefreshableView());
        tickListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        tickListView.setDividerHeight(1);
        tickListView.setFooterDividersEnabled(false);

        tickListView.setOnTouchListener(new View.OnTouchListener() {
          public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch event to the list, so scrolling and clicks work as
            // usual.
            return false;
          }
        });
        tickListView.setOnScrollListener(new AbsListView.OnScrollListener() {
          public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stores one past the index of the last visible row. For first row 3 with 6 visible
            // rows, this is 9.
            unusedCount = (visibleItemCount + firstVisibleItem);
          }

          public void onScrollStateChanged(AbsListView view, int scrollState) {
            unusedIndex = scrollState;
            // When scrolling stops (state 0, idle) and the last visible row reaches the end of the
            // data, both floating buttons appear. Any other state hides them. The minus one
            // matches the one-row offset also used in onItemClick. With 10 adapter items, first
            // row 5 and 6 visible rows give 11 - 1 = 10 >= 10, so the buttons are shown.
            if (scrollState == 0) {
            	if (unusedCount - 1 >= adapter.getCount()) {
            		topButton.setVisibility(View.VISIBLE);
            		historyButton.setVisibility(View.VISIBLE);
            		return;
            	}
            }
            topButton.setVisibility(View.GONE);
            historyButton.setVisibility(View.GONE);
          }
        });
		
        if (hiddenTop)
        	tabSortView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts at page 1 with no sort before the first request.
		resetSearchState();
		pullListView.setOnRefreshListener(this);
		tickListView.setOnItemClickListener(this);
		// The adapter must exist before the request and before any scroll callback, because both
		// handleSearchResult and the scroll listener read it.
		adapter = new HolidayListTicketAdapter(getActivity(),true);
		tickListView.setAdapter(adapter);
		// The first request goes through the loading layout, which shows its own loading state.
		requestTickets(true);
	}

	/**
	 * Restarts paging at page 1. The sort is cleared only when needsSort is true, so onDismiss
	 * keeps the chosen sort.
	 */
	private void resetPaging(boolean needsSort)
    {
      this.pageNum = 1;
      this.lastPage = false;
      if (needsSort)
    	  this.sortType = "";
    }

    private void resetSearchState()
    {
      resetPaging(true);
    }


	/**
	 * 请求产品列表
	 *
	 * @param isFirstRequest 为 true 时通过加载布局发起请求
	 */
	public void requestTickets(boolean isFirstRequest) {
		RequestParams params = new RequestParams();
		// The page size is fixed at 10, the same value that is formatted into requestUrl below.
		params.put("pageNum", pageNum);
		params.put("pageSize", 10);
		params.put("sort", sortType);
		params.put("keyword", keyword);
		LocationInfoModel locationInfo = LocationUtils.getLocation(getActivity());
		params.put("longitude",locationInfo.longitude);
		params.put("latitude",locationInfo.latitude);
		
		// The filter text returned by the bar is appended after the four format placeholders.
		String url = "&pageNum=%s&pageSize=%s&sort=%s&keyword=%s" + tabSortView.appendFilterParams(params, tabSortView.getFilterConditions());
		// A null sortType becomes an empty string, so the formatted URL does not contain the text
		// null.
		if (StringUtils.isEmpty(this.sortType))
         sortType = "";
		
		// For page 2, sort 33 and keyword K, this gives the search base URL followed by
		// &pageNum=2&pageSize=10&sort=33&keyword=K and then the filter text.
		requestUrl = ApiPaths.RequestType.TICKET_SEARCH.getUrl()+String.format(url, pageNum, 10, sortType, keyword);

		LvmmRequestCallback requestListener = new LvmmRequestCallback(){
            public void onSuccess(String response, String url){
                requestFinished(response, url);
            }
            public void onFailure(Throwable error, String url){
                requestFailure(error, url);
            }
        };
		// The loading layout is used for the initial load and for filter-dismiss loads. Pull and
		// sort loads use a plain request while the current content stays visible.
		if (isFirstRequest) {
			loadingLayout.requestData(ApiPaths.RequestType.TICKET_SEARCH, params, requestListener);
		} else {
			RequestManager.request(getActivity(), ApiPaths.RequestType.TICKET_SEARCH, params, requestListener);
		}
		
	}

	//处理商品返回列表
	private void handleSearchResult(CommonModel<ClientTicketSearchVo> ticketSearchVO) {
		// Any exception in here, such as from a response without data, is handled as a failed
		// request, which also stops the refresh indicator.
		try {
		// On page 1, an empty or missing ticket list ends paging and shows one of three empty
		// messages: the keyword hint on the first load, the filter hint after a filter change, and
		// a plain message otherwise.
		if((this.pageNum == 1) && (ticketSearchVO != null))
        {
          if ((ticketSearchVO.data.tickList == null) || (ticketSearchVO.data.tickList.size() <= 0))
          {
        	  if (this.initialLoad)
        		  loadingLayout.showEmpty("没有找到符合条件的景点\n请尝试换个关键词试试");
           else if (this.filterChanged)
        	   loadingLayout.showEmpty("没有找到符合条件的景点\n请修改筛选条件再重新查询");
           else
        	   loadingLayout.showEmpty("没有找到符合条件的景点");
          // This branch returns before the shared tail, so it completes the refresh and updates
          // the bar itself.
          pullListView.onRefreshComplete();
          this.lastPage = true;
          this.resultsPending = false;
          updateFilterView();
          if (fromHomeSearch)
        	  EventTracker.trackPageView(getActivity(), CmViews.INDEXSEARCH_PAGENUM_NORESULT_PAV741,
        			  null, null, "PagePath", keyword,
        			  String.valueOf(pageNum), new Object[] { keyword+"_"+pageNum });
        	else
        		EventTracker.trackPageView(getActivity(),
        				CmViews.TICKETFRAGMENT_SEARCHRESULT, null, null,
        				"PagePath", keyword, String.valueOf(pageNum),
        				new Object[] { keyword+"_"+pageNum });
        		// Runs after either tracking call, because the else covers only the statement
        		// before it.
        		SearchRecorder.record(getActivity(), keyword, true);
          return;
          }
        }
		// Reached for any non-empty first page and for any later page. It records the keyword with
		// false and shows the content before the response code is checked.
		SearchRecorder.record(getActivity(), keyword, false);
		this.loadingLayout.showContent();

			// A code other than 1 ends paging and leaves the list untouched.
			if (ticketSearchVO != null && ticketSearchVO.getCode() == 1) {

				// Page 1 replaces the current items, so a pull-down or sort change starts from an
				// empty list.
				if ((this.pageNum == 1) && (adapter != null)
						&& (adapter.getTickets() != null))
					adapter.getTickets().clear();

				this.resultsPending = false;
				if ((ticketSearchVO.data.conditionsVOs != null)
						&& (ticketSearchVO.data.conditionsVOs.size() > 0)) {
					this.conditions = ticketSearchVO.data.conditionsVOs;
					if (this.firstLoad)
						this.firstLoad = false;

				}

				// If every returned item is already in the adapter, nothing is added and pageNum
				// does not advance. An empty later page passes containsAll trivially, so it also
				// leaves pageNum unchanged.
				if (!adapter.getTickets().containsAll(ticketSearchVO.data.tickList)) {
					// 首页结果少于5条时追加一条周边游推荐项
					if ((this.pageNum == 1) && (ticketSearchVO.data.tickList.size() > 0) && (ticketSearchVO.data.tickList.size() < 5))
          {
            // A first page with 1 to 4 tickets gets a placeholder bean flagged showTour, so 3
            // results become 4 rows. It is added to the response list, so the tracked count
            // includes it.
            RopTicketSearchBean place = new RopTicketSearchBean();
            place.showTour = true;
            ticketSearchVO.data.tickList.add(place);
          }
          adapter.getTickets().addAll(ticketSearchVO.data.tickList);
          adapter.notifyDataSetChanged();
        // Jumps back to the top after a first page is loaded.
        if ((adapter.getTickets().size() > 0) && (this.pageNum == 1))
          tickListView.setSelection(0);
				
        	if (fromHomeSearch)
        		EventTracker.trackPageView(getActivity(),
        				CmViews.INDEXSEARCH_PAGENUM_PAV741, null, null,
        				"PagePath", keyword, String
        						.valueOf(ticketSearchVO.data.tickList.size()),
        				new Object[] { keyword + "_" + this.pageNum });
        	else
        		EventTracker.trackPageView(getActivity(),
        				CmViews.TICKETFRAGMENT_SEARCH, null, null, "PagePath",
        				keyword, String
        						.valueOf(ticketSearchVO.data.tickList.size()),
        				new Object[] { keyword + "_" + this.pageNum });

					// The next pull-up asks for the following page. After page 1 succeeds, pageNum
					// becomes 2.
					this.pageNum = (1 + this.pageNum);
				}
				// The server flag decides whether pull-up may request more. It is applied even
				// when the duplicate check added nothing.
				this.lastPage = ticketSearchVO.data.lastPage;
			} else {
				this.lastPage = true;
				this.resultsPending = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			// The URL passed matches the search URL, so requestFailure completes the refresh and
			// shows its toast.
			requestFailure(e, ApiPaths.RequestType.TICKET_SEARCH.getUrl());
			return;
		}
		// Shared tail for handled results: refresh the bar, clear the one-shot flags, and let the
		// list show whether more data exists.
		updateFilterView();
		this.initialLoad = false;
		this.filterChanged = false;
		pullListView.onRefreshComplete();
		pullListView.setNoMoreData(this.lastPage);
	}

	/**
	 * On the first load it shows the bar, clears its old tabs and fills it. Later it fills the bar
	 * only when it has no tabs yet, so later results leave existing tabs as they are.
	 */
	private void updateFilterView()
    {
      if (hiddenTop)
    	  tabSortView.setVisibility(View.GONE);
      else {
          if (this.initialLoad) {
        	  this.tabSortView.setVisibility(View.VISIBLE);
        	  this.tabSortView.getTabItems().clear();
        	  this.tabSortView.setBusinessPrefix(this.businessPrefix);
        	  this.tabSortView.setConditions(this.conditions);
        	  }
      	  else if ((this.tabSortView.getTabItems() == null) ||
    			  (this.tabSortView.getTabItems().size() == 0)) {
    		  this.tabSortView.setVisibility(View.VISIBLE);
    		  this.tabSortView.setBusinessPrefix(this.businessPrefix);
    		  this.tabSortView.setConditions(this.conditions);
    		  }
      }
    }

	public void requestFinished(String response,String url) {
		LogUtil.log("response is:" + response);
		EventTracker.onEvent(getActivity(), EventIdsVo.MP017);
		if (url.equals(ApiPaths.RequestType.TICKET_SEARCH.getUrl())) {
			LogUtil.log("TicketFragment ticketRespon:"+response);
			CommonModel<ClientTicketSearchVo> ticketSearchVO = (CommonModel<ClientTicketSearchVo>) JsonUtil
					.fromJson(response, new TypeToken<CommonModel<ClientTicketSearchVo>>() {
					}.getType());
			if (ticketSearchVO != null ){
				// Cached under the requestUrl built by the latest requestTickets call.
				ResponseCache.put(requestUrl, ticketSearchVO);
				handleSearchResult(ticketSearchVO);
			} else {
				// Unparseable JSON only stops the refresh indicator; the list and paging stay
				// unchanged.
				pullListView.onRefreshComplete();
			}
		}
		// Runs for every response, whatever its URL.
		hideLoading();
	}

	public void requestFailure(Throwable error,String url) {
		error.printStackTrace();
		EventTracker.onEvent(getActivity(), EventIdsVo.MP018);
		hideLoading();
		// The refresh indicator is stopped and the toast is shown only for failures of the search
		// request.
		if(url.equals(ApiPaths.RequestType.TICKET_SEARCH.getUrl())){
			if(pullListView != null){
				pullListView.onRefreshComplete();
			}
			if (NetworkUtils.isConnected(getActivity())) {
				ToastUtil.show(getActivity(),R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(getActivity(),R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	// Resets paging but keeps sortType and the filters, so the refreshed first page uses the
    	// current sort and clears the adapter in handleSearchResult.
    	pageNum = 1;
        lastPage = false;
      requestTickets(false);
      this.tabSortView.setVisibility(View.VISIBLE);
      
      if(getActivity() instanceof HolidayAbroadListActivity)
        ((HolidayAbroadListActivity)getActivity()).setTopBarVisible(true);         
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the next pageNum while more pages remain. On the last page it hides the sort
		// bar and the activity's top bar and only ends the refresh.
		if (!lastPage) {
			  requestTickets(false);
		  } else {
			  tabSortView.setVisibility(View.GONE);
			  if(getActivity() instanceof HolidayAbroadListActivity)
			        ((HolidayAbroadListActivity)getActivity()).setTopBarVisible(false);
			    pullListView.onRefreshComplete();
		  }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted by one, so list position 1 maps to item 0. Positions outside the
		// adapter's items are ignored.
		int index = position - 1;
		if (index >= 0 && index < adapter.getTickets().size()) {
			
			 // Items that are null or have an empty id are not opened.
			 if((adapter.getTickets().get(index) == null) || StringUtils.isEmpty(((RopTicketSearchBean)adapter.getTickets().get(index)).getId()))
			      return;
			 EventTracker.onEventWithValue(getActivity(),
	          EventIdsVo.MP019, ((RopTicketSearchBean)adapter.getTickets().get(index)).getProductName());
			 Bundle bundle = new Bundle();
			 LogUtil.log("ticet placeid:"+ ((RopTicketSearchBean)adapter.getTickets().get(index)).getId());
			 // The id is passed to the detail screen under productId.
			 bundle.putString("productId", (new StringBuilder()).append(((RopTicketSearchBean)adapter.getTickets().get(index)).getId()).toString());
			 DetailLauncher.start(getActivity(), bundle);
		}

	}

	@Override
	public void onSortClick(String sort,String sort_name) {
		// A sort click stores the new sort, restarts at page 1 and requests without the loading
		// layout.
		this.sortType = sort;
		LogUtil.log("...onSortClick()...sort: " + sort);
		
	    this.pageNum = 1;
	    this.lastPage = false;
	      resetFilters();
		
		requestTickets(false);
		// The tracked label is chosen from the sort value. Null, 15, 33 and 34 each have their own
		// label, and any other value gets the default label.
		if (sort==null)
	    trackSearchEvent("今日可订");
	    else if ("15".equals(sort))
	    trackSearchEvent("距离从近到远");
	    else if ("33".equals(sort))
	    trackSearchEvent("价格从低到高");
	    else if ("34".equals(sort))
	    trackSearchEvent("价格从高到低");
	    else
	    trackSearchEvent("悠游网推荐");
	}

    @Override
    public void onDismiss() {
        // Closing the filter popup re-requests only after conditions have arrived. Paging restarts
        // at page 1, the chosen sort is kept, and the loading layout is used.
        if (this.conditions != null) {
        	this.resultsPending = true;
          this.filterChanged = true;
          this.initialLoad = false;
          resetPaging(false);
          requestTickets(true);
        }
    }

	private void trackSearchEvent(String sortName) {
		// The label joins the business prefix and the sort name.
		EventTracker.trackButtonClick(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760,
				"搜索-"+businessPrefix+sortName);
	}

	private String resolveBusinessType(){
		// Home search sets its prefix first, but a matching fromSource overrides it. With neither,
		// the prefix stays empty. For example, homeSearch with from=nearby ends with the nearby
		// prefix.
		if (fromHomeSearch)
			businessPrefix = "首页-门票-";
	
		if (("abroad".equals(fromSource)) || ("from_abroad".equals(fromSource)))
			businessPrefix = "出境游-门票-";
		else if (("domestic".equals(fromSource)) || ("from_domestic".equals(fromSource)))
			businessPrefix = "国内游-门票-";
		else if (("nearby".equals(fromSource)) || ("from_nearby".equals(fromSource)))
			businessPrefix = "周边游-门票-";

    LogUtil.log("...returnTypeStr()...business: " + businessPrefix);
    return businessPrefix;
	}
}
