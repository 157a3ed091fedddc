/*
 * Shows the local tour tab of the nearby screen: a pull-to-refresh list whose loading, paging and
 * selection are run by a HolidayPresenter. The map controller and location provider arrive as
 * serialized fragment arguments and are passed to the presenter in onCreate. That puts them in
 * place before onCreateView calls loadContent. The presenter calls back through the
 * TourDetailNavigator methods to attach an adapter, fetch data through the loading layout, end
 * refresh states and open detail screens. The host calls onItemSelected to scroll the list to a
 * chosen item.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LocalTourFragment extends Fragment implements INearbyContract.SelectionObserver,
    INearbyContract.TourDetailNavigator {

    private INearbyContract.MapController mapController;
    private INearbyContract.LocalTourPresenter presenter;

    private PullToRefreshListView tourListView;
    private LoadingLayout1 loadingLayout;
    private INearbyContract.Initializable initializable;

    /**
     * The keys "controller" and "locationProvider" must match the ones onCreate reads back.
     */
    public static LocalTourFragment newInstance(INearbyContract.MapController controller,
        INearbyContract.INearbyLocationProvider locationProvider) {
        LocalTourFragment fragment = new LocalTourFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("controller", controller);
        bundle.putSerializable("locationProvider", locationProvider);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both values stay null and the presenter is still given them.
        INearbyContract.INearbyLocationProvider locationProvider = null;
        if (bundle != null) {
            mapController = (INearbyContract.MapController) bundle.getSerializable("controller");
            locationProvider = (INearbyContract.INearbyLocationProvider) bundle.getSerializable("locationProvider");
        }
        // The presenter gets the hosting activity and this fragment as its view, so its callbacks
        // land on the methods below.
        presenter = new HolidayPresenter(getActivity(), this);
        presenter.setMapController(mapController);
        presenter.setLocationProvider(locationProvider);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.nearby_local_tour, container, false);
        bindViews(view);
        // bindViews runs first because setAdapter, loadData and setLoadMore use tourListView and
        // loadingLayout without null checks.
        presenter.loadContent();
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // The init hook fires on every resume, not only the first, whenever one has been set.
        if (initializable != null) initializable.onInit();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void bindViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingView);

        tourListView = (PullToRefreshListView) view.findViewById(R.id.nearbyLocalTourListView);
        ((ListView) tourListView.getRefreshableView()).
            setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        ((ListView) tourListView.getRefreshableView()).setDividerHeight(1);

        // Pull-down reloads from the start through refresh; pull-up asks the presenter for the
        // next page through loadMore.
        tourListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                presenter.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                presenter.loadMore();
            }
        });
        tourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表第一行是下拉刷新的头部
                position--;
                // Clicking the header gives -1 after the shift; that click is ignored.
                if (position < 0) return;
                // For example, the first product row arrives as position 1 and is passed on as
                // item 0.
                presenter.selectItem(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void openHolidayDetail(Bundle data) {
        launchHolidayDetail(getActivity(), data);
    }

    /**
     * Static so other code can open holiday detail with only a Context. The data is wrapped under
     * the "bundle" extra.
     */
    public static void launchHolidayDetail(Context context, Bundle data) {
        Intent intent = new Intent();
        intent.putExtra("bundle", data);
        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
    }

    @Override
    public void openSpecialDetail(Bundle data) {
        Intent intent = new Intent();
        intent.putExtra("bundle", data);
        SchemaRouter.openSchemaWithIntent(getActivity(), "special/SpecialDetailActivity", intent);
    }

    public void setInitializable(INearbyContract.Initializable initializable) {
        this.initializable = initializable;
    }

    /**
     * Switches the loading layout to its loading state and then sets the empty-result message on
     * it.
     */
    @Override
    public void showEmpty() {
        loadingLayout.showLoading();
        loadingLayout.showMessage("当前周边范围没有当地游产品 \n");
    }

    @Override
    public void finishRefresh() {
        if (tourListView != null) {
            tourListView.onRefreshComplete();
        }
    }

    /**
     * Ends any running pull refresh and reports the empty result as a toast rather than in the
     * loading layout.
     */
    @Override
    public void showEmptyState() {
        if (tourListView != null) {
            tourListView.onRefreshComplete();
        }
        showToast("当前周边范围没有当地游产品 \n");
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        tourListView.setAdapter(adapter);
    }

    @Override
    public void hideRefresh() {
        if (tourListView == null) {
            return;
        }
        tourListView.onRefreshComplete();
    }

    /**
     * The request goes to the HOLIDAY_SEARCH endpoint through the loading layout, and the callback
     * receives the result.
     */
    @Override
    public void loadData(HttpRequestParams param, ApiCallback callback) {
        loadingLayout.fetchData(Urls.UrlEnum.HOLIDAY_SEARCH, param, callback);
    }

    /**
     * status is passed straight to setNoMoreData, so true marks the list as having no further
     * data.
     */
    @Override
    public void setLoadMore(boolean status) {
        tourListView.setNoMoreData(status);
    }

    /**
     * The activity calls this when the pager selects this page; it forwards to presenter.onHidden.
     */
    @Override
    public void refreshData() {
        presenter.onHidden();
    }

    @Override
    public void onItemSelected(int item) {
        if (tourListView != null) {
            // setSelection adds 1 to skip the header row; for example, item 0 selects list row 1.
            presenter.scrollToItem(item);
            ((ListView) tourListView.getRefreshableView()).setSelection(item + 1);
        }
    }

    @Override
    public void showWarning(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        // Shows the warning near the top of the screen, centered horizontally, 48dp down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dip2px(48));
        toast.show();
    }

    @Override
    public void stopLoading() {
        tourListView.onRefreshComplete();
        presenter.onHidden();
    }

    @Override
    public void onVisible() {
        presenter.onResumed();
    }

    /**
     * Fixed tab type this observer reports to the host.
     */
    @Override
    public int getTabType() {
        return 8;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
