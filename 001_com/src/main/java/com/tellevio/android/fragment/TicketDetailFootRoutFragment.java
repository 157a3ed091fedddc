/*
 * Loads and lists route products for a place, and opens the detail screen of a tapped product.
 * onCreate reads productId and the optional "from" value from the arguments. onCreateView sends
 * the route request for that productId, onActivityCreated builds the adapter and click listener,
 * and requestFinished fills the list once the reply arrives.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.HolidayDetailActivity;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.adapter.HolidayListAdapter;
import com.tellevio.android.model.RoutResponse;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.MyListView;

public class TicketDetailFootRoutFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private LoadingLayout loadingLayout;
	private MyListView listView;
	private RoutResponse response;
	private HolidayListAdapter adapter;
	private DisplayMetrics displayMetrics;
	private String productId;
	private String source;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loadingLayout = (LoadingLayout) inflater.inflate(R.layout.ticket_detial_foot_route, null);
		listView = (MyListView) loadingLayout.findViewById(R.id.lv_trans);
		// onCreate runs before onCreateView, so productId is already set when this request is
		// built.
		loadingLayout.requestGetWithUrl(null, "api.com.product.getPlaceRoutes",
				0, "placeId=" + productId, this);
		return loadingLayout;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		productId = bundle.getString("productId");
		source = bundle.getString("from");
		if(StringUtils.equalsNullOrEmpty(productId)){
			getActivity().finish();
		}
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// requestFinished fills this adapter, so it has to exist before the route reply is
		// handled.
		adapter = new HolidayListAdapter(getActivity());
		listView.setOnItemClickListener(this);
	}

	public void requestFinished(String responseInfo, String requestUrl) {
		// Only when no "from" value was given is the host treated as TicketDetailActivity and sent
		// message 2.
		if(StringUtils.equalsNullOrEmpty(source)){
			((TicketDetailActivity) getActivity()).messageHandler.sendEmptyMessage(2);
		}
		response = JsonUtil.parseJson(responseInfo, RoutResponse.class);
		if (response.getCode() == 1) {
			// An empty route list is found in the raw reply text and shown as a message instead of
			// an empty list; a code other than 1 changes nothing.
			if (responseInfo.contains("\"datas\":[]")) {
				loadingLayout.showMessage("亲,无相关产品");
				return;
			}
			adapter.setData(response.getDatas());
			listView.setAdapter(adapter);
		} 
	}

	public void requestFailure(Throwable t, String strMsg) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), HolidayDetailActivity.class);
		Bundle bundle = new Bundle();
		// The tapped row's productId is passed in a Bundle stored under the extra key "bundle".
		bundle.putString("productId", adapter.getProduct(position).getProductId());
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
}
