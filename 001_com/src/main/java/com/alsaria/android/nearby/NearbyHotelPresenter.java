/*
 * Loads a paged list of hotels near the current location, sorted by distance, shows them in an
 * adapter and optionally as map markers under key 4. requestHotels builds the search from the
 * location, city, today's stay dates and the promotion and rebate flags. It sends through the view
 * on refresh and directly otherwise. isLoading and requestSeq together keep only one request
 * active and drop stale replies. setTabTitles resets the flags and the list from the chosen tabs
 * and starts a fresh request. handleResponse fills the adapter through showHotels and places
 * markers.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.nearby.beans.CsaHotelListModel;
import com.alsaria.android.nearby.http.HotelUrlEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NearbyHotelPresenter implements INearbyContract.TabPresenter {

  private int pageNum = 1;
  private boolean lastPage = false;

  private double longitude = 0, latitude = 0;
  private INearbyContract.WineSceneView view;
  private NearbyHotelAdapter adapter;
  private Context context;
  private String cityId;
  /**
   * String flags "0" or "1" sent in every request; only setTabTitles changes them.
   */
  private String promotionFlag = "0";
  private String mobileRebateFlag = "0";
  private boolean firstPage = true;
  /**
   * Blocks overlapping requests and is cleared in both callbacks. refresh and a tab change clear it
   * first, so they always send a new request; replies to older requests are then ignored.
   */
  private boolean isLoading;
  /**
   * Bumped for each request sent. A callback whose captured number is no longer current returns
   * without touching any state.
   */
  private int requestSeq;
  private INearbyContract.INearbyLocationProvider locationProvider;
  private INearbyContract.MapController mapController;

  public NearbyHotelPresenter(Context context, INearbyContract.WineSceneView view) {
    this.context = context;
    this.view = view;
    if (adapter == null) {
      adapter = new NearbyHotelAdapter(context);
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
    this.cityId = cityId;
  }

  @Override
  public void refresh() {
    pageNum = 1;
    lastPage = false;
    isLoading = false;
    requestHotels(true);
  }

  @Override
  public void loadMore() {
    // Does not clear isLoading, so a load-more during an active request is dropped inside
    // requestHotels.
    if (!lastPage) {
      requestHotels(false);
    } else {
      view.hideRefresh();
    }
  }

  @Override
  public void selectItem(int position) {
    if (mapController != null) {
      mapController.onSelectedListItem(4, position);
    }
    for (int i = 0; i < adapter.getCount(); i++) {
      adapter.getItem(i).setSelected(false);
    }
    adapter.getItem(position).setSelected(true);
    adapter.notifyDataSetChanged();
    // Only without a map does a tap open anything: a non-empty h5Url goes to showMessage,
    // otherwise the wine detail opens with the productId.
    if (mapController == null) {
      if (!StringUtils.isEmpty(adapter.getItem(position).h5Url)) {
        view.showMessage(adapter.getItem(position).h5Url);
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("productId", adapter.getItem(position).productId);
        view.openWineDetail(bundle);
      }
    }

  }


  public void requestHotels(final boolean refresh) {

    // A request is already active, so this one is dropped with no view update.
    if (isLoading) {
      return;
    }


    LocationInfoModel locationInfoModel = locationProvider.getLocation();
    longitude = locationInfoModel.longitude;
    latitude = locationInfoModel.latitude;

    // A zero coordinate counts as no fix. This returns before isLoading is set, so no lock is left
    // held.
    if (latitude == 0 || longitude == 0) {
      view.showToast("未获取您的位置信息");
      view.showEmpty();
      return;
    }

    HttpRequestParams params = new HttpRequestParams();
    params.addParam("promotionFlag", promotionFlag);
    params.addParam("mobileRebateFlag", mobileRebateFlag);
    params.addParam("scenicSpotLatitude", latitude + "");
    params.addParam("scenicSpotLongitude", longitude + "");
    params.addParam("sort", "DISTANCE_ASC");
    // A new random UUID is generated for every request.
    params.addParam("uuid", UUID.randomUUID().toString());
    params.addIntParam("distance", 10);

    params.addBooleanParam("calDistance", true);
    params.addBooleanParam("isSearchByLocation", true);
    // Uses the explicit cityId if one was set, otherwise the stored root city selection's
    // from-destination id.
    params.addParam("cityId", StringUtils.isNotEmpty(cityId)
            ? cityId : LocationStore.loadRootCitySelection(context).getFromDestId());
    // The stay runs from today to the following day.
    params.addParam("checkInDate", DateUtils.getToday());
    params.addParam("checkOutDate", DateUtils.getNextDay(DateUtils.getToday()));
    params.addParam("pageNum", "" + pageNum);
    // The lock and sequence number are taken only after every early return, just before sending.
    isLoading = true;
    // For example, if requestSeq is 5, this request gets 6. If a refresh then sends 7 before 6
    // answers, the reply to 6 is ignored.
    final int seq = ++requestSeq;
    ApiCallback callback = new ApiCallback() {
      @Override
      public void onSuccess(String response) {
        if (seq != requestSeq) {
          return;
        }
        handleResponse(response, refresh);
        isLoading = false;
      }

      @Override
      public void onFailure(int errorCode, Throwable t) {
        if (seq != requestSeq) {
          return;
        }
        view.finishRefresh();
        isLoading = false;
      }
    };
    if (refresh) {
      view.loadData(params, callback);
    } else {
      ApiProvider.post(context, HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL, params,
              callback);
    }

  }

  @Override
  public void onHidden() {
    if (mapController == null) {
      // Without a map, it only fetches when the list is empty; an existing list is left as it is.
      if (adapter == null || adapter.getHotelList() == null
              || adapter.getHotelList().size() <= 0) {
        requestHotels(false);
      }
      return;
    }
    // With a map, key 4 markers are cleared. A first visit refreshes; otherwise existing hotels
    // are deselected and redrawn from position 0, or fetched if there are none.
    mapController.cleanAllMarks(4);
    if (firstPage) {
      refresh();
    } else {
      if (adapter == null || adapter.getHotelList() == null
              || adapter.getHotelList().size() <= 0) {

        requestHotels(false);
      } else {
        for (CsaHotelListModel.CsaHotelSearchBean searchBean : adapter
                .getHotelList()) {
          searchBean.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        addMarkers(0, adapter.getHotelList());
      }
    }
  }

  @Override
  public void onResumed() {
    firstPage = true;
  }


  @Override
  public void scrollToItem(int position) {
    for (int i = 0; i < adapter.getCount(); i++) {
      adapter.getItem(i).setSelected(false);
    }
    CsaHotelListModel.CsaHotelSearchBean selected = adapter.getItem(position);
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

    CsaHotelListModel listModel = JsonUtils.fromJson(response, CsaHotelListModel.class);
    if (listModel != null) {
      CsaHotelListModel.CsaSearchHotelData hotelData = listModel.getData();
      if (hotelData != null) {
        firstPage = false;
        // The summary count appears only on the first page and only when a map is attached.
        if (pageNum == 1) {
          if (mapController != null) {
            view.showWarning("10公里内," + "为您推荐" +
                    hotelData.totalHotelVOSearch + "个酒店");
          }
        }
        List<CsaHotelListModel.CsaHotelSearchBean> hotels = hotelData.getHotelList();

        if (hotels != null && hotels.size() > 0) {

          showHotels(hotels, refresh);
          pageNum++;
          // pageNum moves only after a non-empty page; an empty later page ends paging.
          lastPage = !hotelData.hasNext;
          view.setLoadMore(!lastPage);
        } else if (pageNum > 1) {
          lastPage = true;
          view.setLoadMore(false);
        } else {

          // An empty first page shows the empty state and removes the markers.
          view.showEmptyState();
          if (mapController != null) {
            mapController.cleanAllMarks(4);
          }
        }
      } else {
        view.showEmptyState();
        if (mapController != null) {
          mapController.cleanAllMarks(4);
        }
      }
    } else {
      view.showEmptyState();
      if (mapController != null) {
        mapController.cleanAllMarks(4);
      }
    }
    // Reached on every path, since this method has no early return.
    view.hideRefresh();
  }

  private void showHotels(List<CsaHotelListModel.CsaHotelSearchBean> hotels,
                          boolean refresh) {
    if (mapController != null) {
      // The marker offset is taken before the adapter grows. For example, 20 rows plus a new page
      // of 10 gives positions 20 to 29.
      addMarkers(refresh ? 0 : adapter.getCount(), hotels);
    }
    // pageNum is still the number of the page just received here, because handleResponse
    // increments it after this call.
    if (pageNum == 1) {
      adapter.replaceItems(hotels);
    } else {
      adapter.addAll(hotels);
    }
    adapter.notifyDataSetChanged();

  }

  private void addMarkers(int startIndex, List<CsaHotelListModel.CsaHotelSearchBean> features) {
    // Old markers are cleared only when the first page is drawn; later pages add to them.
    if (pageNum == 1 && mapController != null) {
      mapController.cleanAllMarks(4);
    }
    ArrayList<MarkerPoint> markerPoints = new ArrayList<>();
    MarkerPoint point;
    for (int i = 0; i < features.size(); i++) {
      CsaHotelListModel.CsaHotelSearchBean feature = features.get(i);
      point = new MarkerPoint();
      point.setBaiduLatLng(new LatLng(feature.baiduLatitude,
              feature.baiduLongitude));
      // Each marker gets both Baidu and Google coordinates plus the hotel's web URL.
      point.setGoogleLatLng(new LatLng(feature.googleLatitude,
              feature.googleLongitude));
      point.setMsg(feature.getName());
      point.setHotelURL(feature.h5Url);
      point.setItemPosition(startIndex + i);
      markerPoints.add(point);
    }
    if (mapController != null) {
      mapController.markLocations(4, markerPoints);
    }
  }


  @Override
  public void setTabTitles(List<String> titles) {
    {
      // Both flags are reset, then set to "1" when a trimmed title exactly matches the promotion
      // or rebate tab text. A list holding only the promotion title gives promotionFlag "1" and
      // mobileRebateFlag "0".
      promotionFlag = "0";
      mobileRebateFlag = "0";
      for (String title : titles) {
        if (title.trim().equals("促销")) {
          promotionFlag = "1";
        }
        if (title.trim().equals("点评返现")) {
          mobileRebateFlag = "1";
        }
      }
      pageNum = 1;
      // Clearing the lock and the list makes sure a new request goes out for the new filters; the
      // sequence check then drops any older reply.
      isLoading = false;
      adapter.clear();
      requestHotels(true);
    }
  }
}
