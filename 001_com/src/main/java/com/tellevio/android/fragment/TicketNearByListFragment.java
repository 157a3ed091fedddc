/*
 * Lists ticket places near the device's known location, sorted by distance, in a pull-to-refresh
 * list of 60 items per page. onCreate reads the coordinates from LvmmBusiness and closes the
 * activity when there are none. onActivityCreated validates them and sends the first search
 * through the LoadingLayout, and later pages and refreshes go through HttpUtils. requestFinished
 * parses each response with Gson, replaces or extends the adapter's tickets depending on page, and
 * stores the accumulated list in the application's PageDataCache.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.adapter.TicketListAfterAdapter;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.model.TicketItem;
import com.tellevio.android.model.TicketResPonse;
import com.tellevio.android.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TicketNearByListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Starts at 1 and is incremented after each successful response, so it always names the next
	 * page to fetch.
	 */
	private int page = 1;
	private boolean lastPage = false;
	private TicketListAfterAdapter adapter;
	/**
	 * The most recently parsed response.
	 */
	private TicketResPonse response;
	private PageDataCache pageDataCache;
	private LoadingLayout loadingLayout;
	private Double longitude;
	private Double latitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocationInfoModel locationInfo = LvmmBusiness.getLocationInfo(getActivity());
		if (locationInfo == null) {
			getActivity().finish();
		} else {
			longitude = locationInfo.getLongitude();
			latitude = locationInfo.getLatitude();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		pageDataCache = ((LvmmApplication) getActivity()
				.getApplicationContext()).pageDataCache;
		adapter = new TicketListAfterAdapter(getActivity());
		// 没有定位信息时页面已在关闭，不再继续请求
		if (longitude == null || latitude == null) {
			getActivity().finish();
			return;
		}
		// A coordinate whose string form is "4.9E-324" (Double.MIN_VALUE) or that equals exactly
		// 0.0 is rejected. A "cannot locate" toast is shown and the screen closes.
		if (Double.toString(longitude).equalsIgnoreCase(
				"4.9E-324")
				|| Double.toString(latitude).equalsIgnoreCase(
						"4.9E-324") || longitude == 0.0 || latitude == 0.0) {
			Toast.makeText(getActivity(), "无法定位", Toast.LENGTH_SHORT)
					.show();
			getActivity().finish();
			return;

		}

		// For page 1 at longitude 121.5 and latitude 31.2, the query ends
		// "&longitude=121.5&latitude=31.2&sort=juli", because %s formats each Double with
		// Double.toString.
		loadingLayout.requestPost("api.com.search.placeSearch",
				String.format("&page=%s&pageSize=60&stage=2&windage=100000&productType=TICKET&longitude=%s&latitude=%s&sort=juli", page,
						longitude, latitude), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		loadingLayout = (LoadingLayout) inflater.inflate(R.layout.reset_request, null);

		pullToRefreshListView = (PullToRefreshListView) loadingLayout.findViewById(2131100953);

		// The LoadingLayout itself is the fragment's root view, and the pull-to-refresh list sits
		// inside it.
		return loadingLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Click positions are one ahead of ticket indices: position 1 opens ticket 0.
		int i = position - 1;
		if (i >= 0 && i < adapter.getTickets().size()) {
			Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("productId", adapter.getTicket(i).getId());
			Utils.putViewHistoryTicket(adapter.getTicket(i));
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		lastPage = false;
		requestNearbyTickets();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (!lastPage) {
			requestNearbyTickets();
		} else {
			pullToRefreshListView.onRefreshComplete();
		}

	}

	private void requestNearbyTickets() {

		// The same coordinate check as in onActivityCreated. When it fails, no request is sent.
		if (!Double.toString(longitude).equalsIgnoreCase(
				"4.9E-324")
				&& !Double.toString(latitude).equalsIgnoreCase(
						"4.9E-324") && longitude != 0.0
				&& latitude != 0.0) {
			HttpUtils.getInstance().doPost(null, "api.com.search.placeSearch",
					0, String.format("&page=%s&pageSize=60&stage=2&windage=100000&productType=TICKET&longitude=%s&latitude=%s&sort=juli", page,
							longitude, latitude), this);
		}
	}

	/**
	 * Handles every URL the same way: it stops the refresh animation and shows a network warning
	 * toast.
	 */
	public void requestFailure(Throwable error, String url) {
		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}

		NetworkUtils.isNetworkAvailable(getActivity());

		Utils.showToast(getActivity(), R.drawable.icon_warning,
				"哎呀，网络不给力\n请稍后再试试吧", 0);

	}

	public void requestFinished(String response, String url) {
		try {
			this.response = new Gson().fromJson(response, TicketResPonse.class);
			if (this.response.getCode() == 1) {
				ArrayList<TicketItem> tempTickets = this.response.getDatas();
				// The first page replaces the tickets and only then attaches the adapter to the
				// list, so the list has no adapter until the first success.
				if (page == 1) {
					adapter.getTickets().clear();
					adapter.getTickets().addAll(tempTickets);
					listView.setAdapter(adapter);
				} else {

					adapter.getTickets().addAll(tempTickets);
				}
				// The cache receives the adapter's own accumulated list after every page.
				pageDataCache.setTicketItems(adapter.getTickets());
				adapter.notifyDataSetChanged();
				lastPage = this.response.isLastPage();
				page++;
				pullToRefreshListView.setLastPage(lastPage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ends the refresh animation whether or not parsing succeeded.
		pullToRefreshListView.onRefreshComplete();
	}
}
