/*
 * Searches cruises by keyword, twenty per page. onCreate picks the cruise search endpoint and
 * onCreateView attaches ListShipAdapter, then starts the first load. The base class builds each
 * request through createRequestParams and passes the reply text to onDataLoaded. onDataLoaded
 * shares pageNo, pageOffset and the adapter's list with the base class to either replace the first
 * page or append a later one.
 */
package com.alsaria.search.fragment.holiday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.search.R;
import com.alsaria.search.adapter.holiday.ListShipAdapter;
import com.alsaria.search.bean.SearchShipData;

/**
 * 搜索结果的邮轮 tab: the cruises that match the keyword, a page of 20 at a time.
 */
public class ShipListFragment extends BaseSearchListFragment {

    private ListShipAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateView, so the endpoint is already chosen when its loadData call runs.
        request = Urls.UrlEnum.SHIP_CRUISES_SEARCH;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        adapter = new ListShipAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Starts the first page of results as soon as the list is attached.
        loadData(null, true);
        return rootView;
    }

    @Override
    public HttpRequestParams createRequestParams(boolean refresh) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("keyword", keyword);
        params.addParam("pageIndex", String.valueOf(pageNo));
        params.addParam("pageSize", "20");
        // The departure city comes from the stored root city choice, so results follow the city
        // the user picked.
        params.addParam("fromDestId", LocationStore.loadRootCitySelection(getActivity()).getFromDestId());
        // The promote tag is sent only while it exists and is selected; otherwise the search is
        // unfiltered.
        if (promoteTag != null && promoteTagSelected) {
            params.addParam("promoteTagId", promoteTag.tagId);
        }
        return params;
    }

    @Override
    public void onDataLoaded(String response) {
        CommonModel<SearchShipData> model = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<SearchShipData>>() {
        }.getType());
        // A failed parse, a code other than 1, or an empty list all end paging. On page 1 this
        // shows the empty view; on later pages it only marks the list as finished.
        if (model == null || model.data == null || model.getCode() != 1
                || model.data.shipList == null || model.data.shipList.isEmpty()) {
            if (pageNo == 1) {
                showEmptyView();
            } else {
                recyclerView.setNoMoreData(true);
            }
            return;
        }
        // Records how many rows this page brought.
        pageOffset = model.data.shipList.size();
        if (pageNo == 1) {
            // Page 1 replaces the rows, so a new search or refresh does not stack on old results.
            adapter.getShips().clear();
        }
        adapter.getShips().addAll(model.data.shipList);
        adapter.notifyDataSetChanged();
        // pageNo advances only while more pages exist. For example, after page 1 with hasNext
        // true, the next request asks for page 2.
        recyclerView.setNoMoreData(!model.data.hasNext);
        if (model.data.hasNext) {
            pageNo++;
        }
    }
}
