/*
 * Shows a paged, pull-to-refresh grid of destinations found for the Place passed in the host
 * activity's intent under "place". Tapping a cell opens TravelDetailInfoActivity for that
 * destination. The action bar is built before the grid because initGridView writes the place name
 * into its title and starts the first load. Each request sends the place's id and name with a page
 * size of 21. destinationCallback clears the grid on page 1, appends the items and advances
 * pageIndex. Without a place nothing is requested and the title stays empty.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshGridView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.adapter.DestinationAdapter;
import com.alsaria.travelnote.fuck.bean.DestinationBean;
import com.alsaria.travelnote.fuck.bean.DestinationSearchResultMode;
import com.alsaria.travelnote.fuck.bean.Place;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;

import java.util.List;

/************************************************************************
 * 类名称：SearchMoreDestinationsFragment<br/>
 * 类描述：搜索更多目的地<br/>
 ************************************************************************/
public class SearchMoreDestinationsFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {

    private View rootView = null;
    /**
     * Kept as a field because initGridView sets its title after initActionBar has created it.
     */
    private ActionBarView actionBar = null;
    private PullToRefreshGridView pullToRefreshGrid = null;
    private GridView gridView = null;
    private DestinationAdapter adapter = null;
    /**
     * Read from the intent in initGridView; while null, loadDestinations only ends the refresh
     * animation.
     */
    private Place place = null;
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_more_des_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContent(rootView);
        // Must run before initGridView, which calls actionBar.showTitle(); reversing the order
        // would hit a null actionBar.
        initActionBar();

        initGridView();

        super.onViewCreated(view, savedInstanceState);
    }

    private void initGridView() {
        pullToRefreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.pullToRefreshGridView);
        // The adapter and click listener go on the inner GridView, so a click position maps
        // directly to an adapter index with no header offset.
        gridView = (GridView) pullToRefreshGrid.getRefreshableView();
        pullToRefreshGrid.setOnRefreshListener(this);

        adapter = new DestinationAdapter(getActivity());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DestinationSearchResultMode.Destination desItem = (DestinationSearchResultMode.Destination) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), TravelDetailInfoActivity.class);
                // If the item is null the activity is still started, but with no name or id
                // extras.
                if (desItem != null) {
                    intent.putExtra(TravelConstant.nameKey, desItem.name);
                    intent.putExtra(TravelConstant.destIdKey, desItem.id);
                }
                startActivity(intent);
            }
        });

        place = (Place) getActivity().getIntent().getSerializableExtra("place");
        if (place != null) {
            actionBar.showTitle().setText(place.name);
            // The first load passes true, so it shows progress through the loading layout; pull
            // refreshes pass false.
            loadDestinations(true);
        } else {
            actionBar.showTitle().setText("");
        }
    }

    private void initActionBar() {
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.showIcon().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // INVISIBLE hides the menu button but keeps its space in the bar, unlike GONE.
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void loadDestinations(boolean showProgress) {
        // Without a place there is nothing to search, but a pull may already be showing its
        // indicator, so it is ended here.
        if (place == null) {
            pullToRefreshGrid.onRefreshComplete();
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("destId", place.id);
        params.addParam("keyword", place.name);
        params.addParam("pageSize", "21");
        params.addParam("pageIndex", pageIndex + "");

        if (showProgress) {
            loadingLayout.fetchData(Urls.UrlEnum.TRIP_SEARCH_POIS, params, destinationCallback);
        } else {
            ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_SEARCH_POIS, params, destinationCallback);
        }
    }

    private ApiCallback destinationCallback = new ApiCallback() {

        @Override
        public void onSuccess(String responseString) {
            // The pull animation ends before parsing, so it stops on every success path.
            pullToRefreshGrid.onRefreshComplete();

            DestinationBean destination = JsonUtils.fromJson(responseString, DestinationBean.class);
            if (destination != null && destination.getCode() == 1) {
                if (destination.data != null) {
                    List<DestinationSearchResultMode.Destination> list = destination.data.list;
                    // A null or empty list leaves the adapter untouched; the page-1 clear happens
                    // only when new items arrive, so a refresh that returns nothing keeps the old
                    // cells.
                    if (list != null && list.size() != 0) {
                        if (pageIndex == 1 && adapter.getItems() != null) {
                            adapter.clear();
                        }
                        adapter.addAll(list);
                    }

                    String hasNext = destination.data.hasNext;
                    // Only the exact string "false" ends paging; null, empty or any other value
                    // leaves more data enabled.
                    if (!TextUtils.isEmpty(hasNext) && hasNext.equals("false")) {
                        pullToRefreshGrid.setNoMoreData(true);
                    } else {
                        pullToRefreshGrid.setNoMoreData(false);
                    }
                }
                // Advances on every code-1 response, even when data is null or the list is empty.
                // Example: if page 2 comes back empty, the next pull-up asks for page 3.
                pageIndex++;
            } else {
                // A parse failure or a code other than 1 goes through onFailure, so it shows the
                // same toast and ends the refresh.
                onFailure(0, new Throwable("获取目的地出错"));
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            pullToRefreshGrid.onRefreshComplete();
            // The same network message is shown whatever the cause, including the error-code case
            // routed here from onSuccess.
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Resetting to 1 makes the callback clear the grid before adding the refreshed first page.
        pageIndex = 1;
        loadDestinations(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Continues from the pageIndex left by the last successful response.
        loadDestinations(false);
    }
}
