/*
 * One tab page of the home screen: a load-more RecyclerView filled from the CMS info endpoint,
 * using the tag code given at creation. Its data load runs once, and only after the view exists
 * while the page is visible to the user; the inherited flags gate this. Later pages come through
 * the load-more listener and the request callback, which pass results to showData.
 * getScrollableView exposes the list so the parent scroll layout can coordinate with it.
 */
package com.tellevio.android.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.fragment.ScrollableContainerFragment;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.adapter.recyclerview.BaseRVAdapter;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.view.LoadMoreRecyclerView;

public class IndexListFragment extends ScrollableContainerFragment {
    private LoadMoreRecyclerView recyclerView;
    private BaseRVAdapter adapter;
    private String tabType;
    int page = 1;

    /**
     * The tag code is stored in the arguments, so a fragment recreated by the system restores the
     * same tab type.
     */
    public static IndexListFragment newInstance(String tabType) {
        IndexListFragment fragment = new IndexListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab_type", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            tabType = arguments.getString("tab_type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recyclerview);

        adapter = new ListAdapter(this, getActivity(), R.layout.home_ticket_bottom_item_bak);

        recyclerView.setAdapter(adapter);

        recyclerView.setLoadMoreListener(new LoadMoreListener(this));
        // Marks the view as ready before loadData, which returns early unless this flag,
        // userVisible and an unset loaded flag all hold.
        activityCreated = true;
        loadData();
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void loadData() {
        // Lazy loading: a hidden page waits until it becomes visible, and a page that has already
        // loaded does not request again.
        if (!activityCreated || !userVisible || loaded) {
            return;
        }
        loaded = true;
        loadPage(page);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Requests 10 items of this tab's tag code for the selected city's station. The page parameter
     * shadows the field, so the caller picks which page is sent.
     */
    private void loadPage(int page) {
        RequestParams params = new RequestParams();
        params.put("channelCode", "NSY");
        params.put("tagCodes", tabType);
        params.put("stationCode", CityUtil.getCitySelected(getContext()).getStationCode());
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(10));

        RequestSender.request(getContext(), CmsConstants.ApiEndpointType.CMS_INFO, params, new CmsInfoCallback(this));
    }

    private void showData(CrumbInfoModel.Datas datas) {
        // A null result returns without calling finishLoading, so the loading state stays as it
        // was.
        if (datas == null) {
            return;
        }
        // Null or empty results leave the list untouched and end loading with the no-more footer.
        if (datas.getInfos() == null || datas.getInfos().size() == 0) {
            recyclerView.finishLoading();
            recyclerView.showNoMore();
            return;
        }

        recyclerView.finishLoading();
        // Appends rather than replaces, so each further page extends the list.
        adapter.addItems(datas.getInfos());

        // A last page shows the no-more footer after its items are added, even when the page is
        // not empty.
        if (datas.isLastPage()) {
            recyclerView.showNoMore();
        }
    }
}
