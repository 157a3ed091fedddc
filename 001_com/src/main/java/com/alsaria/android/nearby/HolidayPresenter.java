/*
 * Shows a paged list of local tour routes near the user's current location and can mirror them as
 * markers on a map. refresh and loadMore call requestRoutes, which reads the location, builds the
 * search parameters and sends them. refresh sends through the view, while loadMore posts directly.
 * handleResponse parses the JSON reply, replaces or appends adapter items, places markers and
 * advances pageNum. firstPage is set by onResumed and cleared once a reply carries data; onHidden
 * uses it to choose between a full refresh and redrawing the markers. setLocationProvider must be
 * called before any request, because requestRoutes reads the provider without a null check.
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

public class HolidayPresenter implements INearbyContract.LocalTourPresenter {

  /**
   * The 1-based page number to request next; handleResponse moves it forward only after a
   * non-empty page arrives.
   */
  private int pageNum = 1;
  /**
   * Copied from the server's isLastPage flag; once it is true, loadMore stops sending requests.
   */
  private boolean lastPage = false;

  private double longitude = 0, latitude = 0;
  private INearbyContract.TourDetailNavigator view;
  private HolidayListAdapter adapter;
  private Context context;
  /**
   * Starts true and is set true again by onResumed; the first reply that carries a data object
   * clears it.
   */
  private boolean firstPage = true;
  private boolean loading;
  private INearbyContract.INearbyLocationProvider locationProvider;
  private INearbyContract.MapController mapController;

  public HolidayPresenter(Context context, INearbyContract.TourDetailNavigator view) {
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
  public void setMapController(INearbyContract.MapController mapController) {
    this.mapController = mapController;
  }

  @Override
  public void setCityId(String cityId) {

  }

  @Override
  public void refresh() {
    // Setting pageNum to 1 makes handleResponse replace the list and makes addMarkers clear the
    // old markers.
    pageNum = 1;
    lastPage = false;
    loading = false;
    requestRoutes(true);
  }

  @Override
  public void loadMore() {
    loading = false;
    if (!lastPage) {
      requestRoutes(false);
    } else {
      // When there are no more pages, loadMore only stops the refresh indicator and sends nothing.
      view.hideRefresh();
    }
  }

  @Override
  public void selectItem(int position) {
    if (mapController != null) {
      // Tells the map, under key 8, which list position was chosen. This works because addMarkers
      // gives each marker its item position.
      mapController.onSelectedListItem(8, position);
    }

    // position must be a valid index into the adapter's items, or the list lookup throws.
    RopRouteSearchBean bean = adapter.getItems().get(position);

    EventTracker.trackFormattedEvent(context, EventIdsVo.ZBPD011, bean.getProductId());
    Bundle bundle = new Bundle();
    // A non-blank nsDetailUrl takes priority and opens a web page without an action bar.
    // Otherwise, TUANGOU or SECKILL data sources open the special detail with an empty
    // suppGoodsId, and anything else opens the holiday detail.
    if (!StringUtils.isBlank(bean.nsDetailUrl)) {
      Intent intent = new Intent();
      intent.putExtra("url", bean.nsDetailUrl);
      intent.putExtra("isShowActionBar", false);
      SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    } else if (TextUtils.equals(bean.getRouteDataFrom(),
            "TUANGOU") || TextUtils.equals(bean.getRouteDataFrom(), "SECKILL")) {
      bundle.putString("productId", bean.getProductId());
      bundle.putString("suppGoodsId", "");
      bundle.putString("branchType", "PROD");
      view.openSpecialDetail(bundle);
    } else {
      bundle.putString("productId", bean.getProductId());
      bundle.putString("productDestId", bean.getProductDestId());
      bundle.putString("shareImage_url", bean.getSmallImage());
      view.openHolidayDetail(bundle);
    }
    // Clears every flag before setting the chosen one, so exactly one row is highlighted after
    // notify.
    for (int i = 0; i < adapter.getCount(); i++) {
      adapter.getItemAt(i).setSelected(false);
    }
    adapter.getItemAt(position).setSelected(true);
    adapter.notifyDataSetChanged();
  }

  public void requestRoutes(final boolean refresh) {
    AppLogger.logInfo("latitude is:" + latitude);

    // 更新地理位置，和城市
    LocationInfoModel locationInfoModel = locationProvider.getLocation();
    longitude = locationInfoModel.longitude;
    latitude = locationInfoModel.latitude;
    String city = locationInfoModel.city;

    // A zero latitude or longitude counts as having no fix; the user sees a toast and the empty
    // view, and no request is sent.
    if (latitude == 0 || longitude == 0) {
      view.showToast("未获取您的位置信息");
      view.showEmpty();
      return;
    }
    HttpRequestParams params = new HttpRequestParams();
    AppLogger.logInfo("city is:" + city);

    // An empty city falls back to a fixed default keyword. Paging is sent as strings, for example
    // pageNum 3 with pageSize "10".
    params.addParam("keyword", StringUtils.isEmpty(city) ? "上海" : city);
    params.addParam("pageNum", "" + pageNum);
    params.addParam("pageSize", "10");
    params.addParam("routeType", "LOCAL");
    params.addParam("homeSearch", "YES");
    params.addDoubleParam("longitude", longitude);
    params.addDoubleParam("latitude", latitude);
    params.addParam("dataFrom", "ALL");
    ApiCallback callback = new ApiCallback() {
      @Override
      public void onSuccess(String response) {
        // The reply is applied before the flag is cleared.
        handleResponse(response, refresh);
        loading = false;
      }

      @Override
      public void onFailure(int errorCode, Throwable t) {
        // A failure only stops the refresh animation; pageNum stays the same, so the next loadMore
        // asks for the same page again.
        view.finishRefresh();
        loading = false;
      }
    };
    if (refresh) {
      view.loadData(params, callback);
    } else {
      ApiProvider.post(context, Urls.UrlEnum.HOLIDAY_SEARCH, params, callback);
    }
  }


  @Override
  public void onHidden() {
    if (mapController == null) {
      if (adapter != null && adapter.getItems() != null
              && adapter.getItems().size() > 0) {
        addMarkers(0, adapter.getItems());
      } else {
        requestRoutes(false);
      }
      return;
    }
    // With a map, key 8 markers are cleared first. A first visit then does a full refresh;
    // otherwise existing items are deselected and redrawn from position 0, or the next page is
    // fetched if the list is empty.
    mapController.cleanAllMarks(8);
    if (firstPage) {
      refresh();
    } else {
      if (adapter == null || adapter.getItems() == null
              || adapter.getItems().size() <= 0) {
        requestRoutes(false);
      } else {
        for (RopRouteSearchBean searchBean : adapter.getItems()) {
          searchBean.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        addMarkers(0, adapter.getItems());
      }
    }
  }

  @Override
  public void onResumed() {
    // Makes the next onHidden call do a full refresh instead of reusing the current list.
    firstPage = true;
  }


  @Override
  public void scrollToItem(int position) {
    for (int i = 0; i < adapter.getCount(); i++) {
      adapter.getItemAt(i).setSelected(false);
    }
    RopRouteSearchBean selected = adapter.getItemAt(position);
    // A missing item returns after the flags are cleared but before notifyDataSetChanged.
    if (selected == null) {
      return;
    }
    selected.setSelected(true);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void setLocationProvider(INearbyContract.INearbyLocationProvider locationProvider) {
    this.locationProvider = locationProvider;
  }

  private void handleResponse(String response, boolean refresh) {

    // A null parse result or a null data object both lead to the empty state and cleared markers.
    RopRouteSearchResponse searchResponse = JsonUtils.fromJson(response, RopRouteSearchResponse.class);
    if (searchResponse != null) {
      RopRouteSearchResponse.RopRouteSearchData data = searchResponse.getData();
      if (data != null) {
        firstPage = false;
        List<RopRouteSearchBean> routes = data.getRouteList();
        // The summary warning is shown only for the first page when a map is attached, using the
        // server's total result count.
        if (pageNum == 1 && mapController != null) {
          view.showWarning("20公里内," + "为您推荐" +
                  data.getTotalResultSize() + "当地游玩项目");
        }
        if (routes != null && routes.size() > 0) {
          if (mapController != null) {
            // Marker positions start at 0 on refresh, or at the current item count when appending.
            // For example, with 10 rows shown, the next 10 get positions 10 to 19. This is
            // computed before the adapter grows.
            addMarkers(refresh ? 0 : adapter.getCount(), routes);
          }
          if (pageNum == 1) {
            adapter.setItems(routes);
            adapter.notifyDataSetChanged();
          } else {
            // Later pages are appended straight into the adapter's own list.
            adapter.getItems().addAll(routes);
            adapter.notifyDataSetChanged();
          }

          pageNum++;
          lastPage = data.isLastPage();
          view.setLoadMore(lastPage);
        } else {
          // An empty route list ends early, after hiding the refresh indicator; pageNum and
          // lastPage stay unchanged.
          view.showEmptyState();

          if (mapController != null) {
            mapController.cleanAllMarks(8);
          }
          view.hideRefresh();
          return;
        }
      } else {
        view.showEmptyState();
        if (mapController != null) {
          mapController.cleanAllMarks(8);
        }
      }
    } else {
      view.showEmptyState();
      if (mapController != null) {
        mapController.cleanAllMarks(8);
      }
    }
    view.hideRefresh();
  }

  private void addMarkers(int startIndex, List<RopRouteSearchBean> features) {
    // pageNum is still 1 while the first page is handled, because handleResponse increments it
    // only after calling this, so the first page replaces old markers.
    if (pageNum == 1 && mapController != null) {
      mapController.cleanAllMarks(8);
    }
    ArrayList<MarkerPoint> markerPoints = new ArrayList<MarkerPoint>();
    MarkerPoint point;
    for (int i = 0; i < features.size(); i++) {
      RopRouteSearchBean feature = features.get(i);
      point = new MarkerPoint();
      double hotelBaiduLatitude = feature.getHotelBaiduLatitude();
      double hotelBaiduLongitude = feature.getHotelBaiduLongitude();
      point.setBaiduLatLng(new LatLng(hotelBaiduLatitude,
              hotelBaiduLongitude));
      point.setMsg(feature.getProductName());
      point.setProductId(feature.getProductId());
      point.setProductDestId(feature.getProductDestId());
      point.setSmallImage(feature.getSmallImage());
      point.setRouteDataFrom(feature.getRouteDataFrom());
      // Each marker carries its list index, so a map tap can be matched back to the row.
      point.setItemPosition(startIndex + i);

      markerPoints.add(point);
    }
    if (mapController != null) {
      mapController.markLocations(8, markerPoints);
    }
  }

}
