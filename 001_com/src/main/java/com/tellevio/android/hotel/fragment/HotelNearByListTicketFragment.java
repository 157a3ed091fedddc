/*
 * Shows the attractions near a hotel as a paged pull-to-refresh list. The hotel's coordinates come
 * from the fragment arguments in onCreate. onActivityCreated wires up the list and sends the first
 * placeSearch request through the LoadingLayout. Later pages and refreshes go through HttpUtils.
 * Both paths report to requestFinished, which parses the JSON, fills the adapter through
 * refreshAdapter and advances the page counter. Scroll callbacks hand dragging back and forth
 * between the list and the enclosing MyScrollView.
 */
package com.tellevio.android.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.adapter.TicketListAfterAdapter;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.hotel.activity.HotelDetailActivity;
import com.tellevio.android.hotel.model.HotelDetailModel;
import com.tellevio.android.model.TicketItem;
import com.tellevio.android.model.TicketResPonse;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.MyScrollView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 酒店附近景点列表
 */
public class HotelNearByListTicketFragment extends BaseFragment implements OnScrollListener, OnItemClickListener, OnRefreshListener2 {
	
	/**
	 * Enclosing scroll view whose scrolling is switched off when the list reaches its end and
	 * switched back on when the list returns to its top.
	 */
	private MyScrollView scrollview;
	

	public HotelNearByListTicketFragment(MyScrollView scroll)
	{
		this.scrollview=scroll;
	}

	/** 景点列表 */
	private PullToRefreshListView pullToRefreshListView;
	/** 景点列表项 */
	private ListView listview;
	/** 查找后是的景点适配器 */
	private TicketListAfterAdapter ticketListAdapter;
	/** 列表当前页码 */
	private int page = 1;
	/** 是否是最后一页*/
	private boolean isLastPage = false;
	private TicketResPonse ticketResPonse;
	/**
	 * Shared application cache that receives the full ticket list after every refresh.
	 */
	private PageDataCache pageDataCache;
	/**
	 * Filled in onCreate and read by setListViewHeightBasedOnChildren, so it must exist before
	 * onActivityCreated runs.
	 */
	private DisplayMetrics dm;
	
	// 酒店位置坐标
	private Double longitude, latitude;
	/**
	 * Root view returned by onCreateView; the list is added into it only once the first data
	 * arrives.
	 */
	private LoadingLayout loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParams may finish the activity, but onCreate still continues.
		initParams();
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	/**
	 * 初始化界面传来的参数
	 */
	private void initParams() {
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			HotelDetailModel detailModel = (HotelDetailModel) bundle.getSerializable("hotel_detail_model");
			if(detailModel != null){
				longitude = detailModel.getLongitude();
				latitude = detailModel.getLatitude();
			}
		}
		
