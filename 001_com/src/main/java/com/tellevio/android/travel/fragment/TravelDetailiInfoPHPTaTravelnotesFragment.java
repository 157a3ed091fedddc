/*
 * Shows one user's travel notes as a paged list inside the parent personal home page fragment, and
 * sizes the parent's view pager to fit that list. loadData either rebinds the cached list or
 * requests a page using the parent's userId. requestFinished parses the response into travelList
 * and advances pageIndex, while requestFailure only ends the refresh and shows a tip. The parent
 * drives paging by setting pageIndex and loading before calling loadData. This fragment writes the
 * pager height, travelNotesHeight and the no-more-data flag back into the parent's public fields.
 */
package com.tellevio.android.travel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.TravelPersonalHomePageAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * 微游记personalhomepage之游记Fragment
 */
@SuppressLint("ValidFragment")
@NBSInstrumented
public class TravelDetailiInfoPHPTaTravelnotesFragment extends BaseTravelFragment{
	
	private View rootView;
	private ListView listView;
	private TravelPersonalHomePageAdapter pageAdapter;
	/**
	 * Set by the one-argument constructor; after a recreation through the empty constructor it
	 * stays null until onResume fills it from getParentFragment.
	 */
	private TravelDetailiInfoPersonalHomePageFragment parentFragment;
	
	private TravelJson travelJson;//普通游记列表
	/**
	 * Next page to request; starts at 1, goes up by one only after a page that returned items, and
	 * is reset to 1 by the parent on pull-down.
	 */
	public int pageIndex = 1;
	private int pageSize = 6;
	
	public ArrayList<TravelList> travelList = new ArrayList<TravelList>();//普通游记
	
	/**
	 * The parent sets this to true before a pull refresh so that loadData sends a request instead
	 * of reusing travelJson; it is cleared when a response is handled.
	 */
	public boolean loading = false;
	/**
	 * Becomes true only in showEmptyView and is never cleared here, so once the first page comes
	 * back empty, every later loadData just ends the refresh without a request.
	 */
	private boolean hasData = false;

	public TravelDetailiInfoPHPTaTravelnotesFragment() {}
	public TravelDetailiInfoPHPTaTravelnotesFragment(
			TravelDetailiInfoPersonalHomePageFragment parentFragment) {
		super();
		this.parentFragment = parentFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.microtravel_detail_personhomepage_ta_fragment, null);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.addContentView(rootView);
		
