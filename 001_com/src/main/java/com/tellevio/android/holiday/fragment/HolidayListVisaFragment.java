/*
 * Shows a paged, pull-to-refresh list of visa products for a search keyword, with three filter
 * tabs that each open a popup window. onCreate reads the keyword, source and home-search flag from
 * the arguments. onCreateView builds the views and sends the first request through the loading
 * layout. requestList sends the current keyword, visa type, order, range id, selected city and
 * pageIndex, and every success goes to handleListResult. On page 1 that method replaces the list
 * and caches the filter options; on later pages it appends. It advances pageIndex unless the
 * server reports the last page, and tracks the page. Popups are built on first use and reused.
 */
package com.tellevio.android.holiday.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.tellevio.android.holiday.adapter.HolidayListVisaAdapter;
import com.tellevio.android.view.VisaPopupWindow;
import com.tellevio.android.visa.model.VisaListModel;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.bean.visa.VisaDetail;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseEvent;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.SearchResultUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.util.LogUtil;

import java.util.List;

/**
 * Pull-down restarts from page 1 and pull-up loads the next page, both through requestList(true).
 */
public class HolidayListVisaFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	Context context;
	private View rootView;
	PullToRefreshListView pullListView;
	List<VisaDetail.VisaData> products;
	HolidayListVisaAdapter adapter;

	/**
	 * One-based number of the next page to request: set to 1 when arguments are read and on
	 * pull-down, incremented after every non-last page.
	 */
	int pageIndex;
	private String keyword;
	String order;
	String rangeId;
	String  visaType;
	
	/**
	 * Taken only from the first page-1 response that has products and options; later responses
	 * never replace them, so the visa-type popup keeps its first option list.
	 */
	private String[] visaTypes;
	private RopGroupbuyQueryConditionsProd[] rangeTypes;
	
	//view tabs
	private View tabRangeLayout;
	/**
	 * Array order matches the tab numbers used by showFilterPopup: index 0 is tab 1 (filter
	 * condition), 1 is tab 2 (visa type), 2 is tab 3 (range).
	 */
	TextView[] filterTextViews;
	View[] dotViews;
	LinearLayout bottomFilterLayout;
	/**
	 * Each popup is created the first time its tab is tapped and then reused; dismissPopups closes
	 * whichever is open.
	 */
	public VisaPopupWindow filterWindow;
	public VisaPopupWindow typeWindow;
	private VisaPopupWindow rangeWindow;
	RopGroupbuyQueryConditionsProd[] rangeTypeItems;
	String[] filterStrings;
	/**
	 * selectedTabIndex holds the last tapped tab as 1, 2 or 3.
	 */
	int  selectedTabIndex , tabCount ;
	
	private String fromSource;

	private ImageButton historyButton;
	private LoadingLayout1 loadingLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		// readArguments calls getResources, so it runs here, where the fragment already has an
		// activity.
		readArguments();
	}
	private boolean homeSearch;
	
	private void readArguments() {
		Bundle bundle = getArguments();
		if(null == bundle){
			return;
		} 
		keyword = bundle.getString("keyword");
		fromSource = bundle.getString("from");
		homeSearch = bundle.getBoolean("homeSearch");
		LogUtil.log("HolidayListVisaFragment comFrom:"+fromSource+",,homeSearch:"+homeSearch);
		pageIndex=1;
		// Loaded only when arguments exist; without a bundle this array stays null.
		filterStrings = getResources().getStringArray(R.array.visa_filterStr);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.holiday_list_visa_fragment, container, false);
		initViews();
		// The first load goes through the loading layout rather than the pull-to-refresh path, so
		// its progress and messages show in that layout.
		requestList(false);
		return rootView;
	}
	
	private void initViews(){
		tabRangeLayout = rootView.findViewById(R.id.tab_range_layout);
		
		filterTextViews = new TextView[]{
				(TextView) rootView.findViewById(R.id.visa_filter_condition),
				(TextView) rootView.findViewById(R.id.visa_type),
				(TextView) rootView.findViewById(R.id.range_type)};
		dotViews = new View[]{
				rootView.findViewById(R.id.dot1),
				rootView.findViewById(R.id.dot2),
				rootView.findViewById(R.id.dot3)};
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loading_layout);
		bottomFilterLayout = (LinearLayout) rootView.findViewById(R.id.visa_bottom_filter_layout);
		topButton = (ImageButton) rootView.findViewById(R.id.top_btn);
		topButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullListView.getRefreshableView().setSelection(0);
				topButton.setVisibility(View.GONE);
			}
		});
		
		historyButton = (ImageButton) rootView.findViewById(R.id.history_btn);
		historyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.visa_pull_listview);
		ListView visaListView = pullListView.getRefreshableView();
		visaListView.setDivider( new ColorDrawable(getResources().getColor(R.color.color_dddddd)) );
		visaListView.setDividerHeight(1);
		// Any touch-down on the list closes an open filter popup; returning false leaves scrolling
		// and item clicks to the list itself.
		visaListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
					dismissPopups();
				}
				return false;
			}
		});
		visaListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Past row 5 the top button replaces the history button. For example,
				// firstVisibleItem 6 shows top and hides history. At rows 0 to 5 the history
				// button shows only when the list overflows the screen, such as 8 visible of 20
				// total.
				if(firstVisibleItem>5){					
					topButton.setVisibility(View.VISIBLE);
					historyButton.setVisibility(View.GONE);
				}else{
					topButton.setVisibility(View.GONE);
					if(visibleItemCount<totalItemCount){
						historyButton.setVisibility(View.VISIBLE);
					}else{
						historyButton.setVisibility(View.GONE);
					}
				}
			}
			
		});
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(itemClickListener);
		
		for(TextView textView: filterTextViews){
			textView.setOnClickListener(filterClickListener);
		}
	}
	
	@Override
	public void onDestroy() {
		dismissPopups();
		super.onDestroy();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Converts the zero-based position to a one-based string, so the first row is tracked
			// as "1".
			trackSearch((position+1) + "");
		}
	};
	ImageButton topButton;
	ResponseListener requestCallback = new ResponseListener() {
		@Override
		public void onBeforeRequest() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(ResponseEvent initEvent) {
			// Casts the result to VisaListModel because this listener is passed only with
			// VISA_LIST requests.
			handleListResult((VisaListModel) initEvent.getResult());
		}

		@Override
		public void onFailure(ResponseEvent event) {
			// INVISIBLE hides the filter bar but keeps its space in the layout.
			bottomFilterLayout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onCancelled() {
		}
	};
	
	private void requestList(boolean progress){
		RequestParams params = new RequestParams();
		params.put("countryName", this.keyword);
		params.put("visaType", this.visaType);
		params.put("searchFlag", "FROMSEARCH");
		CitySelectedModel cityModel = LocationUtils.getSelectedCity(getActivity());
		params.put("fromDest", cityModel.getName());
		params.put("fromDestId", cityModel.getFromDestId());
		params.put("order", order);
		params.put("rangeId", rangeId);
		params.put("pageIndex", String.valueOf(pageIndex));
		// Page size is fixed at 20. Null filter fields are put into the params unchanged.
		params.put("pageSize", "20");
		
		// Pull-to-refresh calls pass true and use RequestManager directly; the initial load passes
		// false and goes through the loading layout.
		if(progress){
			RequestManager.sendRefreshRequest(getActivity(), ApiPaths.RequestType.VISA_LIST, params, requestCallback);
		}else{//默认
			loadingLayout.request(ApiPaths.RequestType.VISA_LIST, params, requestCallback);
		}
	}
	
	private synchronized void handleListResult(VisaListModel result){
		if(result!=null && result.data!=null){
			if(result.data.products != null && result.data.products.size()>0){
				// Page 1 replaces the products reference with the response list, and later pages
				// append to that same list, which the adapter displays.
				if(pageIndex==1){
					if(visaTypes == null){
						visaTypes = result.data.visaTypes;
					}
					
					if(rangeTypes == null){
						rangeTypes = result.data.rangeTypes;
					}
					
					products = result.data.products;
					// The range tab is hidden only while no range popup exists and there are no
					// range options; once the popup has been built, the tab stays visible.
					if( rangeWindow == null && (rangeTypes==null || rangeTypes.length==0) ){
						tabRangeLayout.setVisibility(View.GONE);
					}
					else{
						tabRangeLayout.setVisibility(View.VISIBLE);
					}
					
					refreshAdapter();
				}else{
					products.addAll(result.data.products);
					refreshAdapter();
				}
				
				pullListView.setNoMoreData(result.data.lastPage);
				// For example, page 1 with lastPage false leaves pageIndex at 2, so the next
				// pull-up asks for page 2, and the tracking labels below already read "keyword_2".
				if(!result.data.lastPage)pageIndex++;
				if(homeSearch){					
					EventTracker.trackPage(getActivity(), CmViews.INDEXSEARCH_PAGENUM_PAV741, null, null,
							"PagePath", keyword, String.valueOf(result.data.products.size()),
							new Object[]{keyword+"_"+pageIndex});
				}else{					
					EventTracker.trackPage(getActivity(), CmViews.VISALISTFRAGMENT_SEARCH, null, null,
							"PagePath", keyword, String.valueOf(result.data.products.size()),
							new Object[]{keyword+"_"+pageIndex});
				}
				SearchResultUtil.record(getActivity(), keyword, false);
			}else{
				loadingLayout.showMessage("没有找到相关产品\n");
				SearchResultUtil.record(getActivity(), keyword, true);
				if(homeSearch){						
					EventTracker.trackPage(getActivity(), CmViews.INDEXSEARCH_PAGENUM_NORESULT_PAV741, null, null,
							"PagePath", keyword, String.valueOf(result.data.products == null ? 0 : result.data.products.size()),
							new Object[]{keyword+"_"+pageIndex});
				}else{
					EventTracker.trackPage(getActivity(), CmViews.VISALISTFRAGMENT_SEARCHRESULT, null, null,
							"PagePath", keyword, String.valueOf(result.data.products == null ? 0 : result.data.products.size()), 
							new Object[]{keyword+"_"+pageIndex});
				}
			}
			// The filter bar shows whenever data came back, with or without products.
			bottomFilterLayout.setVisibility(View.VISIBLE);
		}else{
			bottomFilterLayout.setVisibility(View.INVISIBLE);
		}
		
	}
	
	private void refreshAdapter() {
		// The adapter is created once with the first list; setData pushes the current list on
		// every refresh.
		if(adapter == null ){
			adapter =  new HolidayListVisaAdapter(getActivity(), products);
			pullListView.setAdapter(adapter);
		}
		adapter.setData(products);
		bottomFilterLayout.setVisibility(View.VISIBLE);
	}
	
	protected void showFilterPopup(int tabIndex){
		int[] location = new int[2];
		bottomFilterLayout.getLocationInWindow(location);
		// The location is measured before dismissing so the popup can be placed at the bar's x
		// position. Dismissing first keeps at most one popup open.
		dismissPopups();
		
		switch (tabIndex) {
			case 1:
				if(filterWindow == null ){
					String[] filterTypes = getResources().getStringArray(R.array.visa_filter);
					filterWindow = createFilterPopup(filterTypes,1);
				}
				LogUtil.log("PopHeight1:"+getPopHeight());
				filterWindow.showAtLocation(bottomFilterLayout, Gravity.NO_GRAVITY, location[0],  0);
				break;
			case 2:
				//签证类型。
				if(visaTypes==null || visaTypes.length==0) return ;
				
				if(typeWindow == null){
					typeWindow = createFilterPopup(visaTypes,2);
				}
				LogUtil.log("PopHeight2:"+getPopHeight());
				typeWindow.showAtLocation(bottomFilterLayout, Gravity.NO_GRAVITY, location[0],  0);
				break;
			case 3:
				if(rangeTypes==null || rangeTypes.length==0) return ;
				if(rangeWindow == null){
					// rangeTypeItems keeps the array in popup row order, so row n corresponds to
					// rangeTypes[n], whose value field supplies the label.
					rangeTypeItems = rangeTypes;
					String[] rangeNames = new String[rangeTypes.length];
					for( int index=0 ; index<rangeTypes.length; index++){
						rangeNames[index] = rangeTypes[index].value;
					}
					rangeWindow = createFilterPopup(rangeNames, 3);
				}
				rangeWindow.showAtLocation(bottomFilterLayout, Gravity.NO_GRAVITY, location[0],  0);
				break;
		}
	}
	
	final int getPopHeight(){
		return -1;
	}
	
	private synchronized VisaPopupWindow createFilterPopup(String[] strings, int flag){
		
		// A null or empty option list becomes a single default entry, so every popup has at least
		// one row.
		if(strings==null || strings.length == 0){
			strings = new String[]{"全部类型"};
		}
		
		VisaPopupWindow filterWindow = new FilterPopupWindow(this, getActivity(), strings);
		// The first row starts selected, and flag 1 to 3 tells the listener which tab the choice
		// belongs to.
		filterWindow.getAdapter().setSelectedPosition(0);
		filterWindow.setOnChoiceListener(new FilterSelectListener(this,flag));
		return filterWindow;
	}
	
	private View.OnClickListener filterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			int tabIndex ;
			switch (id) {
			case R.id.visa_type:
				tabIndex = 2;
				break;
			case R.id.range_type:
				tabIndex = 3;
				break;
			case R.id.visa_filter_condition:
			// Any other view id falls back to tab 1.
			default:
				tabIndex = 1;
				break;
			}
			selectedTabIndex = tabIndex;
			showFilterPopup(tabIndex);
		}
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets paging before the request so the response replaces the list, and shows the filter
		// bar and the activity's top bar again.
		pageIndex = 1;
		requestList(true);
		bottomFilterLayout.setVisibility(View.VISIBLE);
		if(getActivity() instanceof HolidayAbroadListActivity){
			((HolidayAbroadListActivity)getActivity()).setTopBarVisible(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the current pageIndex, already advanced by the last response, and hides the
		// filter bar and top bar while scrolling further.
		requestList(true);
		bottomFilterLayout.setVisibility(View.GONE);
		if(getActivity() instanceof HolidayAbroadListActivity){
			((HolidayAbroadListActivity)getActivity()).setTopBarVisible(false);
		}
	}
	
	private void dismissPopups(){
		// Each window is closed only if it has been created and is showing, so this is harmless
		// before any tab is tapped.
		if(filterWindow !=null &&  filterWindow.isShowing() ){
			filterWindow.dismiss();
 		}
		if( typeWindow !=null &&  typeWindow.isShowing() ){
			typeWindow.dismiss();
		}
		if( rangeWindow !=null &&  rangeWindow.isShowing() ){
			rangeWindow.dismiss();
		}
	}
   
	private void trackSearch(String position){
		String inFrom = "";
		// The home-search prefix is overwritten when fromSource matches one of the three sources.
		// For example, homeSearch true with "abroad" gives the outbound prefix. An unmatched
		// source without homeSearch gives an empty prefix.
		if( homeSearch ){
			inFrom = "首页-签证-";
		}

		  if ("abroad".equals(fromSource)|| "from_abroad".equals(fromSource)) {
			  inFrom = "出境游-签证-";
		}else if ("domestic".equals(fromSource)|| "from_domestic".equals(fromSource)) {
			  inFrom = "国内游-签证-";
		}else if( "nearby".equals(fromSource)|| "from_nearby".equals(fromSource) ) { 
			  inFrom = "周边游-签证-";
		}
		  
		EventTracker.trackClick(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760, "搜索-"+ inFrom +position);
	}
}
