/*
 * Loads and pages the group-buy specials for one product type under the current filters, for the
 * selected city. The filter fields and pageIndex are shared state. resetFilters and applyFilters
 * set them, loadData turns them into request parameters, and MainSortResponseListener fills the
 * adapter and advances pageIndex when a page arrives. Tapping a row opens the detail screen using
 * the last response's group site id.
 */
package com.tellevio.android.groupon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tellevio.android.R;
import com.alsaria.special.detail.SpecialDetailActivity;
import com.tellevio.android.groupon.adapter.SpeciaMainSortAdapter;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.model.SpecialSortModel;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.tellevio.android.groupon.activity.SpecialSaleMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团排序展示
 * 
 */
public class SpecialMainSortFragment extends LvmmBaseFragment {

	LoadingLayout1 loadingLayout;
	WrapHeightListView listView;
	SpeciaMainSortAdapter adapter;
	private SpecialSortModel sortModel;
	/**
	 * 当前加载到的页数
	 */
	int pageIndex = 1;
	/**
	 * Copied from each response's hasNext; within this class it is only written.
	 */
	public boolean hasMore;


	private String productType;
	private String toPlaceId;
	private String sortType;
	private String visitTime;
	private String startPrice;
	private String endPrice;
	private String vstChildType;
	private CitySelectedModel city;
	
	/**
	 * Sets the product type and returns every filter to its default, with place id "0" and the
	 * rest empty, but starts no request. The next loadData uses these values.
	 */
	public void resetFilters(String mProductType) {
		productType = mProductType;
		pageIndex = 1;
		toPlaceId = "0";
		sortType = "";
		visitTime = "";
		startPrice = "";
		endPrice = "";
		vstChildType = "";
	}

	public void applyFilters(String mToPlaceId, String mSortType, String mVisitTime, String mStartPrice, String mEndPrice, String mVstChildType) {
		// Restarting at page 1 makes the coming response replace the list rather than extend it.
		pageIndex = 1;
		toPlaceId = mToPlaceId;
		sortType = mSortType;
		visitTime = mVisitTime;
		startPrice = mStartPrice;
		endPrice = mEndPrice;
		vstChildType = mVstChildType;
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.special_main_sort_show, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadData();
	}

	private void initViews(View view) {
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.sort_loading_layout);
		listView = (WrapHeightListView) view.findViewById(R.id.listview);
		adapter = new SpeciaMainSortAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MainSortItemClickListener(this));
	}

	/**
	 * 拼团排序筛选
	 */
	public void loadData() {
		
		// The city is read again for each request, so a city changed elsewhere applies from the
		// next page on.
		city = LocationUtils.getSelectedCity(getActivity());
		
		RequestParams params = new RequestParams();
		
		params.put("stationName", LocationUtils.formatStationName(city.getName()));
		params.put("stationCode", city.getStationCode());
		
		params.put("page", pageIndex);
		params.put("pageSize", 7);
		params.put("productType", productType);
		
		params.put("toPlaceId", toPlaceId);
		params.put("sortType", sortType);
		params.put("visitTime", visitTime);
		params.put("startPrice", startPrice);
		params.put("endPrice", endPrice);
		params.put("vstChildType", vstChildType);

		// The first page hides the list and loads through the loading layout so progress can show;
		// later pages are fetched quietly and appended. For example, once the first page returns
		// pageIndex is 2, so the next call asks for page 2 without hiding anything.
		if (pageIndex == 1) {
			listView.setVisibility(View.GONE);
			loadingLayout.load(ApiPaths.RequestType.SALE_GET_GROUP_BUY_ALL_INFOS,
					params, requestCallback);
		} else {
			RequestManager.request(getActivity(),
					ApiPaths.RequestType.SALE_GET_GROUP_BUY_ALL_INFOS, params,
					requestCallback);
		}
	}
	
	protected void setSortModel(SpecialSortModel model) {
		sortModel = model;
	}


	/**
	 * Built when the fragment is constructed, so it is ready before the first loadData in
	 * onViewCreated.
	 */
	private ResponseListener requestCallback = new MainSortResponseListener(this);

	private void openDetail(int position) {
		// The position indexes the adapter's current list, the same list the rows are drawn from.
		SpecialSaleInfo info = (SpecialSaleInfo) adapter.getSaleList()
				.get(position);
		EventTracker.onEvent(getActivity(), EventIdsVo.TMH107, info.productName);

		Intent intent = new Intent(getActivity(),
				SpecialDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("productId", info.productId);
		b.putString("suppGoodsId", info.suppGoodsId);
		b.putString("branchType", info.branchType);
		// Reads the model saved by the last response; rows exist only after such a response has
		// set it.
		b.putString("groupId", sortModel.getSpecialSortData().getGroupSiteId());
		intent.putExtra("bundle", b);
		startActivity(intent);
	}

	/** A row opens its special's detail. */
	private static class MainSortItemClickListener implements AdapterView.OnItemClickListener {
		private final SpecialMainSortFragment fragment;

		MainSortItemClickListener(SpecialMainSortFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.openDetail(position);
		}
	}

	/** A page of the tab's specials: the first replaces the list, later ones add to it. */
	private static class MainSortResponseListener extends ResponseListener {
		private final SpecialMainSortFragment fragment;

		MainSortResponseListener(SpecialMainSortFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			SpecialSortModel model = JsonUtils.fromJson(response, SpecialSortModel.class);
			// The host activity is told the refresh finished before the checks below, so this
			// happens even when the reply is unusable.
			if (fragment.getActivity() instanceof SpecialSaleMainActivity) {
				((SpecialSaleMainActivity) fragment.getActivity()).onRefreshComplete();
			}
			// A null model, null data or an adapter not yet built leaves the list and pageIndex
			// unchanged.
			if (model == null || model.getSpecialSortData() == null || fragment.adapter == null) {
				return;
			}
			fragment.setSortModel(model);
			List<SpecialSaleInfo> rows = model.getSpecialSortData().groupbuyList;
			// Page 1 replaces the list, using an empty list when the rows are null. Later pages
			// append, and a null page adds nothing.
			if (fragment.pageIndex == 1 || fragment.adapter.getSaleList() == null) {
				fragment.adapter.setSaleList(rows == null ? new ArrayList<SpecialSaleInfo>() : rows);
			} else if (rows != null) {
				fragment.adapter.getSaleList().addAll(rows);
			}
			fragment.hasMore = model.getSpecialSortData().hasNext;
			// Advances even when a page had no rows, so the next load asks for the following page.
			fragment.pageIndex++;
			fragment.adapter.notifyDataSetChanged();
			fragment.listView.setVisibility(View.VISIBLE);
		}
	}
}
