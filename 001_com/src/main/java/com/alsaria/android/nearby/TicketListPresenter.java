/*
 * Drives a paged list of tickets within 20 km of the user and, when a map controller is set, shows
 * them as map markers too. loadTickets reads the location provider, sends one request at a time
 * and tags it with a sequence number. The callback passes only the newest reply to parseResponse.
 * parseResponse reorders the page so the ticket set by showMessage comes first and hands it to
 * showTickets for marking and the adapter. selectItem and scrollToItem keep at most one item
 * selected, and with no map controller selectItem opens the ticket's detail.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.nearby.ticket.ClientTicketSearchVo;
import com.alsaria.android.nearby.ticket.RopTicketSearchBean;
import com.alsaria.android.nearby.ticket.TicketListAdapter;

import java.util.ArrayList;

public class TicketListPresenter implements INearbyContract.MessagePresenter {

    private Context context;
    private INearbyContract.DetailView view;
    private TicketListAdapter adapter;

    private INearbyContract.INearbyLocationProvider locationProvider;
    private INearbyContract.MapController mapController;

    /**
     * Copied from the response's lastPage flag; loadMore requests a page only while it is false.
     */
    private boolean hasMore = false;
    private int pageNum = 1;
    private double longitude = 0.0d;
    private double latitude = 0.0D;
    private boolean firstPage = true;
    private boolean firstMarkers = true;
    /**
     * Id set by showMessage; the matching ticket of each later page is moved to the front of that
     * page.
     */
    private String selectedId;

    /**
     * Blocks a second loadTickets while a request is pending. refresh clears it first, so it can
     * always start a request; replies to older requests are then ignored.
     */
    private boolean loading;
    /**
     * Raised by each request that is sent; a callback whose captured number is older than this
     * ignores its reply.
     */
    private int requestSeq;

    public TicketListPresenter(Context context, INearbyContract.DetailView view) {
        this.context = context;
        this.view = view;

        if (adapter == null) {
            adapter = new TicketListAdapter(context);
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
    public void showMessage(String id) {
        this.selectedId = id;
    }

    @Override
    public void refresh() {
        // Resetting pageNum makes the next reply replace the list and clear the old markers.
        pageNum = 1;
        hasMore = false;
        loading = false;
        loadTickets(true);
    }

    @Override
    public void loadMore() {
        if (!hasMore) loadTickets(false);
        else view.hideRefresh();
    }

    @Override
    public void selectItem(int position) {
        // Map calls in this class all use the key 2; in map mode selecting only moves the
        // highlight, otherwise the ticket's id opens the local detail screen.
        if (mapController != null) mapController.onSelectedListItem(2, position);
        for (int i = 0; i < adapter.getCount(); i++) adapter.getItem(i).setSelected(false);
        adapter.getItem(position).setSelected(true);
        adapter.notifyDataSetChanged();
        if (mapController == null) {
            Bundle bundle = new Bundle();
            bundle.putString("productId", adapter.getItem(position).getId());
            view.openLocalDetail(bundle);
        }
    }

    public void loadTickets(boolean loadMsg) {
        if (loading) return;

        LocationInfoModel location = locationProvider.getLocation();

        longitude = location.longitude;
        latitude = location.latitude;
        // A latitude or longitude of exactly 0 counts as no location; the refresh indicator is
        // hidden here because no callback will run.
        if (latitude == 0 || longitude == 0) {
            view.showToast("未获取您的位置信息");
            view.showEmpty();
            view.hideRefresh();
            return;
        }

        // loading and requestSeq change only once a request is really going to be sent.
        loading = true;
        final int seq = ++requestSeq;
        HttpRequestParams params = new HttpRequestParams();
        final boolean load = loadMsg;
        // Each page asks for 10 tickets within a distance of 20, sent as a string.
        params.addIntParam("pageNum", pageNum);
        params.addIntParam("pageSize", 10);
        params.addParam("distance", "20"); // 20公里内
        params.addDoubleParam("longitude", longitude);
        params.addDoubleParam("latitude", latitude);

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String string) {
                // Only the newest request may touch the list; an older reply is dropped and leaves
                // loading as the newer request set it.
                if (seq != requestSeq) return;
                parseResponse(string, load);
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (seq != requestSeq) return;
                view.finishRefresh();
                loading = false;
            }
        };
        // refresh passes true and uses the view's loadData; other calls post to the endpoint that
        // ArchmageRouter returns for ticket/url and TICKET_SEARCH_AROUND, cast to ApiEndpoint.
        if (loadMsg) view.loadData(params, callback);
        else {
            ApiEndpoint api = (ApiEndpoint) ArchmageRouter.lookup("ticket/url", "TICKET_SEARCH_AROUND");
            ApiProvider.post(context, api, params, callback);
        }
    }

    @Override
    public void scrollToItem(int attraction_position) {
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setSelected(false);
        }

        RopTicketSearchBean searchBean = adapter.getItem(attraction_position);
        // A null item leaves all rows deselected, but the adapter is still redrawn.
        if (searchBean != null) searchBean.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResumed() {
        this.firstPage = true;
    }

    @Override
    public void onHidden() {
        if (mapController == null) {
            // Without a map controller, items already listed are kept and only an empty list
            // triggers a load.
            if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) loadTickets(false);
        } else {
            // A pending first page triggers refresh; otherwise listed items are deselected and
            // re-marked from position 0, and an empty list falls back to loading.
            mapController.cleanAllMarks(2);

            if (firstPage) refresh();
            else if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                for (RopTicketSearchBean bean : adapter.getList()) bean.setSelected(false);
                adapter.notifyDataSetChanged();
                markTickets(0, adapter.getList());
            } else {
                loadTickets(false);
            }
        }
    }

    private void parseResponse(String response, boolean loadMsg) {
        try {
            TypeToken typeToken = new TypeToken<CommonModel<ClientTicketSearchVo>>() {
            };
            CommonModel<ClientTicketSearchVo> model = (CommonModel<ClientTicketSearchVo>) JsonUtils.fromJsonType(response, typeToken.getType());

            // A reply counts only when it parses, has data and carries code 1; anything else shows
            // the empty state and clears the markers.
            if (model != null && model.data != null && model.getCode() == 1) {
                ClientTicketSearchVo ticketVo = model.data;
                // replace is called on the data before its list and counts are read.
                ticketVo.replace();
                this.firstPage = false;
                ArrayList<RopTicketSearchBean> ticketList = ticketVo.ticketList;
                if (pageNum == 1) {
                    if (mapController != null)
                        view.showWarning("20公里内,为您推荐" + ticketVo.totalTicketSearch + "个门票");
                }
                if (null != ticketList && ticketList.size() > 0) {
                    ArrayList<RopTicketSearchBean> sortedList = new ArrayList<>(ticketList.size());

                    if (selectedId != null) {
                        for (RopTicketSearchBean bean : ticketList) {
                            // Each matching ticket is inserted at index 0, so with selectedId B
                            // the page A, B, C becomes B, A, C; other tickets keep their order.
                            if (selectedId.equals(bean.getId())) sortedList.add(0, bean);
                            else sortedList.add(bean);
                        }
                    } else sortedList.addAll(ticketList);

                    // showTickets runs before pageNum++, so it and markTickets still see 1 for a
                    // first page.
                    showTickets(sortedList, loadMsg);
                    pageNum++;
                    this.hasMore = model.data.lastPage;

                    view.setLoadMore(hasMore);
                } else if (pageNum == 1) {
                    view.showEmptyState();
                    if (mapController != null) mapController.cleanAllMarks(2);
                }
            } else {
                view.showEmptyState();
                if (mapController != null) mapController.cleanAllMarks(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.hideRefresh();
    }

    private void showTickets(ArrayList<RopTicketSearchBean> ropTicketSearchBeans, boolean loadMsg) {
        // Markers are placed before the adapter changes, so for a load-more the start index is the
        // old item count: with 10 rows shown, the new markers get positions 10 to 19.
        if (mapController != null)
            markTickets(loadMsg ? 0 : adapter.getCount(), ropTicketSearchBeans);
        if (pageNum == 1) {
            adapter.setList(ropTicketSearchBeans);
            // On the first page loaded in map mode, item 0 is selected once per presenter, which
            // also informs the map controller through selectItem; firstMarkers is never set back
            // to true.
            if (mapController != null && firstMarkers) {
                firstMarkers = false;
                selectItem(0);
            }
        } else adapter.getList().addAll(ropTicketSearchBeans);
        adapter.notifyDataSetChanged();
    }

    private void markTickets(int startItem, ArrayList<RopTicketSearchBean> ropTicketSearchBeans) {
        // Old markers are cleared only for the first page. Unlike the holiday list, every ticket
        // gets a marker, even one with zero coordinates.
        if (pageNum == 1 && mapController != null) mapController.cleanAllMarks(2);

        ArrayList<MarkerPoint> list = new ArrayList<>();

        for (int i = 0; i < ropTicketSearchBeans.size(); i++) {
            RopTicketSearchBean ticketSearchBean = ropTicketSearchBeans.get(i);
            MarkerPoint markerPoint = new MarkerPoint();
            LatLng bd_cd09_ll = new LatLng(ticketSearchBean.getBaiduLatitude(), ticketSearchBean.getBaiduLongitude());
            markerPoint.setBaiduLatLng(bd_cd09_ll);
            LatLng gc_gps_ll = new LatLng(ticketSearchBean.getGoogleLatitude(), ticketSearchBean.getGoogleLongitude());
            markerPoint.setGoogleLatLng(gc_gps_ll);
            markerPoint.setMsg(ticketSearchBean.getProductName());
            markerPoint.setProductId(ticketSearchBean.getId());
            // startItem + i keeps each marker's itemPosition equal to the ticket's adapter index.
            markerPoint.setItemPosition(startItem + i);
            list.add(markerPoint);
        }
        if (mapController != null) mapController.markLocations(2, list);
    }

}
