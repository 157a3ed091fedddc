/*
 * Drives the nearby-hotel list for a view and, when a map controller is set, mirrors each loaded
 * page as map markers under type code 4. loadHotels reads the location from the provider and
 * builds paged search parameters. It sends them through the view on refresh and straight through
 * ApiProvider on load-more. handleResponse parses the reply, fills the shared adapter through
 * appendHotels and addMarkers, and updates pageIndex, lastPage and needReload. setLocationProvider
 * must be called before any load, because loadHotels uses the provider unchecked. Selection lives
 * on the Hotels items themselves and is reset by onItemClick, onItemChecked and restoreMarkers.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.model.HotelListModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.search.bean.holiday.HolidayHotelListModel.Hotels;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.hotel.http.HotelUrlEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HotelPresenter implements INearbyContract.HotelFilterPresenter {

    /**
     * Built once in the constructor and handed to the view by bindView; the list, its order and
     * the selection flags all live here.
     */
    private NearbyHotelAdapter adapter;
    private INearbyContract.HotelView view;
    private Context context;
    /**
     * One-based page sent as pageIndex. onRefresh and applyFilter reset it to 1, and it is
     * incremented only after a non-empty page is appended.
     */
    private int pageIndex = 1;
    /**
     * Set from the reply's hasNext flag, or by an empty later page; while true, onLoadMore sends
     * nothing.
     */
    private boolean lastPage = false;
    /**
     * onRefresh and applyFilter clear this guard so that a new first-page load is never dropped
     * behind a pending request.
     */
    private boolean isLoading;
    /**
     * Coordinates last read from the provider; 0 on either axis counts as no location.
     */
    private double longitude = 0d;
    private double latitude = 0d;
    /**
     * Sent as "0" or "1"; only applyFilter changes these, and the values carry over into later
     * refresh and load-more requests.
     */
    private String promotionFlag = "0";
    private String rebateFlag = "0";
    private INearbyContract.MapController mapController;
    /**
     * Starts true, so the first map-mode restoreMarkers does a full refresh; markForReload sets it
     * again.
     */
    private boolean needReload = true;
    private INearbyContract.INearbyLocationProvider locationProvider;
    /**
     * Incremented for each request sent; each callback compares the value it captured with this
     * one.
     */
    private int requestId;

    public HotelPresenter(Context context, INearbyContract.HotelView view) {
        super();
        this.context = context;
        this.view = view;
        // adapter is always null at this point, so every presenter gets its own new adapter.
        if (adapter == null) {
            adapter = new NearbyHotelAdapter(context);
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
        // A refresh may start while an earlier request is pending; that request's callbacks are
        // then ignored, because requestId moves on.
        isLoading = false;
        loadHotels(true);
    }

    @Override
    public void onLoadMore() {
        if (!lastPage) {
            loadHotels(false);
        } else {
            // No request is sent when there are no more pages, so the view's refresh indicator has
            // to be stopped here.
            view.finishRefreshing();
        }
    }

    @Override
    public void onItemClick(int position) {
        // 如果本页面是嵌入到地图模式的
        if (mapController != null) {
            mapController.onSelectedListItem(4, position);
        }

        // Only one item stays selected: every item is cleared before the clicked one is set.
        for (int i = 0; i < adapter.getCount(); i++) {
            Hotels h = adapter.getItem(i);
            h.setSelected(false);
        }

        adapter.getItem(position).setSelected(true);
        adapter.notifyDataSetChanged();

        // In map mode a click only moves the selection. Outside it, the hotel opens its detail URL
        // when one is present, and otherwise a detail screen keyed by hotel id.
        if (mapController == null) {
            if (!StringUtils.isEmpty(adapter.getItem(position).getHotelDetailUrl())) {
                view.openUrl(adapter.getItem(position).getHotelDetailUrl());
            } else {
                Bundle b = new Bundle();
                b.putString("productId", adapter.getItem(position).getHotelId());
                view.openDetail(b);
            }
        }
    }

    public void loadHotels(final boolean isRefresh) {
        // Drops the call while a request is in flight. Both callbacks of the latest request clear
        // the flag, on success and on failure; callbacks of older requests are ignored.
        if (isLoading) {
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        LocationInfoModel locationInfo = locationProvider.getLocation();
        longitude = locationInfo.longitude;
        latitude = locationInfo.latitude;
        // A coordinate of exactly 0 on either axis skips the request and stops the refresh
        // indicator, leaving isLoading false.
        if (latitude == 0d || longitude == 0d) {
            view.showToast("未获取您的位置信息");
            view.stopRefresh();
            return;
        }
        isLoading = true;
        final int currentRequest = ++requestId;
        params.addParam("promotionFlag", promotionFlag);
        params.addParam("rebateFlag", rebateFlag);
        params.addParam("latitude", "" + latitude);
        params.addParam("longitude", "" + longitude);
        params.addParam("sort", "15");
        // A fresh random UUID goes with every request.
        params.addParam("uuid", UUID.randomUUID().toString());
        params.addIntParam("distance", 10);
        params.addParam("hotelStar", "104,105,102,103,100,101");
        params.addParam("arrivalDate", DateUtils.getToday());
        // The stay is always from today to the next day.
        params.addParam("departureDate", DateUtils.getNextDay(DateUtils.getToday()));
        params.addParam("pageIndex", "" + pageIndex); // 页码
        ApiCallback httpCallback = new ApiCallback() {
            @Override
            public void onSuccess(String djson) {
                if (currentRequest != requestId) {
                    return;
                }
                handleResponse(djson, isRefresh);
                isLoading = false;
            }

            @Override
            public void onFailure(int status, Throwable error) {
                if (currentRequest != requestId) {
                    return;
                }
                view.showError();
                isLoading = false;

            }
        };
        // Refresh goes through the view's sendRequest; load-more calls ApiProvider directly with
        // the hotel list search URL.
        if (isRefresh) {
            view.sendRequest(params, httpCallback);
        } else {
            com.alsaria.android.foundation.network.ApiProvider.request(context, HotelUrlEnum.HOTEL_LIST_SEARCH, params, httpCallback);
        }
    }

    /**
     * 还原标志物
     */
    @Override
    public void restoreMarkers() {
        // 如果本页面是独立的，需要重新加载列表
        if (mapController == null) {
            // In standalone mode a load happens only when the list is empty; an existing list is
            // left untouched.
            if (adapter == null || adapter.getHotels() == null || adapter.getHotels().size() <= 0) {
                loadHotels(false);
            }
        } else {// 如果地图页面
            // All type-4 markers are cleared first, then rebuilt either by a full refresh or from
            // the hotels already in the adapter.
            mapController.cleanAllMarks(4);
            if (needReload) {
                onRefresh();
            } else {
                if (adapter == null || adapter.getHotels() == null || adapter.getHotels().size() <= 0) {
                    loadHotels(false);
                } else {
                    for (Hotels h : adapter.getHotels()) {
                        h.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    // Starting from 0 keeps each marker's itemPosition equal to its adapter index.
                    addMarkers(0, adapter.getHotels());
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
            Hotels h = adapter.getItem(i);
            h.setSelected(false);
        }

        Hotels cur = adapter.getItem(position);
        // If the item at position is null, every item stays deselected and the adapter is not
        // notified.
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
     * needReload is cleared only when the response has a data object; until then restoreMarkers in
     * map mode keeps refreshing. A null body, missing data or an empty first page all show the
     * empty state and clear the hotel markers; an empty later page ends paging. finishRefreshing
     * runs in every case.
     */
    private void handleResponse(String djson, boolean isRefresh) {
        HotelListModel data = JsonUtil.fromJson(djson, HotelListModel.class);
        if (data != null) {
            HotelListModel.Data repData = data.getData();
            if (repData != null) {
                needReload = false;
                // The total-count tip appears only for the first page in map mode.
                if (pageIndex == 1 && mapController != null) {
                    view.showTip("10公里内,为您推荐" + repData.getTotalHotelVOSearch() + "个酒店");
                }
                List<Hotels> list = repData.getHotelList();
                if (list != null && list.size() > 0) {
                    appendHotels(list, isRefresh);
                    // pageIndex advances only after appending, so appendHotels and addMarkers
                    // still see the page just loaded. For example, after page 1 is shown,
                    // pageIndex is 2 and the next load-more asks for page 2.
                    pageIndex++;
                    lastPage = !repData.isHasNext();
                    view.setLoadMoreEnabled(!lastPage);
                } else if (pageIndex > 1) {
                    lastPage = true;
                    view.setLoadMoreEnabled(false);
                } else {
                    view.showEmpty();
                    if (mapController != null) {
                        mapController.cleanAllMarks(4);
                    }
                }
            } else {
                view.showEmpty();
                if (mapController != null) {
                    mapController.cleanAllMarks(4);
                }
            }
        } else {
            view.showEmpty();
            if (mapController != null) {
                mapController.cleanAllMarks(4);
            }
        }

        view.finishRefreshing();
    }

    private void appendHotels(List<Hotels> list, boolean isRefresh) {
        // offset is the adapter index of the first new hotel: 0 on refresh, otherwise the current
        // count. For example, 20 hotels already shown give marker positions from 20 upward.
        int offset = isRefresh ? 0 : adapter.getCount();
        if (mapController != null) {
            addMarkers(offset, list);
        }
        // Page 1 replaces the list and later pages append, whatever isRefresh says.
        if (pageIndex == 1) {
            adapter.setHotels(list);
        } else {
            adapter.addHotels(list);
        }
        adapter.notifyDataSetChanged();
    }

    private void addMarkers(int preLength, List<Hotels> list) {
        // Only the first page clears existing markers; later pages add to them.
        if (pageIndex == 1 && mapController != null) {
            mapController.cleanAllMarks(4);
        }
        List<MarkerPoint> ponits = new ArrayList<MarkerPoint>();
        for (int i = 0; i < list.size(); i++) {
            Hotels sh = list.get(i);
            MarkerPoint p = new MarkerPoint();
            p.setBaiduLatLng(new LatLng(sh.getLatitude(), sh.getLongitude()));
            // Each point carries two coordinate pairs: the item's latitude/longitude and its
            // getGaodelatitude/getGaodelongitude values, stored as the Google position.
            p.setGoogleLatLng(new LatLng(sh.getGaodelatitude(), sh.getGaodelongitude()));
            p.setMsg(sh.getName());
            p.setHotelURL(sh.getHotelDetailUrl());
            // Ties the marker to adapter row preLength + i, the same index onSelectedListItem
            // receives for list clicks.
            p.setItemPosition(preLength + i);
            ponits.add(p);
        }
        if (mapController != null) {
            mapController.markLocations(4, ponits);
        }
    }

    @Override
    public void applyFilter(List<String> tags) {
        // Both flags are reset first, so a tag list with no match turns that filter off, and an
        // empty list clears both.
        promotionFlag = "0";
        rebateFlag = "0";
        for (String tag : tags) {
            if (tag.trim().equals("促销")) {
                promotionFlag = "1";
            }
            if (tag.trim().equals("点评返现")) {
                rebateFlag = "1";
            }
        }

        // The list is emptied and the guard cleared so the new first page starts at once; a
        // pending request's reply is ignored through requestId.
        pageIndex = 1;
        isLoading = false;
        adapter.clearHotels();
        loadHotels(true);
    }
}