		// Coordinates are rejected when either one prints like Double.MIN_VALUE or is exactly 0.0.
		if(Double.toString(longitude).equalsIgnoreCase("4.9E-324") || Double.toString(latitude).equalsIgnoreCase("4.9E-324") || longitude == 0.0 || latitude == 0.0)
		{
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both views are inflated without a parent and only the loading layout is returned, so the
		// list stays detached until refreshAdapter adds it.
		loadingLayout = (LoadingLayout) inflater.inflate(R.layout.loading_layout, null);
		pullToRefreshListView = (PullToRefreshListView) inflater.inflate(R.layout.fragment_list_hotel_coupon, null);
		return loadingLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//下拉刷新
		pullToRefreshListView.setOnRefreshListener(this);
		// 初始化listView
		listview = pullToRefreshListView.getRefreshableView();
		listview.setOnItemClickListener(this);
		// 设置滑动事件处理
		listview.setOnScrollListener(this);
		// The list is given the full screen height, so it has a fixed viewport inside the outer
		// scroll view.
		setListViewHeightBasedOnChildren(listview);

		pageDataCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;
		ticketListAdapter = new TicketListAfterAdapter(getActivity());
		requestNearBy();
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = dm.heightPixels;
		listView.setLayoutParams(params);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    listview.getScrollY();
		int firstVisibleItemPos = view.getFirstVisiblePosition();
	    // Row positions run one ahead of the ticket indices, so this is true when the last ticket
	    // is visible. For example, with 3 tickets, first position 0 and 4 children, 0+4-1 = 3 >=
	    // 3.
	    if ((view.getFirstVisiblePosition() + view.getChildCount() - 1) >= ticketListAdapter.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
	    	scrollview.setScrollable(false);
			pullToRefreshListView.setmIsBeingDragged(true);
			pullToRefreshListView.isParamentMyScroll = true;
	    }
	    // Back at the top and idle, the outer view may scroll again.
	    if(firstVisibleItemPos==0 && scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		scrollview.setScrollable(true);
	    
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one to map the row position to a ticket index, and ignores rows outside the
		// ticket list.
		if (position - 1 >= 0 && position - 1 < ticketListAdapter.getTickets().size()) {
			Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("productId", ticketListAdapter.getTicket(position - 1).getId());
			// The ticket is recorded in view history before the detail screen opens.
			Utils.putViewHistoryTicket(ticketListAdapter.getTicket(position - 1));
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to page 1 makes the next response replace the list instead of appending to it.
		page = 1;
		isLastPage = false;
		requestPull();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(!isLastPage){
			requestPull();
		}else{
			// Nothing more to load, so only the refresh indicator is closed.
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * 刷新列表适配器
	 * 
	 * @param tickets
	 */
	public void refreshAdapter(ArrayList<TicketItem> tickets) {
		// Relies on page not yet being advanced. The first response (page 1) replaces the list;
		// the response for page 2 appends to it.
		if (page == 1) {
			ticketListAdapter.getTickets().clear();
			ticketListAdapter.getTickets().addAll(tickets);
			listview.setAdapter(ticketListAdapter);
		} else {
			ticketListAdapter.getTickets().addAll(tickets);
		}
		pageDataCache.setTicketItems(ticketListAdapter.getTickets());
		ticketListAdapter.notifyDataSetChanged();
		if (listview.getAdapter() == null) listview.setAdapter(ticketListAdapter);
		setListViewHeightBasedOnChildren(listview);
		// Attaches the list to the loading layout on the first load only.
		if(pullToRefreshListView.getParent() != loadingLayout){
			loadingLayout.addView(pullToRefreshListView);
		}
	}

	public void requestFailure(Throwable error, String content) {
		if(pullToRefreshListView != null){
			pullToRefreshListView.onRefreshComplete();
		}
		NetworkUtils.isNetworkAvailable(getActivity());
		Utils.showToast(getActivity(), R.drawable.hotel_toast_sorry, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
		
	}

	public void requestFinished(String content, String method) {

		// An empty first page is detected on the raw text, before parsing. Empty later pages go
		// through the parse path instead.
		if(page == 1 && content != null && content.contains("\"datas\":[]"))
		{ 
			loadingLayout.showMessage("没有找到合适的景点");
			((HotelDetailActivity)getActivity()).setRecomment(false);
			pullToRefreshListView.onRefreshComplete();
		}
		else
		{
			// A parse error is handled as a failed request, and the refresh indicator is still completed below.
			try {
				ticketResPonse = new Gson().fromJson(content, TicketResPonse.class);
				// Only code 1 updates the list and the page counter. Other codes just close the
				// indicator.
				if(ticketResPonse.getCode() == 1){
					refreshAdapter(ticketResPonse.getDatas());
					isLastPage = ticketResPonse.isLastPage();
					// Advanced after refreshAdapter, so a reply for page 1 leaves page at 2 for
					// the next pull-up.
					page += 1;
					pullToRefreshListView.setLastPage(isLastPage);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				requestFailure(e, content);
			}
			pullToRefreshListView.onRefreshComplete();
		}
	}

	public void requestNearBy() {
		// Same coordinate check as initParams, here followed by a toast before the activity is
		// finished.
		if(Double.toString(longitude).equalsIgnoreCase("4.9E-324") || Double.toString(latitude).equalsIgnoreCase("4.9E-324") || longitude == 0.0 || latitude == 0.0)
		{
			Toast.makeText(getActivity(), "无法定位",Toast.LENGTH_SHORT).show();
			getActivity().finish();
			return;
		}
		// Requests ticket products, 60 per page, using the current page number and the hotel
		// coordinates.
		String paramsStr = String.format("&page=%s&pageSize=60&stage=2&windage=100000&productType=TICKET&longitude=%s&latitude=%s&sort=juli", page, longitude, latitude);
		// The first load goes through the loading layout, which is given this fragment as the
		// receiver of the reply.
		loadingLayout.requestPost("api.com.search.placeSearch",paramsStr, this);
	}
	public void requestPull() {
		// With invalid coordinates no request is sent.
		if(!Double.toString(longitude).equalsIgnoreCase("4.9E-324") && !Double.toString(latitude).equalsIgnoreCase("4.9E-324") && longitude != 0.0 && latitude != 0.0){
			String paramsStr = String.format("&page=%s&pageSize=60&stage=2&windage=100000&productType=TICKET&longitude=%s&latitude=%s&sort=juli", page, longitude, latitude);
			// Refreshes post directly through HttpUtils, and the reply arrives in the same
			// requestFinished.
			HttpUtils.getInstance().doPost(null, "api.com.search.placeSearch", 0, paramsStr, this);
		}
	}
	/**
	 * Scrolls the list to its top and re-enables outer scrolling, but only once the adapter exists
	 * and holds items.
	 */
	public void resumeView(){
		if(ticketListAdapter != null){
			if(ticketListAdapter.getCount()>0){
				listview.setSelection(0);
				scrollview.setScrollable(true);
			}
		}
	}
}
