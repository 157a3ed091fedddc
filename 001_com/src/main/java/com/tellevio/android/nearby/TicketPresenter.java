/*
 * Loads paged ticket search results around the user's position into a TicketListAdapter. When a
 * MapController is attached, it mirrors those results as map markers in category 2. requestTickets
 * reads the location, sends a page request, and parseTickets decodes the reply. A product set
 * through openUrl is moved to the front of the page before appendTickets replaces or extends the
 * adapter rows and markTickets draws the markers. pageNum, isLastPage, loading and
 * requestGeneration together track paging and drop replies to requests made before the latest
 * refresh.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.fragment.NearbyFragment;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.framework.archmage.Archmage;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.ClientTicketSearchVo;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.ticket.adapter.TicketListAdapter;

import java.util.ArrayList;

public class TicketPresenter implements INearbyContract.WineDetailPresenter {

    private Context context;
    private INearbyContract.TicketDetailView view;
    private INearbyContract.MapController mapController;
    private TicketListAdapter adapter;
    private INearbyContract.INearbyLocationProvider locationProvider;

    /**
     * Stops a second request while one is pending. onRefresh clears it first, so it can start a
     * request even with one in flight; responses to requests sent before it are ignored.
     */
    private boolean loading;
    /**
     * Each onRefresh increments this counter. A callback compares the value it captured at send
     * time and ignores its response when the two differ.
     */
    private int requestGeneration = 0;
    /**
     * Set by openUrl; a ticket with this id in any later parsed page is moved to the front of that
     * page.
     */
    private String productId;
    private boolean isLastPage = false;
    /**
     * The next page to request, starting at 1. It advances only after a non-empty page has been
     * appended, so an empty reply does not move it forward.
     */
    private int pageNum = 1;
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Stays true until a reply is parsed with code 1, and markForReload sets it again. While it is
     * true, restoreMarkers refreshes from page 1 instead of redrawing the current rows.
     */
    private boolean needsReload = true;
    /**
     * Lets the first non-empty first page auto-select its top row once per presenter, and only
     * when a map is attached.
     */
    private boolean autoSelectPending = true;

    public TicketPresenter(Context context, INearbyContract.TicketDetailView view) {
        this.context = context;
        this.view = view;
        if(adapter == null) {
            this.adapter = new TicketListAdapter(context);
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
        // Resets paging and clears loading, so a refresh can start even while a load-more request
        // is pending.
        pageNum = 1;
        isLastPage = false;
        loading = false;
        requestGeneration++;
        requestTickets(true);
    }

    @Override
    public void onLoadMore() {
        // Once the last page has arrived, load-more sends nothing and only stops the refresh
        // indicator.
        if(!isLastPage) {
            requestTickets(false);
        } else {
            view.finishRefreshing();
        }
    }

    @Override
    public void onItemClick(int position) {

        if(mapController != null) {
            // The map is told about the selection using the same category 2 that markTickets and
            // cleanAllMarks use.
            mapController.onSelectedListItem(2, position);
        }
        // Keeps a single selected row by clearing every flag before setting the chosen one.
        for(int i = 0; i < adapter.getCount(); i++) {
            adapter.getTicket(i).setSelected(false);
        }
        adapter.getTicket(position).setSelected(true);
        adapter.notifyDataSetChanged();
        // Without a map, a tap opens the detail view with the ticket id in the bundle under
        // productId.
        if(mapController == null) {
            Bundle bundle = new Bundle();
            bundle.putString("productId", adapter.getTicket(position).getId());
            view.openDetail(bundle);
        }
    }

    public void requestTickets(final boolean isRefresh) {
        // setLocationProvider must have been called first, because locationProvider is used here
        // without a null check. While a request is pending, the call does nothing.
        if(!loading) {
            LocationInfoModel location = locationProvider.getLocation();
            longitude = location.longitude;
            latitude = location.latitude;
            // A zero latitude or longitude counts as no location. The user gets a toast, the
            // refresh indicator stops, and loading stays false.
            if (latitude != 0 && longitude != 0) {
                loading = true;
                HttpRequestParams httpRequestParams = new HttpRequestParams();
                httpRequestParams.addIntParam("pageNum", pageNum);
                httpRequestParams.addIntParam("pageSize", 10);
                httpRequestParams.addParam("distance", "20");
                httpRequestParams.addDoubleParam("longitude", longitude);
                httpRequestParams.addDoubleParam("latitude", latitude);
                // The generation is captured at send time so the callbacks can recognise responses
                // made stale by a later onRefresh.
                final int generation = requestGeneration;
                ApiCallback httpCallBack = new ApiCallback() {
                    @Override
                    public void onSuccess(String content) {
                        if(generation != requestGeneration) {
                            return;
                        }
                        parseTickets(content,isRefresh);
                        loading = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        if(generation != requestGeneration) {
                            return;
                        }
                        view.showError();
                        loading = false;
                    }

                };
                // Refresh requests go through view.sendRequest. Load-more requests go straight to
                // the endpoint returned by Archmage.query with the same parameters and callback.
                if(isRefresh) {
                    view.sendRequest(httpRequestParams, httpCallBack);
                } else {
                    ApiProvider.request(context, (ApiEndpoint) Archmage.query("ticket/url", "TICKET_SEARCH_AROUND"), httpRequestParams, httpCallBack);
                }
            } else {
                view.showToast("未获取您的位置信息");
                view.stopRefresh();
            }
        }
    }

    @Override
    public void restoreMarkers() {

        if(mapController == null) {
            // Without a map, this only loads when the list is empty; existing rows are left as
            // they are.
            if (adapter == null || adapter.getTickets() == null || adapter.getTickets().size() <= 0) {
                requestTickets(false);
            }
        } else {
            mapController.cleanAllMarks(2);
            if(needsReload) {
                onRefresh();
            } else if (adapter != null && adapter.getTickets() != null && adapter.getTickets().size() > 0) {
                // With a map and rows kept, selection is cleared and markers are redrawn from
                // index 0 to match the current rows.
                for (RopTicketSearchBean weddingHotelBean : adapter.getTickets()) {
                    weddingHotelBean.setSelected(false);
                }
                adapter.notifyDataSetChanged();
                markTickets(0, (ArrayList) NearbyFragment.convertList(adapter.getTickets(), RopTicketSearchBean.class));
            } else {
                requestTickets(false);
            }
        }
    }

    private void parseTickets(String content,boolean isRefresh) {
        try {
            CommonModel<ClientTicketSearchVo> responseObject = (CommonModel) JsonUtil.fromJson(content,new TypeToken<CommonModel<ClientTicketSearchVo>>(){}.getType());
            // Only a reply with code 1 and non-null data is accepted. Anything else shows the
            // empty view and clears the map markers, even when loading a later page.
            if (responseObject != null && responseObject.data != null && responseObject.getCode() == 1) {
                responseObject.data.replace();
                needsReload = false;
                ArrayList<RopTicketSearchBean> ticketList = responseObject.data.ticketList;
                // The summary tip with the total count is shown only for the first page, and only
                // when a map is attached.
                if(pageNum == 1) {
                    if(mapController != null) {
                        view.showTip("20公里内,为您推荐" + responseObject.data.totalTicketSearch + "个门票");
                    }
                }
                if(ticketList != null && ticketList.size() > 0) {
                    ArrayList<RopTicketSearchBean> result = new ArrayList<>(ticketList.size());
                    if(productId != null) {
                        // Pins the product set by openUrl: with ids [a, b, c] and productId b, the
                        // result is [b, a, c].
                        for(RopTicketSearchBean bean : ticketList) {
                            if(productId.equals(bean.getId())) {
                                result.add(0, bean);
                            } else {
                                result.add(bean);
                            }
                        }
                    } else {
                        result.addAll(ticketList);
                    }
                    appendTickets(result, isRefresh);
                    // pageNum is incremented after appendTickets, so appendTickets and markTickets
                    // still see the page that was just loaded.
                    pageNum++;
                    isLastPage = responseObject.data.lastPage;
                    view.setLastPage(isLastPage);
                } else {
                    view.showEmpty();
                    if(mapController != null) {
                        mapController.cleanAllMarks(2);
                    }
                }
            } else {
                view.showEmpty();
                if(mapController != null) {
                    mapController.cleanAllMarks(2);
                }
            }
        } catch (Exception e) {
            // Any parse or processing exception shows the error view. finishRefreshing below runs
            // on every path through this method.
            e.printStackTrace();
            view.showError();
        }
        view.finishRefreshing();
    }

    private void appendTickets(ArrayList<RopTicketSearchBean> ticketList,boolean isRefresh) {
        if(mapController != null) {
            // Markers are numbered before the adapter grows. For example, with 10 rows loaded,
            // page 2 gets item positions 10 to 19, while a refresh numbers them from 0.
            markTickets(isRefresh ? 0 : adapter.getCount(), ticketList);
        }
        // The first page replaces the adapter's rows, and later pages are appended to the existing
        // list.
        if(pageNum == 1) {
            adapter.setTickets((ArrayList) NearbyFragment.convertList(ticketList, RopTicketSearchBean.class));
            if(mapController != null && autoSelectPending) {
                autoSelectPending = false;
                onItemClick(0);
            }
        } else {
            adapter.getTickets().addAll(NearbyFragment.convertList(ticketList, RopTicketSearchBean.class));
        }
        adapter.notifyDataSetChanged();
    }

    private void markTickets(int preLength, ArrayList<RopTicketSearchBean> ticketList) {
        // The first page clears the earlier category 2 markers before new ones are drawn.
        if(pageNum == 1) {
            if(mapController != null) {
                mapController.cleanAllMarks(2);
            }
        }
        ArrayList<MarkerPoint> ponits = new ArrayList<>();
        for(int i = 0; i < ticketList.size(); i++) {
            RopTicketSearchBean ropTicketSearchBean = ticketList.get(i);
            MarkerPoint p = new MarkerPoint();
            p.setBaiduLatLng(new LatLng(ropTicketSearchBean.getBaiduLatitude(), ropTicketSearchBean.getBaiduLongitude()));
            p.setGoogleLatLng(new LatLng(ropTicketSearchBean.getGoogleLatitude(), ropTicketSearchBean.getGoogleLongitude()));
            p.setMsg(ropTicketSearchBean.getProductName());
            p.setProductId(ropTicketSearchBean.getId());
            // itemPosition links each marker to its row index in the adapter.
            p.setItemPosition(preLength + i);
            ponits.add(p);
        }
        if(mapController != null) {
            mapController.markLocations(2, ponits);
        }
    }

    @Override
    public void markForReload() {
        needsReload = true;
    }

    @Override
    public void onItemChecked(int position) {
        for(int i = 0; i < adapter.getCount(); i++) {
            adapter.getTicket(i).setSelected(false);
        }
        RopTicketSearchBean checkedItem = adapter.getTicket(position);
        // getTicket is checked for null here, so an unknown position only clears the selection.
        if(checkedItem != null) {
            checkedItem.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLocationProvider(INearbyContract.INearbyLocationProvider provider) {
        this.locationProvider = provider;
    }

    @Override
    public void openUrl(String productID) {
        // Only stores the id; it takes effect when the next page is parsed.
        productId = productID;
    }
}
