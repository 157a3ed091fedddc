/*
 * Drives a paged list of holiday route packages near the user and, when a map controller is set,
 * mirrors them as map markers. loadRoutes reads the location provider, builds a search request and
 * either hands it to the view's loadData or posts it directly. parseResponse then fills or extends
 * the adapter, advances pageNum and records lastPage. selectItem and scrollToItem keep at most one
 * adapter item selected, and selectItem also opens a detail screen when no map controller is set.
 * setLocationProvider must be called before any load, since loadRoutes reads the provider without
 * a null check.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.nearby.beans.RopRouteSearchBean;
import com.alsaria.android.nearby.beans.RopRouteSearchResponse;

import java.util.ArrayList;
import java.util.List;

public class HolidayListPresenter implements INearbyContract.HotelPresenter  {

	private Context context;
	private INearbyContract.TicketDetailNavigator view;
	private HolidayListAdapter adapter;

	private INearbyContract.INearbyLocationProvider locationProvider;
	private INearbyContract.MapController mapController;

	/**
	 * Next page to request. It starts at 1, is reset by refresh and is raised by one after each
	 * non-empty page, so a value of 1 marks the first page in parseResponse and markRoutes.
	 */
	private int pageNum = 1;
	/**
	 * Copied from the response's isLastPage; once true, loadMore only hides the refresh indicator.
	 */
	private boolean lastPage = false;
	private boolean loading;
	private double longitude = 0.0;
	private double latitude = 0.0;
	/**
	 * True after construction and after onResumed, false once a response carries data; onHidden
	 * uses it to choose between a full refresh and re-marking the items already shown.
	 */
	private boolean firstPage = true;

	public HolidayListPresenter(Context context, INearbyContract.TicketDetailNavigator view) {
		this.context = context;
		this.view = view;

		if (adapter == null) {
			adapter = new HolidayListAdapter(context);
			pageNum = 1;
		}
	}

	@Override
	public void loadContent() {
		view.setAdapter(adapter);
	}

	@Override
	public void setLocationProvider(INearbyContract.INearbyLocationProvider locationProvider) {
		this.locationProvider = locationProvider;
	}

	@Override
	public void setCityId(String cityId) {

	}

	@Override
	public void setMapController(INearbyContract.MapController mapController) {
		this.mapController = mapController;
	}

	@Override
	public void refresh() {
		// Resetting the paging state makes parseResponse replace the adapter contents instead of
		// appending, and makes markRoutes clear the old markers.
		pageNum = 1;
		lastPage = false;
		loading = false;
		loadRoutes(true);
	}

	@Override
	public void loadMore() {
		loading = false;
		if (!lastPage) loadRoutes(false);
		else view.hideRefresh();
	}

	@Override
	public void selectItem(int position) {
		// Every map call in this class passes the same key 6, for clearing, marking and selection
		// alike.
		if (mapController != null) mapController.onSelectedListItem(6, position);
		// Clearing every item first keeps at most one item selected; the highlight is applied in
		// both modes before any navigation.
		for (int i = 0; i < adapter.getCount(); i++) adapter.getItemAt(i).setSelected(false);
		adapter.getItemAt(position).setSelected(true);
		adapter.notifyDataSetChanged();
		if (mapController == null) {
			RopRouteSearchBean bean = adapter.getItems().get(position);
			EventTracker.trackFormattedEvent(context, EventIdsVo.ZBPD011, bean.getProductId());
			Bundle bundle = new Bundle();
			// A non-blank nsDetailUrl takes priority: the item opens in the web view screen
			// without an action bar and neither native detail screen is used.
			if (!StringUtils.isBlank(bean.nsDetailUrl)) {
				Intent intent = new Intent();
				intent.putExtra("url",bean.nsDetailUrl);
				intent.putExtra("isShowActionBar", false);
				SchemaRouter.openSchemaWithIntent(context,"hybrid/WebViewActivity",intent);
				return;
			}
			// Items whose route data source is TUANGOU or SECKILL open the hotel detail with an
			// empty suppGoodsId and branch type PROD; all others open the ticket detail with
			// destination id and small image.
			if (TextUtils.equals(bean.getRouteDataFrom(), "TUANGOU") || TextUtils.equals(bean.getRouteDataFrom(),"SECKILL")) {
				bundle.putString("productId", bean.getProductId());
				bundle.putString("suppGoodsId", "");
				bundle.putString("branchType", "PROD");
				view.openHotelDetail(bundle);
			} else {
				bundle.putString("productId", bean.getProductId());
				bundle.putString("productDestId", bean.getProductDestId());
				bundle.putString("shareImage_url", bean.getSmallImage());
				view.openTicketDetail(bundle);
			}
		}
	}

	public void loadRoutes(boolean loadMsg) {
		AppLogger.logInfo("latitude is:"+latitude);
		LocationInfoModel location = locationProvider.getLocation();
		longitude = location.longitude;
		latitude = location.latitude;
		String city = location.city;

		// A latitude or longitude of exactly 0 counts as no location: a toast and the empty view
		// are shown and no request is sent.
		if (latitude == 0 || longitude == 0) {
			view.showToast("未获取您的位置信息");
			view.showEmpty();
			return;
		}

		HttpRequestParams params = new HttpRequestParams();
		AppLogger.logInfo("city is:" + city);
		// An empty city name is replaced by a fixed default keyword; each page holds 10 routes.
		params.addParam("keyword", StringUtils.isEmpty(city)?"上海":city);
		params.addParam("pageNum", pageNum + "");
		params.addParam("pageSize", "10");
		params.addParam("routeType", "SCENICTOUR");
		params.addParam("homeSearch", "YES");
		params.addDoubleParam("longitude", longitude);
		params.addDoubleParam("latitude", latitude);
		params.addParam("dataFrom", "ALL");

		final boolean load = loadMsg;
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String string) {
				parseResponse(string, load);
				loading = false;
			}
			@Override
			public void onFailure(int statusCode, Throwable error) {
				view.finishRefresh();
				loading = false;
			}
		};
		// refresh passes true, so the request goes through the view's loadData; loadMore and
		// onHidden pass false and post straight to the holiday search endpoint with the same
		// callback.
		if (loadMsg) view.loadData(params, callback);
		else {
			ApiProvider.post(context, Urls.UrlEnum.HOLIDAY_SEARCH, params, callback);
		}
	}

	@Override
	public void onResumed() {
		this.firstPage = true;
	}

	@Override
	public void onHidden() {
		if (mapController == null) {
			if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
				markRoutes(adapter.getItems(), 0);
			} else {
				loadRoutes(false);
			}
		} else {
			// Markers are cleared before deciding: a pending first page triggers refresh,
			// otherwise listed items are deselected and marked again from position 0, and an empty
			// adapter falls back to loading.
			mapController.cleanAllMarks(6);

			if (firstPage) refresh();
			else if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
				for (RopRouteSearchBean bean : adapter.getItems()) bean.setSelected(false);
				adapter.notifyDataSetChanged();
				markRoutes(adapter.getItems(), 0);
			} else {
				loadRoutes(false);
			}
		}
	}

	@Override
	public void scrollToItem(int item_position) {
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getItemAt(i).setSelected(false);
		}

		RopRouteSearchBean routeSearchBean = adapter.getItemAt(item_position);
		// When the adapter returns null for the position, every item stays deselected and no
		// redraw is requested.
		if (routeSearchBean == null) return;
		routeSearchBean.setSelected(true);
		adapter.notifyDataSetChanged();
	}

	private void parseResponse(String response, boolean loadMsg) {
		// A null parse result, null data or an empty route list each show the empty state and
		// clear the markers; hideRefresh runs at the end in every case.
		RopRouteSearchResponse holidayResponse = JsonUtils.fromJson(response, RopRouteSearchResponse.class);

		if (holidayResponse != null) {
			RopRouteSearchResponse.RopRouteSearchData data = holidayResponse.getData();
			if (data != null) {
				this.firstPage = false;
				List<RopRouteSearchBean> hotelList = data.getRouteList();
				if (pageNum == 1) {
					if (mapController != null) view.showWarning("20公里内,为您推荐" + data.getTotalResultSize() + "个酒景套餐");
				}
				if (hotelList != null && hotelList.size() > 0) {
					if (mapController != null)
						markRoutes(hotelList, loadMsg ? 0 : adapter.getCount());
					if (pageNum == 1) {
						adapter.setItems(hotelList);
						adapter.notifyDataSetChanged();
					} else {
						adapter.getItems().addAll(hotelList);
						adapter.notifyDataSetChanged();
					}
					// pageNum is raised only after marking, so markRoutes still sees 1 for the
					// first page and clears the old markers.
					pageNum++;
					lastPage = data.isLastPage();
					view.setLoadMore(lastPage);
				} else {
					view.showEmptyState();
					if (mapController != null) mapController.cleanAllMarks(6);
				}
			} else {
				view.showEmptyState();
				if (mapController != null) mapController.cleanAllMarks(6);
			}
		} else {
			view.showEmptyState();
			if (mapController != null) mapController.cleanAllMarks(6);
		}
		view.hideRefresh();
	}

	private void markRoutes(List<RopRouteSearchBean> ropRouteSearchBeans, int startItem) {
		// Old markers are cleared only for the first page; later pages add to the markers already
		// on the map.
		if (pageNum == 1 && mapController != null)
			mapController.cleanAllMarks(6);

		ArrayList<MarkerPoint> list = new ArrayList();

		for (int i = 0;
				i < ropRouteSearchBeans.size(); i++) {
			RopRouteSearchBean ticketSearchBean = ropRouteSearchBeans.get(i);
			double hotelBaiduLatitude = ticketSearchBean.getHotelBaiduLatitude();
			double hotelBaiduLongitude = ticketSearchBean.getHotelBaiduLongitude();
			double hotelGoogleLatitude = ticketSearchBean.getHotelGoogleLatitude();
			double hotelGoogleLongitude = ticketSearchBean.getHotelGoogleLongitude();
			// Items with both Baidu coordinates at 0 get no marker, but the position still uses i,
			// so each marker's itemPosition matches its item's adapter index even when earlier
			// items were skipped.
			if (hotelBaiduLatitude != 0 || hotelBaiduLongitude != 0) {
				MarkerPoint markerPoint = new MarkerPoint();
				markerPoint.setBaiduLatLng(new LatLng(hotelBaiduLatitude, hotelBaiduLongitude));
				markerPoint.setGoogleLatLng(new LatLng(hotelGoogleLatitude, hotelGoogleLongitude));
				markerPoint.setMsg(ticketSearchBean.getProductName());
				markerPoint.setProductId(ticketSearchBean.getProductId());
				markerPoint.setProductDestId(ticketSearchBean.getProductDestId());
				markerPoint.setSmallImage(ticketSearchBean.getSmallImage());
				markerPoint.setRouteDataFrom(ticketSearchBean.getRouteDataFrom());
				markerPoint.setItemPosition(startItem+i);
				list.add(markerPoint);
			}
		}
		if (mapController != null) mapController.markLocations(6, list);
	}

}
