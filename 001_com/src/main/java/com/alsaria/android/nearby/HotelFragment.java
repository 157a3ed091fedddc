/*
 * A nearby hotels tab that acts as the view side of a presenter built from the map controller,
 * location provider and city id in its arguments. The presenter drives it through the contract
 * methods: setting the list adapter, posting the search request through the loading layout,
 * toggling load-more and showing empty or warning states. User actions flow back into the
 * presenter, including row taps, the tag choice, pull to refresh and load more. The overrides
 * marked as instrumented report lifecycle events to the analytics helper after calling super.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.nearby.http.HotelUrlEnum;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边  酒店
 */

public class HotelFragment extends Fragment implements INearbyContract.WineSceneView,
        INearbyContract.SelectionObserver {
    private PullToRefreshListView nearbyListView;
    private INearbyContract.TabPresenter presenter;
    private INearbyContract.MapController mapController;
    private SingleChoiceRecyclerView tagsRecyclerView;
    private String cityId;
    private INearbyContract.Initializable initCallback;
    private LoadingLayout1 loadingLayout;

    /**
     * The keys used here must match the ones read back in onCreate.
     */
    public static HotelFragment newInstance(INearbyContract.MapController mapController,
                                            INearbyContract.INearbyLocationProvider locationProvider, String cityId) {
        Bundle args = new Bundle();
        args.putSerializable("controller", mapController);
        args.putSerializable("locationProvider", locationProvider);
        args.putString("cityId", cityId);
        HotelFragment fragment = new HotelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null when there are no arguments, in which case the presenter receives a null
        // controller, provider and city id.
        INearbyContract.INearbyLocationProvider locationProvider = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mapController = (INearbyContract.MapController) bundle.getSerializable("controller");
            locationProvider = (INearbyContract.INearbyLocationProvider) bundle.getSerializable("locationProvider");
            cityId = bundle.getString("cityId");
        }
        // The presenter is built before any view exists, so onCreateView can call loadContent on
        // it as soon as the views are wired.
        presenter = new NearbyHotelPresenter(getActivity(), this);
        presenter.setMapController(mapController);
        presenter.setLocationProvider(locationProvider);
        presenter.setCityId(cityId);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.nearby_hotel, container, false);
        initViews(rootView);

        // Loading starts only after initViews, because presenter callbacks such as setAdapter and
        // loadData use nearbyListView and loadingLayout.
        presenter.loadContent();
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // The callback is optional and runs on every resume, not only the first.
        if (initCallback != null) {
            initCallback.onInit();
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(HotelFragment.this);
    }

    private void initViews(View view) {
        tagsRecyclerView = (SingleChoiceRecyclerView) view.findViewById(R.id.tagsRecyclerView);
        // Lays the tag chips out as a single horizontal strip.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagsRecyclerView.setLayoutManager(horizontalLayoutManager);

        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingView);
        nearbyListView = (PullToRefreshListView) view.findViewById(R.id.nearbyHotelListView);
        nearbyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置减一，头部行不处理
                int index = position - 1;
                // Worked example: list position 3 selects item 2; position 0 is the header and is
                // ignored.
                if (index < 0) return;
                presenter.selectItem(index);

                SensorsDataAutoTrackHelper.trackListView(parent, view, index);
            }
        });

        // Only one tag is offered, and the listener maps the chosen indexes back to these strings,
        // so every index it reports must fall within this list.
        final List<String> tags = new ArrayList();
        tags.add("  促销  ");
        tagsRecyclerView.setItems(tags);
        tagsRecyclerView.setSelectionListener(new SingleChoiceRecyclerView.ChoiceListener() {
            @Override
            public void onChoiceChanged(List<Integer> indexList) {
                // Example: a choice of index 0 gives a one-element title list, and an empty index
                // list gives an empty title list.
                List<String> titles = new ArrayList<>();
                for (Integer index : indexList) {
                    titles.add(tags.get(index));
                }
                presenter.setTabTitles(titles);
            }
        });
        nearbyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                presenter.loadMore();
            }
        });
    }

    @Override
    public void openWineDetail(Bundle bundle) {
        // The presenter's bundle is nested under the "bundle" extra before the hotel detail route
        // is opened.
        Intent itent = new Intent();
        itent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getActivity(),"hotel/HotelDetailActivity",itent);
    }

    @Override
    public void showMessage(String url) {
        // Opens the URL in the hybrid web view with an empty title and the action bar shown.
        openWebView(getActivity(), url, "", true);
    }

    public void setInitCallback(INearbyContract.Initializable callback) {
        initCallback = callback;

    }

    @Override
    public void showEmpty() {
        // Puts the loading layout into its loading state before setting the message, while
        // showEmptyState only sets the message.
        loadingLayout.showLoading();
        loadingLayout.showMessage("当前周边范围没有找到酒店 \n");
    }

    @Override
    public void finishRefresh() {
        // The list exists only after onCreateView, so refresh completion is skipped before that.
        if (nearbyListView != null) {
            nearbyListView.onRefreshComplete();
        }
        showToast("");
    }

    @Override
    public void showEmptyState() {
        loadingLayout.showMessage("当前周边范围没有找到酒店 \n");
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "未获取您的位置信息", 0);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        nearbyListView.setAdapter(adapter);
    }

    @Override
    public void hideRefresh() {
        if (nearbyListView == null) {
            return;
        } else {
            nearbyListView.onRefreshComplete();
        }
    }

    @Override
    public void loadData(HttpRequestParams params, ApiCallback apiCallback) {
        // The request goes through the loading layout to the hotel route-search endpoint, carrying
        // the presenter's params and callback.
        loadingLayout.postData(HotelUrlEnum.HOTEL_LIST_SEARCH_ROUTE_HOTEL, params, apiCallback);
    }

    @Override
    public void setLoadMore(boolean hasMore) {
        nearbyListView.setHasMore(hasMore);
    }

    @Override
    public void refreshData() {
        // Forwards to the presenter's onHidden hook, as stopLoading does after stopping the list's
        // loading.
        presenter.onHidden();
    }

    @Override
    public void onItemSelected(int index) {
        if (nearbyListView != null) {
            // The +1 skips the header row, the inverse of the click handler: item 2 scrolls the
            // list to position 3.
            presenter.scrollToItem(index);
            ListView listView = nearbyListView.getRefreshableView();
            listView.setSelection(index + 1);
        }
    }


    @Override
    public void showWarning(String prompt) {
        Toast t = Toast.makeText(getActivity(), prompt, Toast.LENGTH_SHORT);
        // Places the toast at the top, centred horizontally, 48dp down.
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dp2px(48));
        t.show();
    }

    @Override
    public void stopLoading() {
        nearbyListView.stopLoading();
        presenter.onHidden();
    }

    @Override
    public void onVisible() {
        presenter.onResumed();
    }

    private static void openWebView(Context context, String url, String title, boolean isLoadTitle) {
        Intent intent = new Intent();
        // NEW_TASK lets the route start even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", isLoadTitle);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    @Override
    public int getTabType() {
        return 4;
    }

    /**
     * Each instrumented override calls super first and then reports the event to the analytics
     * helper with this fragment.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(HotelFragment.this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(HotelFragment.this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(HotelFragment.this, isVisibleToUser);
    }

}
