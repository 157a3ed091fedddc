/*
 * Drives the nearby local-tour list and, in map mode, the matching markers under type code 8,
 * following the same flow as the hotel presenter. loadTours reads location and city from the
 * provider and sends a paged search, through the view on refresh and through ApiProvider on
 * load-more. handleResponse parses the reply into the adapter, advances pageIndex and sets
 * lastPage from the response. restoreMarkers and markForReload let a map host rebuild markers or
 * force a refresh; needReload is cleared once a reply carries data. A click tracks an event and
 * opens booking or detail depending on the route's data source.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.model.RopRouteSearchBean;
import com.tellevio.android.model.RopRouteSearchResponse;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;

import java.util.ArrayList;
import java.util.List;

public class LocalTourPresenterImp implements INearbyContract.LocalTourPresenter {
    private HolidayListAdapter adapter;
    private INearbyContract.LocalTourView view;
    private INearbyContract.MapController mapController;
    private Context context;
    private boolean lastPage = false;
    /**
     * Sent as pageNum; it advances only after a non-empty page.
     */
    private int pageIndex = 1;
    private boolean isLoading;
    /**
     * Starts true; map-mode restoreMarkers keeps refreshing until a reply with a data object
     * clears it.
     */
    private boolean needReload = true;
    private double longitude = 0d;
    private double latitude = 0d;
    private INearbyContract.INearbyLocationProvider locationProvider;

    public LocalTourPresenterImp(Context context, INearbyContract.LocalTourView view) {
        super();
        this.context = context;
        this.view = view;
        // adapter is always null here, so each presenter builds its own adapter.
        if (adapter == null) {
            adapter = new HolidayListAdapter(context);
            pageIndex = 1;
        }
    }

    @Override
    public void bindView() {
        view.setAdapter(adapter);
    }

    @Override
    public void setMapController(INearbyContract.MapController mapController) {
        this.mapController = mapController;
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        lastPage = false;
        isLoading = false;
        loadTours(true);
    }

    @Override
    public void onLoadMore() {
        isLoading = false;
        if (!lastPage) {
            loadTours(false);
        } else {
            view.finishRefreshing();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (mapController != null) {
            mapController.onSelectedListItem(8, position);
        }

        // position indexes the adapter's route list directly, and the tracked event carries that
        // route's product id.
        RopRouteSearchBean item = adapter.getRoutes().get(position);
        EventTracker.trackFormattedEvent(context, EventIdsVo.ZBPD011, item.getProductId());
        Bundle b = new Bundle();
        // Routes from TUANGOU or SECKILL go to booking with an empty suppGoodsId and branch type
        // PROD. All other routes open the detail page with the destination id and small image.
        if (TextUtils.equals(item.getRouteDataFrom(), "TUANGOU") || TextUtils.equals(item.getRouteDataFrom(), "SECKILL")) {
            b.putString("productId", item.getProductId());
            b.putString("suppGoodsId", "");
            b.putString("branchType", "PROD");
            view.openBooking(b);
        } else {
            b.putString("productId", item.getProductId());
            b.putString("productDestId", item.getProductDestId());
            b.putString("shareImage_url", item.getSmallImage());
            view.openDetail(b);
        }
        // Selection is updated after navigation starts: every route is cleared, then the clicked
        // one is marked.
        for (int i = 0; i < adapter.getCount(); i++) {
            RopRouteSearchBean sr = adapter.getRoute(i);
            sr.setSelected(false);
        }
        adapter.getRoute(position).setSelected(true);
        adapter.notifyDataSetChanged();
    }



    public void loadTours(final boolean isRefresh) {
        // This logs the latitude from the previous load, or 0 on the first, because the fields are
        // only updated below.
        LogUtil.log("latitude is:" + latitude);
        LocationInfoModel locationInfo = locationProvider.getLocation();
        longitude = locationInfo.longitude;
        latitude = locationInfo.latitude;
        String city = locationInfo.city;
        // 0 on either axis means no fix: the load stops with a toast and the refresh indicator is
        // stopped.
        if (latitude == 0d || longitude == 0d) {
            view.showToast("未获取您的位置信息");
            view.stopRefresh();
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        LogUtil.log("city is:" + city);
        // A missing or empty city falls back to the keyword 上海 (Shanghai).
        params.addParam("keyword", StringUtils.isEmpty(city) ? "上海" : city);
        params.addParam("pageNum", "" + pageIndex); // 页码
        // Pages hold 10 routes, so pageNum 3 asks for routes 21 to 30.
        params.addParam("pageSize", "10"); // 页面大小
        params.addParam("routeType", "LOCAL");
        params.addParam("homeSearch", "YES");
        params.addDoubleParam("longitude", longitude);// 经度
        params.addDoubleParam("latitude", latitude);// 纬度

        ApiCallback httpCallback = new ApiCallback() {
            @Override
            public void onSuccess(String djson) {
                handleResponse(djson, isRefresh);
                isLoading = false;
            }

            @Override
            public void onFailure(int status, Throwable error) {
                view.showError();
                isLoading = false;
            }
        };
        // Refresh uses the view's sendRequest; load-more calls ApiProvider directly with
        // HOLIDAY_SEARCH.
        if (isRefresh) {
            view.sendRequest(params, httpCallback);
        } else {
            com.alsaria.android.foundation.network.ApiProvider.request(context, Urls.UrlEnum.HOLIDAY_SEARCH, params, httpCallback);
        }
    }


    /**
     * 还原标志物
     */
    @Override
    public void restoreMarkers() {
        if (mapController == null) {
            if (adapter == null || adapter.getRoutes() == null || adapter.getRoutes().size() <= 0) {
                loadTours(false);
            } else {
                addMarkers(0, adapter.getRoutes());
            }
        } else {
            // Map mode clears the type-8 markers first, then either refreshes fully or rebuilds
            // markers from the current routes with positions starting at 0.
            mapController.cleanAllMarks(8);
            if (needReload) {
                onRefresh();
            } else {
                if (adapter == null || adapter.getRoutes() == null || adapter.getRoutes().size() <= 0) {
                    loadTours(false);
                } else {
                    for (RopRouteSearchBean h : adapter.getRoutes()) {
                        h.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    addMarkers(0, adapter.getRoutes());
                }
            }
        }
    }

    @Override
    public void markForReload() {
        needReload = true;
    }

    @Override
    public void onItemChecked(int position) {
        for (int i = 0; i < adapter.getCount(); i++) {
            RopRouteSearchBean route = adapter.getRoute(i);
            route.setSelected(false);
        }

        RopRouteSearchBean cur = adapter.getRoute(position);
        if (cur != null) {
            cur.setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLocationProvider(INearbyContract.INearbyLocationProvider provider) {
        this.locationProvider = provider;
    }

    /**
     * Unlike the hotel presenter, an empty route list shows the empty state on any page, not only
     * the first. It also returns early after its own finishRefreshing call, so that call runs
     * once, and pageIndex and lastPage stay unchanged.
     */
    private void handleResponse(String djson, boolean isRefresh) {
        RopRouteSearchResponse data = JsonUtil.fromJson(djson, RopRouteSearchResponse.class);
        if (data != null) {
            RopRouteSearchResponse.RopRouteSearchData repData = data.getData();
            if (repData != null) {
                needReload = false;
                List<RopRouteSearchBean> list = repData.getRouteList();
                // The total-count tip appears only for the first page in map mode.
                if (pageIndex == 1 && mapController != null) {
                    view.showTip("20公里内,为您推荐" + repData.getTotalRouteSearch() + "当地游玩项目");
                }
                if (list != null && list.size() > 0) {
                    if (mapController != null) {
                        // Marker positions start at 0 on refresh and at the current count
                        // otherwise, read before the adapter grows. For example, 10 routes shown
                        // plus 10 new ones give positions 10 to 19.
                        addMarkers(isRefresh ? 0 : adapter.getCount(), list);
                    }
                    if (pageIndex == 1) {
                        adapter.setRoutes(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Later pages go straight into the list returned by getRoutes, which must
                        // be the adapter's own modifiable list for the new rows to appear.
                        adapter.getRoutes().addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    pageIndex++;
                    // Here lastPage comes straight from the reply's isLastPage flag.
                    lastPage = repData.isLastPage();
                    view.setLoadMoreEnabled(!lastPage);
                } else {
                    view.showEmpty();
                    if (mapController != null) {
                        mapController.cleanAllMarks(8);
                    }
                    view.finishRefreshing();
                    return;
                }
            } else {
                view.showEmpty();
                if (mapController != null) {
                    mapController.cleanAllMarks(8);
                }
            }
        } else {
            view.showEmpty();
            if (mapController != null) {
                mapController.cleanAllMarks(8);
            }
        }
        view.finishRefreshing();
    }

    private void addMarkers(int preLength, List<RopRouteSearchBean> list) {
        // Only the first page clears markers before adding.
        if (pageIndex == 1 && mapController != null) {
            mapController.cleanAllMarks(8);
        }
        List<MarkerPoint> ponits = new ArrayList<MarkerPoint>();
        for (int i = 0; i < list.size(); i++) {
            RopRouteSearchBean sh = list.get(i);
            MarkerPoint p = new MarkerPoint();
            // Only the Baidu position is set, from the route's hotel Baidu fields; googleLatLng
            // stays null for these markers.
            double hLatitude = sh.getHotelBaiduLatitude();
            double hLongitude = sh.getHotelBaiduLongitude();
            p.setBaiduLatLng(new LatLng(hLatitude, hLongitude));
            p.setMsg(sh.getProductName());
            // These are the same four route fields that onItemClick uses to open booking or
            // detail.
            p.setProductId(sh.getProductId());
            p.setProductDestId(sh.getProductDestId());
            p.setSmallImage(sh.getSmallImage());
            p.setRouteDataFrom(sh.getRouteDataFrom());
            p.setItemPosition(preLength + i);
            ponits.add(p);
        }
        if (mapController != null) {
            mapController.markLocations(8, ponits);
        }
    }
}