		initListView();
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (parentFragment == null && getParentFragment() instanceof TravelDetailiInfoPersonalHomePageFragment) {
			parentFragment = (TravelDetailiInfoPersonalHomePageFragment) getParentFragment();
		}
		// Restores this tab's pull-up state; hasMoreNotes holds the value last passed to
		// setNoMoreData, so true here means no further pages.
		parentFragment.scrollView.setNoMoreData(parentFragment.hasMoreNotes);
		loadData(true);
	}
	
	/**
	 * The parameter shadows the field. The parameter picks loadingLayout or a plain HttpClient
	 * call, while the field decides whether cached data can be reused. Example: on a second
	 * onResume with travelJson set and loading false, no request is sent and the adapter is only
	 * refreshed.
	 */
	public void loadData(boolean loading) {
		if (!hasData) {
			if (travelJson != null && !this.loading) {
				if (travelList.size() > 0) {
					if (pageAdapter == null) {
						pageAdapter = new TravelPersonalHomePageAdapter(getActivity(), travelList, 
								true, getDividerHeight());
						listView.setAdapter(pageAdapter);
					} else {
						pageAdapter.notifyDataSetChanged();
					}
				}
			} else {
				RequestParams params = new RequestParams();
				params.put("userID", parentFragment.userId);
				params.put("pageIndex", pageIndex);
				params.put("pageSize", pageSize);
				
				TravelNotesUserCallback callback = new TravelNotesUserCallback(this);
				if (loading) {
					loadingLayout.get(Urls.UrlEnum.TRIP_NOTE_USER, params, callback);
				} else {
					HttpClient.get(getActivity(), Urls.UrlEnum.TRIP_NOTE_USER, params, callback);
				}
			}
		} else {
			this.loading = false;
			parentFragment.scrollView.onRefreshComplete();
		}
	}

	public void requestFinished(String result){
		Gson gson = new Gson();
		travelJson = gson.fromJson(result, TravelJson.class);
		
		// Only code 1 with non-null data counts as success; anything else shows the empty view on
		// the first page and otherwise keeps the current list.
		if(travelJson != null && travelJson.code == 1 && travelJson.data != null){
			if (travelJson.data.list != null && travelJson.data.list.size() > 0) {
				// Page 1 replaces the list, so a pull-down refresh drops the old items only once
				// new ones have arrived.
				if (pageIndex == 1) {
					travelList.clear();
				}
				pageIndex ++;
				travelList.addAll(travelJson.data.list);
			} else {
				// An empty later page falls through: the list stays, pageIndex is not advanced,
				// and hasNext below still decides the no-more-data state.
				if (pageIndex == 1) {
					showEmptyView();
					this.loading = false;
					parentFragment.scrollView.onRefreshComplete();
					return;
				}
			}
			
			if (pageAdapter == null) {
				pageAdapter = new TravelPersonalHomePageAdapter(getActivity(), travelList, 
						false, getDividerHeight());
				listView.setAdapter(pageAdapter);
			} else {
				pageAdapter.notifyDataSetChanged();
			}
			
			int listViewHeight = TravelUtils.getListViewHeight(listView);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentFragment.viewPager.getLayoutParams();
			// The pager is at least viewPagerHeight tall and grows to the full list height.
			// Example: with viewPagerHeight 1000, a list of 600 gives 1000 and a list of 1400
			// gives 1400; when viewPagerHeight is still 0, the list height is used as is.
			if (parentFragment.viewPagerHeight != 0) {
				params.height = listViewHeight < parentFragment.viewPagerHeight ? 
						parentFragment.viewPagerHeight : listViewHeight;
			} else {
				params.height = listViewHeight;
			}
			parentFragment.viewPager.setLayoutParams(params);
			parentFragment.travelNotesHeight = listViewHeight < parentFragment.viewPagerHeight ? 
					parentFragment.viewPagerHeight : listViewHeight;
			
			// Only the exact string "true" enables pull-up loading; a missing or different value
			// marks the end.
			if (!(TextUtils.isEmpty(travelJson.data.hasNext)) && "true".equals(travelJson.data.hasNext)) {
				parentFragment.scrollView.setNoMoreData(false);
				parentFragment.hasMoreNotes = false;
			} else {
				parentFragment.scrollView.setNoMoreData(true);
				parentFragment.hasMoreNotes = true;
			}
		} else {
			if (pageIndex == 1) {
				showEmptyView();
			}
		}
		this.loading = false;
		parentFragment.scrollView.onRefreshComplete();
	}
	
	public int getDividerHeight() {
		return (int) TravelUtils.scaleToScreen(getActivity(), 1.0F);
	}
	
	private void showEmptyView() {
		hasData = true;
		loadingLayout.showEmpty("暂无游记，去别处看看");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentFragment.viewPager.getLayoutParams();
		// Shrinks the pager back to its base height so the empty message fills the space left
		// below the header and tabs.
		params.height = parentFragment.viewPagerHeight;
		parentFragment.viewPager.setLayoutParams(params);
	}
	
	/**
	 * pageIndex and travelList are left untouched, so the same page is asked for again on the next
	 * pull.
	 */
	public void requestFailure(Throwable throwable) {
		if(parentFragment.scrollView != null){
			parentFragment.scrollView.onRefreshComplete();
		}
		
		ToastUtil.showTip(getActivity(), R.drawable.face_fail,"哎呀，网络不给力\n" +
				"请稍后再试试吧", Toast.LENGTH_SHORT);
	}
	
	//初始化ListView
	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.body);
		if (pageAdapter != null) {
			listView.setAdapter(pageAdapter);
		}
		listView.setOnItemClickListener(new TravelNotesItemClickListener(this));
	}
}
