/*
 * A presenter for a nearby list of wine-and-scenery packages that pages route search results
 * around the device location into a HolidayListAdapter. When a map controller is set, it also
 * shows the results as map markers, passing 6 to each controller call. onRefresh and onLoadMore
 * lead to loadRoutes, which sends the request; handleResponse then parses the JSON, fills the
 * adapter, advances pageNum, updates lastPage and calls markRoutes. setLocationProvider must be
 * called before any load, because loadRoutes reads the provider directly. The needsReload flag set
 * by markForReload decides whether restoreMarkers refetches or re-marks the routes it already
 * holds.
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
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

public class WineScenePresenter implements INearbyContract.NearbyListPresenter {
    private Context context;

    private INearbyContract.HotelDetailView view;

    private HolidayListAdapter adapter;

    /**
     * The next page to request; it starts at 1 and advances only after a non-empty page.
     */
    private int pageNum=1;
    private boolean lastPage=false;

    private double longitude = 0;
    private double latitude = 0;

    private INearbyContract.MapController mapController;
    /**
     * Starts true, so the first restoreMarkers with a map controller does a full refresh.
     */
    private boolean needsReload=true;
    private INearbyContract.INearbyLocationProvider locationProvider;

    public WineScenePresenter(Context context, INearbyContract.HotelDetailView view){
        if (ClassVerifier.PREVENT_VERIFY) {}
        this.context = context;
        this.view = view;
        // The field is always null in a new instance, so the adapter is always created here.
        if (adapter == null) {
            adapter = new HolidayListAdapter(context);
            pageNum = 1;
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
        // Resets paging before loading, so the response replaces the adapter list instead of
        // adding to it.
        pageNum=1;
        lastPage=false;
        requesting = false;
        loadRoutes(true);
    }

    private boolean requesting;

    @Override
    public void onLoadMore() {
        requesting = false;
        // On the last page no request is made; only the loading indicator is stopped.
        if (!lastPage) {
            loadRoutes(false);
        } else {
            view.finishRefreshing();
        }
    }

    @Override
    public void onItemClick(int position) {
        // 地图点击
        if(null!=mapController) {
            mapController.onSelectedListItem(6,position);
        }
        // Clears every selection first, so only the clicked row stays selected.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getRoute(i).setSelected(false);
        }
        adapter.getRoute(position).setSelected(true);
        adapter.notifyDataSetChanged();
        // 列表点击
        if(mapController==null){
            RopRouteSearchBean data = adapter.getRoutes().get(position);
            EventTracker.trackFormattedEvent(context, EventIdsVo.ZBPD011, data.getProductId());
            Bundle extras = new Bundle();
            if(TextUtils.equals(data.getRouteDataFrom(),"TUANGOU")
                    ||TextUtils.equals(data.getRouteDataFrom(),"SECKILL")){
                extras.putString("productId",data.getProductId());
                extras.putString("suppGoodsId","");
                extras.putString("branchType","PROD");
                view.openBooking(extras);
            }else {
                extras.putString("productId",data.getProductId());
                extras.putString("productDestId",data.getProductDestId());
                extras.putString("shareImage_url",data.getSmallImage());
                view.openDetail(extras);
            }
        }
    }

    public void loadRoutes(final boolean isRefresh) {
        LogUtil.log("latitude is:"+latitude);
        // The location is read again on every load, and a latitude or longitude of exactly 0
        // counts as no location.
        LocationInfoModel locationInfo = locationProvider.getLocation();
        longitude = locationInfo.longitude;
        latitude = locationInfo.latitude;
        String city = locationInfo.city;
        if (latitude != 0 && longitude != 0) {
            HttpRequestParams rp = new HttpRequestParams();
            LogUtil.log("city is:" + city);
            // An empty city falls back to a fixed keyword, so the search still runs.
            if(StringUtils.isEmpty(city))
                city = "上海";
            rp.addParam("keyword", city);
            rp.addParam("pageNum", pageNum + "");
            rp.addParam("pageSize", 10 + "");
            rp.addParam("routeType", "SCENICTOUR");
            rp.addParam("homeSearch","YES");
            rp.addDoubleParam("longitude",longitude);
            rp.addDoubleParam("latitude",latitude);
            ApiCallback httpCallback = new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    // The response is handled before the flag is cleared, on success and on
                    // failure alike.
                    handleResponse(response, isRefresh);
                    requesting = false;
                }

                @Override
                public void onFailure(int status, Throwable error) {
                    view.showError();
                    requesting = false;
                }
            };
            // A refresh is sent through the view, and a load-more goes straight to HOLIDAY_SEARCH
            // through ApiProvider; both use the same callback.
            if(isRefresh){
                view.sendRequest(rp,httpCallback);
            } else {
                ApiProvider.request(context, Urls.UrlEnum.HOLIDAY_SEARCH, rp, httpCallback);
            }
        } else {
            // 获取位置失败
            view.showToast("未获取您的位置信息");
            view.stopRefresh();
        }
    }
    @Override
    public void restoreMarkers() {
        // Without a map it reuses cached routes if any exist, or loads the current pageNum.
        if (mapController == null) {
            if (adapter!=null && adapter.getRoutes()!=null && adapter.getRoutes().size()>0) {
                markRoutes(adapter.getRoutes(),0);
            } else {
                loadRoutes(false);
            }
        } else {
            // Markers are cleared first, so both branches redraw from an empty map.
            mapController.cleanAllMarks(6);
            if(needsReload){
                onRefresh();
                return;
            }else {
                if (adapter != null && adapter.getRoutes() != null && adapter.getRoutes().size() > 0) {
                    for(RopRouteSearchBean bean : adapter.getRoutes()){
                        bean.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    markRoutes(adapter.getRoutes(), 0);
                } else {
                    loadRoutes(false);
                }
            }
        }
    }


    private void handleResponse(String result, boolean isRefresh) {
        RopRouteSearchResponse hlm = JsonUtil.fromJson(result, RopRouteSearchResponse.class);
        // A null parse result and null data both show the empty state and clear the markers before
        // the final finishRefreshing.
        if (hlm != null) {
            RopRouteSearchResponse.RopRouteSearchData data = hlm.getData();
            if (data != null) {
                // Cleared as soon as data parses, even if the page then turns out empty.
                needsReload=false;
                List<RopRouteSearchBean> list = data.getRouteList();
                if(pageNum==1 && mapController!=null){
                    view.showTip("20公里内,为您推荐"+data.getTotalRouteSearch()+"个酒景套餐");
                }
                if (list!=null && list.size()>0 ) {
                    if(mapController!=null) {
                        // The offset is taken before the adapter is updated. With 10 rows shown
                        // and a new page of 10, a load-more gives marker positions 10 to 19, and a
                        // refresh gives 0 to 9.
                        markRoutes(list, !isRefresh? adapter.getCount():0);
                    }

                } else {
                    view.showEmpty();
                    if(mapController!=null) {
                        mapController.cleanAllMarks(6);
                    }
                    // An empty page stops the refresh indicator and returns before pageNum
                    // advances.
                    view.finishRefreshing();
                    return;
                }
                // Page 1 replaces the list; later pages are appended to the adapter's existing
                // list in place.
                if (pageNum == 1) {
                    adapter.setRoutes(list);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.getRoutes().addAll(list);
                    adapter.notifyDataSetChanged();
                }
                pageNum++;
                lastPage = data.isLastPage();
                // Turns load-more off once the server reports the last page.
                view.setLoadMoreEnabled(!lastPage);
            } else {

                view.showEmpty();
                if(mapController!=null) {
                    mapController.cleanAllMarks(6);
                }
            }
        }else {
            view.showEmpty();
            if(mapController!=null) {
                mapController.cleanAllMarks(6);
            }
        }
        view.finishRefreshing();
    }

    /**
     * 标记点到地图
     */
    private void markRoutes(List<RopRouteSearchBean> list, int preLength) {
        // Only page 1 clears old markers, so later pages add to the ones already shown.
        if(pageNum==1 && mapController!=null){
            mapController.cleanAllMarks(6);
        }
        ArrayList<MarkerPoint> ponits = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RopRouteSearchBean bean = list.get(i);
            double hotelBaiduLatitude = bean.getHotelBaiduLatitude();
            double hotelBaiduLongitude = bean.getHotelBaiduLongitude();
            double hotelGoogleLatitude = bean.getHotelGoogleLatitude();
            double hotelGoogleLongitude = bean.getHotelGoogleLongitude();
            // A route with both Baidu coordinates at 0 gets no marker, but its index still counts
            // in preLength+i. Marker positions therefore keep matching adapter rows: if item 1 is
            // skipped, item 2 still maps to row 2.
            if (hotelBaiduLatitude != 0 || hotelBaiduLongitude != 0) {
                MarkerPoint p = new MarkerPoint();
                p.setBaiduLatLng(new LatLng(hotelBaiduLatitude, hotelBaiduLongitude));
                p.setGoogleLatLng(new LatLng(hotelGoogleLatitude, hotelGoogleLongitude));
                p.setMsg(bean.getProductName());
                p.setProductId(bean.getProductId());
                p.setProductDestId(bean.getProductDestId());
                p.setSmallImage(bean.getSmallImage());
                p.setRouteDataFrom(bean.getRouteDataFrom());
                p.setItemPosition(preLength+i);
                ponits.add(p);
            }
        }
        if(mapController!=null) {
            mapController.markLocations(6,ponits);
        }
    }

    @Override
    public void markForReload() {
        needsReload=true;
    }

    @Override
    public void onItemChecked(int position) {
        // Like onItemClick it keeps one selection, but it neither navigates nor notifies the map;
        // a null item leaves every row unselected without a redraw.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getRoute(i).setSelected(false);
        }
        RopRouteSearchBean item = adapter.getRoute(position);
        if(item!=null) {
            item.setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLocationProvider(INearbyContract.INearbyLocationProvider provider) {
        this.locationProvider = provider;
    }

}
