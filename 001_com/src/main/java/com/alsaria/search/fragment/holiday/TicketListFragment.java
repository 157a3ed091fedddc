/*
 * Searches tickets by keyword, twenty per page. onCreate resolves the ticket search endpoint
 * through ArchmageRouter and onCreateView attaches ListTicketAdapter, then starts the first load.
 * The base class calls createRequestParams to build each page's request and onDataLoaded with the
 * reply. The reply either fills the adapter's ticket list, resetting it on page 1, or shows the
 * empty or no-more state.
 */
package com.alsaria.search.fragment.holiday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.search.R;
import com.alsaria.search.adapter.holiday.ListTicketAdapter;
import com.alsaria.search.bean.SearchTicketData;

/**
 * 搜索结果的门票 tab: the tickets that match the keyword, a page of 20 at a time.
 */
public class TicketListFragment extends BaseSearchListFragment {

    private ListTicketAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The endpoint is looked up by route and key, then cast to ApiEndpoint; the cast throws if
        // the lookup gives back another type.
        request = (ApiEndpoint) ArchmageRouter.resolve("ticket/url", "TICKET_SEARCH");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        adapter = new ListTicketAdapter(getActivity(), true);
        recyclerView.setAdapter(adapter);
        // Requests page 1 straight after the adapter is set, so the first reply has somewhere to
        // go.
        loadData(null, true);
        return rootView;
    }

    @Override
    public HttpRequestParams createRequestParams(boolean refresh) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("keyword", keyword);
        params.addParam("pageIndex", String.valueOf(pageNo));
        params.addParam("pageSize", "20");
        // The departure city id is read from the stored root city selection on every request.
        params.addParam("fromDestId", LocationStore.loadRootCitySelection(getActivity()).getFromDestId());
        // The promote tag id is added only when a tag exists and the user has selected it.
        if (promoteTag != null && promoteTagSelected) {
            params.addParam("promoteTagId", promoteTag.tagId);
        }
        return params;
    }

    @Override
    public void onDataLoaded(String response) {
        CommonModel<SearchTicketData> model = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<SearchTicketData>>() {
        }.getType());
        // Each failure or empty case ends here. Page 1 shows the empty view; a later page just
        // tells the list there is no more data, leaving rows already shown.
        if (model == null || model.data == null || model.getCode() != 1
                || model.data.getTicketList() == null || model.data.getTicketList().isEmpty()) {
            if (pageNo == 1) {
                showEmptyView();
            } else {
                recyclerView.setNoMoreData(true);
            }
            return;
        }
        // Remembers the size of the page just received.
        pageOffset = model.data.getTicketList().size();
        if (pageNo == 1) {
            // Clearing only on page 1 keeps earlier pages when a later page is appended.
            adapter.getTickets().clear();
        }
        adapter.getTickets().addAll(model.data.getTicketList());
        adapter.notifyDataSetChanged();
        // Stops further loading when hasNext is false, and pageNo stays put in that case.
        recyclerView.setNoMoreData(!model.data.hasNext);
        if (model.data.hasNext) {
            pageNo++;
        }
    }
}
