/*
 * Shows travel-search results for a keyword or a place from the fragment arguments: a header grid
 * of up to three destinations above a pull-to-refresh list of travel notes. onViewCreated calls
 * initView, which reads the arguments, builds the action-bar search box, prepares the list and
 * sends the first TRIP_SEARCH request through the base class's loadingLayout. searchCallback
 * parses the reply, and renderResult rebuilds the header and refills the adapter. Pulling down
 * resets the page counter and runs the search again through ApiProvider. Pulling up calls
 * loadMoreTravels, which appends pages of six from TRIP_SEARCH_TRAVELS and advances pageIndex.
 * Tapping the search box or the voice button opens the search activity, and tapping a travel or a
 * destination opens its detail screen.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.network.Urls.UrlEnum;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.SearchMoreDestinationsActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.activity.TravelSearchActivty;
import com.alsaria.travelnote.fuck.adapter.TravelSearchAdapter;
import com.alsaria.travelnote.fuck.adapter.TravelThumbnailAdapter;
import com.alsaria.travelnote.fuck.bean.DestinationSearchResultMode;
import com.alsaria.travelnote.fuck.bean.DestinationSearchResultMode.Destination;
import com.alsaria.travelnote.fuck.bean.DestinationSearchResultMode.Travel;
import com.alsaria.travelnote.fuck.bean.Place;
import com.alsaria.travelnote.fuck.bean.TravelBean;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public class TravelSearchResultFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private String searchKeyword = null;
	private EditText searchEdit = null;
	private View rootView = null;
	private LayoutInflater inflater = null;
	private PullToRefreshListView resultListView = null;
	private TravelThumbnailAdapter<DestinationSearchResultMode.Travel> resultAdapter = null;
	private View destinationHeaderView=null;
	private Place place = null;
	/**
	 * Starts at 2 because the combined search already returns the first six travels;
	 * onPullDownToRefresh puts it back to 2.
	 */
	private int pageIndex = 2;

	@Override
	public void onAttach(Activity activity) {
		((LvmmBaseActivity) getActivity()).getSupportActionBar().show();
		super.onAttach(activity);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and kept in rootView; onViewCreated hands it to the base class
		// through addContent, while the base class's onCreateView supplies the returned view.
		rootView = inflater.inflate(R.layout.fragment_search_travel_result_layout, null);
		this.inflater = inflater;
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The content is attached before initView, which starts the first request through
		// loadingLayout.
		addContent(rootView);
		
		Analytics.logEvent(getActivity(), "");
		
		initView();
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * readArguments must run before initActionBar, which fills the search box from the keyword or
	 * place. initListView must run before the request, because the callbacks use resultListView
	 * and resultAdapter.
	 */
	private void initView(){
		this.readArguments();
		this.initActionBar();
		this.initListView();
		
		this.requestSearchResults(true);
	}
	
	private void initListView(){
		this.resultListView = (PullToRefreshListView) this.rootView.findViewById(R.id.travelResultListView);
		this.resultListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// skip the header rows in front of the travel items (the places' row only when places were found)
				int p = position - resultListView.getRefreshableView().getHeaderViewsCount();
				// With one header row, tapping the header gives position 0 and p = -1, which is
				// skipped; tapping the first travel gives position 1 and p = 0.
				if(p != -1){
					Travel t = (Travel) resultAdapter.getItem(p);
					if(t != null){
						Bundle bundle = new Bundle();
						// The detail screen receives a bundle holding type "0" and the trip id,
						// wrapped under the "bundle" extra.
						bundle.putString("type","0");
						bundle.putString(TravelConstant.tripIdKey, t.tripId);
						
						Intent intent = new Intent(getActivity(),TravelDetailActivity.class);
						intent.putExtra("bundle", bundle);
						
						startActivity(intent);
					}
				}
				SensorsDataAutoTrackHelper.trackListView(parent, view, p);
			}});
		this.resultListView.setOnRefreshListener(this);
		// The adapter is only set on the list in renderResult, once travels have arrived.
		this.resultAdapter = new TravelSearchAdapter(this.getActivity());
	}
	/**
	 * getArguments must not be null; the keyword and the place may each be missing.
	 */
	public void readArguments() {
		Bundle arguments = this.getArguments();
		this.searchKeyword = arguments.getString("keyword");
		this.place = (Place)arguments.getSerializable("place");
	}
	private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity)this.getActivity(), true);
		
		View setupSearchView = this.inflater.inflate(R.layout.seacher_edit_new, null);
		
		searchEdit = (EditText) setupSearchView.findViewById(R.id.seacher_edit);
		if(!StringUtils.isEmpty(this.searchKeyword)){
			searchEdit.setText(searchKeyword);
		}
		// The voice button and the edit box both open TravelSearchActivty, so the box acts as a
		// button, not as an input.
		setupSearchView.findViewById(R.id.voice).setOnClickListener(voiceClickListener);
		searchEdit.setOnClickListener(searchEditClickListener);
		searchEdit.setHint(getResources().getString(R.string.travel_search_hint));
		
		// Runs after the keyword is set, so a named place replaces the keyword shown in the box.
		if(place!=null&&!TextUtils.isEmpty(place.name)){
			searchEdit.setText(place.name);
		}
		
		LinearLayout.LayoutParams setupSearchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		actionBarView.getCustomView().addView(setupSearchView,setupSearchParams);
		actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The back icon finishes the whole host activity.
				getActivity().finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
	
	private View.OnClickListener voiceClickListener = new View.OnClickListener() {
		
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			DisplayUtils.hideKeyboard(searchEdit, getActivity());
			Intent intent = new Intent(getActivity(), TravelSearchActivty.class);
			Bundle bundle = new Bundle();
			// The search activity gets a bundle with a single flag set to true, wrapped under
			// "bundle".
			bundle.putBoolean("", true);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	
	private View.OnClickListener searchEditClickListener = new View.OnClickListener() {
		
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			DisplayUtils.hideKeyboard(searchEdit, getActivity());
			Intent intent=new Intent(getActivity(),TravelSearchActivty.class);
			startActivity(intent);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	
	/**
	 * A place takes precedence over a keyword: it sends its id as destId and its name as keyword.
	 * With neither, the request goes out with no parameters. The first load goes through
	 * loadingLayout.fetchData, and refreshes call ApiProvider directly.
	 */
	private void requestSearchResults(final boolean initRequest){
		
		HashMap<String, String> params = new HashMap<String, String>();		
		if(place != null){
			params.put("destId", place.id);
			params.put("keyword",place.name);
			// Three destinations match the header grid's cap and the "more" link's threshold of
			// over 3; six trips match the total>6 check and loadMoreTravels' pageSize.
			params.put("destNum", "3");
			params.put("tripNum", "6");
		}else if(!StringUtils.isEmpty(searchKeyword)){
			params.put("keyword", searchKeyword);
			params.put("destNum", "3");
			params.put("tripNum", "6");
		}
		
		Analytics.logEventWithMap(getActivity(), "", params);
		if(initRequest){
			this.loadingLayout.fetchData(UrlEnum.TRIP_SEARCH, new HttpRequestParams(params), searchCallback);
		}else{
			ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_SEARCH, new HttpRequestParams(params), searchCallback);
		}
		
	}
	
	private ApiCallback searchCallback = new ApiCallback() {
		
		@Override
		public void onSuccess(String result) {
			// Ends the pull indicator for both the first load and a pull-down refresh.
			resultListView.onRefreshComplete();
			
			Analytics.logEventWithLabel(TravelSearchResultFragment.this.getActivity(), "",result);
			
			DestinationSearchResultMode searchResult= (DestinationSearchResultMode) JsonUtils.fromJson(result, DestinationSearchResultMode.class);
			// Only code 1 is rendered; any other code, or unparsable JSON, leaves the screen
			// unchanged with no message.
			if(searchResult!=null&&searchResult.getCode()==1){
				TravelSearchResultFragment.this.renderResult(searchResult);
			}
		}
		
		@Override
		public void onFailure(int statusCode, Throwable error) {
			resultListView.onRefreshComplete();
			loadingLayout.showMessage("");
		}
	};
	
	/**
	 * Does nothing when data is null. Otherwise the destination and trip parts are handled
	 * separately, so either one may be absent.
	 */
	private void renderResult(DestinationSearchResultMode mode){
		if(mode.data != null){
			List<Destination> destinationList = null;
			List<Travel> travels = null;
			String travelSize = "";
			if(mode.data.dest!=null){
				destinationList = mode.data.dest.list;
			}
			if(mode.data.trip!=null){
				travels = mode.data.trip.list;
				travelSize = mode.data.trip.total;
				// A total above 6 means more than the first page. For example, "14" allows loading
				// more, while "6" or an unparsable total (which parses to 0) marks the end.
				int total=parseCount(travelSize);
				if(total>6){
					resultListView.setNoMoreData(false);
				}else{
					resultListView.setNoMoreData(true);
				}
			}
			
			//目的地
			if(destinationList!=null){
				// The old header is removed before a new one is added, so refreshes do not stack
				// headers. When buildHeaderView returns null for an empty list, no header is
				// shown.
				if(destinationHeaderView!=null){
					this.resultListView.getRefreshableView().removeHeaderView(destinationHeaderView);
				}
				destinationHeaderView = this.buildHeaderView(destinationList, mode.data.dest.total,travelSize);
				if(destinationHeaderView!=null){
					this.resultListView.getRefreshableView().addHeaderView(destinationHeaderView);
				}
			}
			
			//旅游结果列表
			if(travels!=null){
				// Clearing before addAll replaces the list contents instead of appending to them.
				this.resultAdapter.clear();
				this.resultAdapter.addAll(travels);
				this.resultListView.setAdapter(resultAdapter);
			}
			
			// The empty message appears only when both lists are present and empty, or both are
			// absent. One empty list and one missing list shows nothing.
			if((travels!=null&&destinationList!=null&&travels.size()==0&&destinationList.size()==0)||
				(travels==null&&destinationList==null)){
				loadingLayout.showMessage("没有符合您筛选条件的数据！");
			}
		}
	}
	
	/**
	 * Returns null for a null or empty list. Otherwise it inflates the header, fills the
	 * destination and travel counts, and attaches a grid of at most three destinations.
	 */
	private View buildHeaderView(List<Destination> destinationList,String total,String travelSize){
		if(destinationList==null||destinationList.size()==0){
			return null;
		}
		
		
		
		// Three square tiles share the screen width less dip2px(10). For example, a 1080px screen
		// where dip2px gives 30 yields (1080-30)/3 = 350px per tile.
		final int imageWidth = (this.getActivity().getWindowManager().getDefaultDisplay().getWidth() - DisplayUtils.dip2px(this.getActivity(), 10))/3;
		
		View headerView = this.inflater.inflate(R.layout.travel_search_result_top_layout, null);
		
		((TextView)headerView.findViewById(R.id.destination_count)).setText("("+total+"");
		// The travel tab bar is hidden when the travel total parses to 0 or less, which includes
		// unparsable text.
		if(parseCount(travelSize)<=0){
			headerView.findViewById(R.id.travelTabBar).setVisibility(View.GONE);
		}
		((TextView)headerView.findViewById(R.id.travel_count)).setText("("+travelSize+"");
		
		View travelMore = headerView.findViewById(R.id.travelMore);
		// The link appears only when there are more destinations than the three the grid can show.
		if(parseCount(total)>3){
			travelMore.setVisibility(View.VISIBLE);
			travelMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),SearchMoreDestinationsActivity.class);
					if(place!=null){
						// A keyword-only search opens the activity without a place.
						intent.putExtra("place", place);
					}
					startActivity(intent);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}else{
			travelMore.setVisibility(View.GONE);
		}
		final List<Destination> fDestinationList = destinationList;
		GridView grid = (GridView) headerView.findViewById(R.id.headerContent);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The destination is read from the tag that getView set on the tile, not looked up
				// by position.
				Destination d = (Destination) view.getTag();
				
				Intent intent = new Intent();
				intent.setClass(getActivity(), TravelDetailInfoActivity.class);
				
				intent.putExtra(TravelConstant.nameKey, d.name);
				intent.putExtra(TravelConstant.destIdKey, d.id);
				
				getActivity().startActivity(intent);
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		
		if(destinationList!=null){
			grid.setAdapter(new BaseAdapter() {
				private int count = 0;
				@Override
				public int getCount() {
					// Caps the grid at three tiles. For example, five destinations give 3, and two
					// give 2.
					count = fDestinationList.size();
					
					return count<=3?count:3;
				}

				@Override
				public Object getItem(int position) {
					return getDestination(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					
					// Reused tiles keep their layout but get a new tag, size, image and label on
					// each call.
					if(convertView == null){
						convertView = TravelSearchResultFragment.this.inflater.inflate(R.layout.item_search_header_layout, null);
					}
					Destination d = (Destination) getItem(position);
					if(d != null){
						convertView.setTag(d);
						
						ImageView img = (ImageView) convertView.findViewById(R.id.destinationImageView);
						
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth,imageWidth);
						img.setLayoutParams(params);
						
						TravelUtils.loadImageWithDefault(img, d.imgUrl, R.drawable.comm_coverdefault_comment);
						
						((TextView) convertView.findViewById(R.id.lable)).setText(d.name);
					}
					
					return convertView;
				}
				
				public Destination getDestination(int index){
					// Indexes stay below the capped count, so they always fall within the list.
					return fDestinationList.get(index);
				}
			});
		}
		
		
		return headerView;
	}

	
	
	/**
	 * Uses the same precedence of place over keyword as requestSearchResults, but asks only for
	 * one page of six travels at pageIndex.
	 */
	private void loadMoreTravels(){
		HttpRequestParams params = new HttpRequestParams();
		
		
		if(place != null){
			params.addParam("destId", place.id);
			params.addParam("keyword", place.name);
		}else if(!StringUtils.isEmpty(searchKeyword)){
			params.addParam("keyword", searchKeyword);
		}
		params.addParam("pageIndex", ""+pageIndex);
		params.addParam("pageSize", "6");
		
		
		ApiProvider.request(getActivity(), UrlEnum.TRIP_SEARCH_TRAVELS, params,new ApiCallback() {
			
			@Override
			public void onSuccess(String result) {
				resultListView.onRefreshComplete();
				
				TravelBean b = JsonUtils.fromJson(result, TravelBean.class);
				// Any code other than 1 is routed to onFailure, which only ends the pull
				// indicator.
				if(b!=null&&b.getCode()==1){
					if(b.data!=null){
						List<Travel> list = b.data.list;
						if(list!=null&&list.size()>0){
							resultAdapter.addAll(list);
						}
						
						String hasNext = b.data.hasNext;
						// More data is allowed only when hasNext is exactly "true"; an empty or
						// missing value marks the end.
						if(!TextUtils.isEmpty(hasNext)&&hasNext.equals("true")){
							resultListView.setNoMoreData(false);
						}else{
							resultListView.setNoMoreData(true);
						}
					}					
					// Advances on every code-1 reply, even one without data. A failed page leaves
					// the counter alone, so the next pull asks for the same page again.
					pageIndex++;
				}else{
					this.onFailure(0,new Throwable("获取游记出错"));
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Throwable error) {
				resultListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.pageIndex = 2;
		// Re-enables loading more until the new search reply decides again from the trip total.
		this.resultListView.setNoMoreData(false);
		this.requestSearchResults(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.loadMoreTravels();
	}
	
	/**
	 * Returns 0 for null or non-numeric text, because Integer.parseInt throws
	 * NumberFormatException in both cases. For example, "12" gives 12 and "abc" gives 0.
	 */
	public static int parseCount(String num){
		int number = 0;
		try {
			number = Integer.parseInt(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return number;
	}

}
