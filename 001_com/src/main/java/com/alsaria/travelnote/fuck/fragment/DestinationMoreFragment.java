/*
 * Shows a paged grid of destinations for one area type, with pull-down refresh and pull-up paging.
 * The area type comes from the fragment arguments and is sent with every request together with
 * pageIndex and pageSize. initViews and initData run in onActivityCreated. The first page goes
 * through the loading layout, while refreshes and further pages are requested directly through
 * ApiProvider. Each response passes through updateList, which fills travelList, the list both the
 * grid adapter and onItemClick read, and advances pageIndex.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.MoreDestinationsSelectActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.adapter.DestinationListAdapter;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DestinationMoreFragment extends BaseTravelFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
	private View rootView;
	private WrapHeightGridView gridView;
	private List<TravelList> travelList;
	private TravelJson travelJson;
	private DestinationListAdapter adapter;
	/**
	 * Next page to request, starting at 1; updateList increments it after each accepted page and
	 * onPullDownToRefresh resets it.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;// 默认分页条数
	/**
	 * Area identity read from the arguments and sent as objectType on every request.
	 */
	private String objectType;
	private PullToRefreshScrollView scrollView;
	private TextView moreButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.destination_more_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		addContent(rootView);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are bound before initData, since initData attaches the adapter and button listener
		// to them.
		initViews();
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews() {
		scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.prsv);
		scrollView.setOnRefreshListener(this);
		gridView = (WrapHeightGridView) rootView.findViewById(R.id.gv);
		gridView.setOnItemClickListener(this);
		moreButton = (TextView)rootView.findViewById(R.id.more);
	}

	private void initData() {
		Bundle intentExtras = getArguments();
		if (intentExtras == null) {
			getActivity().finish();
		}
		objectType = intentExtras.getString(TravelConstant.identityKey);
		// The adapter keeps this list, so updateList changes it in place and calls
		// notifyDataSetChanged instead of replacing it.
		travelList = new ArrayList<TravelList>();
		adapter = new DestinationListAdapter(getActivity(), travelList, "DestinationMore");
		gridView.setAdapter(adapter);
		moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MoreDestinationsSelectActivity.class);
				Bundle bundle = new Bundle();
				if ("in_land_area".equals(objectType)) {
					bundle.putString("abroad", "");
				} else {
					bundle.putString("abroad", "");
				}
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// The first page uses the loading-layout path; every later load goes through ApiProvider.
		loadList(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
		// Restarting at page 1 makes updateList clear the list, but only once a non-empty first
		// page arrives, so old items stay visible if the refresh fails.
		pageIndex = 1;
		loadList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
		// noMoreData comes from the last response's hasNext; when set, the gesture is simply ended
		// with no request.
		if (!scrollView.isNoMoreData()) {
			loadList(false);
		} else {
			scrollView.onRefreshComplete();
		}
	}

	/**
	 * isFirstPage only picks the transport; the page requested is whatever pageIndex currently
	 * holds.
	 */
	private void loadList(boolean isFirstPage) {
		HttpRequestParams httpRequestParams = new HttpRequestParams();
		httpRequestParams.addParam("objectType", objectType);
		httpRequestParams.addIntParam("pageIndex", pageIndex);
		httpRequestParams.addIntParam("pageSize", pageSize);
		if (isFirstPage) {
			loadingLayout.fetchDataByUrl(Urls.UrlEnum.TRIP_AREADESTS, httpRequestParams, new ApiCallback() {

				@Override
				public void onSuccess(String response) {
					onListLoaded(response);
				}

				@Override
				public void onFailure(int errorCode, Throwable e) {
					onLoadFailed();
				}
			});
		} else {
			ApiProvider.requestUrl(getActivity(), Urls.UrlEnum.TRIP_AREADESTS, httpRequestParams, new ApiCallback() {

				@Override
				public void onSuccess(String response) {
					onListLoaded(response);
				}

				@Override
				public void onFailure(int errorCode, Throwable e) {
					onLoadFailed();
				}
			});
		}
	}

	public void onListLoaded(String response) {
		travelJson = JsonUtils.fromJson(response, TravelJson.class);
		updateList();
	}

	private void updateList() {
		// Unparsed JSON, a code other than 1 or a missing data object shows the empty-list message
		// and ends the refresh without changing pageIndex.
		if (travelJson == null || travelJson.code != 1 || travelJson.data == null) {
			loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
			scrollView.onRefreshComplete();
			return;
		}
		if (travelJson.data.list != null && travelJson.data.list.size() > 0) {
			// Page 1 replaces the list and later pages append. Example: after page 1 returns 15
			// items pageIndex is 2, and a pull-up appends page 2's items.
			if (pageIndex == 1) {
				travelList.clear();
			}
			travelList.addAll(travelJson.data.list);
		} else if (pageIndex == 1) {
			loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
			scrollView.onRefreshComplete();
			return;
		}
		pageIndex++;
		adapter.notifyDataSetChanged();
		// Only the exact string "true" keeps paging open; null, empty or any other value marks the
		// end.
		if (!TextUtils.isEmpty(travelJson.data.hasNext) && "true".equals(travelJson.data.hasNext)) {
			scrollView.setNoMoreData(false);
		} else {
			scrollView.setNoMoreData(true);
		}
		scrollView.onRefreshComplete();
	}

	public void onLoadFailed() {
		// Guards against a failure arriving before scrollView is bound.
		if (scrollView != null) {
			scrollView.onRefreshComplete();
		}
		ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
				"哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), TravelDetailInfoActivity.class);
		// position indexes travelList, the same list the adapter displays.
		intent.putExtra(TravelConstant.destIdKey, travelList.get(position).destId);
		intent.putExtra(TravelConstant.nameKey, travelList.get(position).title);
		startActivity(intent);
		
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}
}
