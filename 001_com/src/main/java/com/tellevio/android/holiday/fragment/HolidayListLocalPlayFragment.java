/*
 * Lists show search results for a keyword, with a sort and filter view above the list. onCreate
 * reads the keyword, onCreateView builds and wires the views, and onActivityCreated attaches the
 * adapter and sends the first request. Every request body comes from buildParams, which combines
 * the sort view's current selection, the keyword, the page number, the sort code and a fixed page
 * size. Dismissing the sort popup once conditions exist reloads page 1, as does pull-down. Pull-up
 * requests the current pageNum. Item clicks, scrolling, touches, sorting, results and the top and
 * history buttons are handled by helper classes that are given this fragment.
 */
package com.tellevio.android.holiday.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.tellevio.android.holiday.adapter.HolidayListLocalPlayAdapter;
import com.tellevio.android.holiday.view.HolidayListOtherSortView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.util.ArrayList;

public class HolidayListLocalPlayFragment extends LvmmBaseFragment implements
		PullToRefreshBase.OnPullRefreshListener<ListView>, PopupWindow.OnDismissListener {
	private LoadingLayout1 loadingLayout;
	PullToRefreshListView listView;
	ListView contentList;
	HolidayListOtherSortView sortView;
	private ImageButton historyButton;
	ImageButton topButton;
	/** Adapter of Holiday Local Play  */
	HolidayListLocalPlayAdapter adapter;

	int totalPages;
	int totalCount;
	private String keyword;
	/** Page number of the next request */
	int pageNum = 1;
	String sortType;

	/**
	 * onDismiss ignores dismissals while this is null. resetSortView passes it to the sort view as
	 * is.
	 */
	ArrayList<RopGroupbuyQueryConditions> conditions;

	public HolidayListLocalPlayFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			// With no arguments the host activity is finished, keyword stays null, and the
			// lifecycle continues for this call.
			getActivity().finish();
		} else {
			keyword = bundle.getString("keyword");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout parameters of the layout's root are not resolved
		// against a container.
		View view = inflater.inflate(R.layout.holiday_list_local_play_fragment, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) view.findViewById(R.id.tick_pull_listview);
		listView.setOnRefreshListener(this);
		contentList = (ListView) listView.getRefreshableView();
		sortView = (HolidayListOtherSortView) view.findViewById(R.id.tabSortView);
		sortView.setSortListener(new LocalPlaySortListener(this));
		sortView.setOnDismissListener(this);
		historyButton = (ImageButton) view.findViewById(R.id.history_btn);
		historyButton.setOnClickListener(new LocalPlayHistoryClickListener(this));
		topButton = (ImageButton) view.findViewById(R.id.top_btn);
		topButton.setOnClickListener(new LocalPlayTopClickListener(this));
		contentList.setOnTouchListener(new LocalPlayTouchListener(this));
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new HolidayListLocalPlayAdapter(this.getActivity());
		contentList.setAdapter(adapter);
		contentList.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
		contentList.setDividerHeight(1);
		contentList.setFooterDividersEnabled(false);
		contentList.setOnItemClickListener(new LocalPlayItemClickListener(this));
		contentList.setOnScrollListener(new LocalPlayScrollListener(this));
		
		// The first request uses the loading overlay. It runs after the adapter is attached.
		requestShowList(true);
	}
		
	private void requestShowList(boolean loading) {
		RequestParams params = buildParams();
		// When loading is true the request goes through loadingLayout with its overlay. Otherwise
		// it is a direct POST, which is what pull-up uses.
		if(loading){
			loadingLayout.requestWithLoading(ApiPaths.RequestType.SEARCH_SHOW, params,
					requestCallback);
		}else{
			RequestManager.post(this.getActivity(),
					ApiPaths.RequestType.SEARCH_SHOW, params,
					requestCallback);
		}
	}

	ResponseListener requestCallback = new LocalPlayRequestCallback(this);
		
	private RequestParams buildParams() {
		RequestParams params = new RequestParams();
		// The sort view adds its filter parameters first, from the current selection. The fields
		// below are added after them.
		sortView.fillParams(params, sortView.getCurrentSelection());
		params.put("keyword", keyword);
		params.put("pageNum", "" + pageNum);
		params.put("sort", sortType);
		// Each page holds a fixed 30 items.
		params.put("pageSize", "30");
		return params;
	}
	
	/** Shows the sort view and refills it with the loaded conditions. */
	final void resetSortView() {
		sortView.setVisibility(View.VISIBLE);
		// Selected conditions are cleared before new conditions are set, so earlier choices do not
		// carry over.
		sortView.getSelectedConditions().clear();
		sortView.setConditions(conditions);
	}

	@Override
	public void onDismiss() {
		if (conditions != null) {
			// Closing the popup restarts from page 1 with the loading overlay.
			pageNum = 1;
			requestShowList(true);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		requestShowList(true);
		// Pull-down also brings back the sort view, and the activity's top bar when it is the
		// abroad list.
		sortView.setVisibility(View.VISIBLE);
		if (getActivity() instanceof HolidayAbroadListActivity) {
			//出境游顶部
			((HolidayAbroadListActivity)getActivity()).setTopBarVisible(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike pull-down, pull-up keeps pageNum and shows no overlay.
		requestShowList(false);
	}
	
}
