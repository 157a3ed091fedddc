/*
 * Shows nearby scenic-spot-plus-hotel products in a pull-to-refresh list and acts as the view for
 * a HolidayListPresenter. newInstance puts the map controller and location provider into the
 * arguments. onCreate gives them to the new presenter, and onCreateView builds the list and then
 * starts loadContent. The presenter calls back through the contract to post requests to the fixed
 * holiday search endpoint, set the adapter, finish refreshes and show empty or error states. Three
 * navigation methods each open a detail page by schema path with the presenter's Bundle. List taps
 * and map selections are turned between list rows and data indexes with a one-row header offset.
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

public class WineSceneFragment extends Fragment implements INearbyContract.SelectionObserver,INearbyContract.TicketDetailNavigator {
    private LoadingLayout1 loadingLayout;
    private PullToRefreshListView listView;
    /**
     * Run on each onResume once setInitCallback has set it.
     */
    private INearbyContract.Initializable      initCallback;
    private INearbyContract.HotelPresenter presenter;
    private INearbyContract.MapController       mapController;

    /**
     * Unlike the ticket tab there is no product id; both objects are stored as Serializable under
     * keys that onCreate reads.
     */
    public static WineSceneFragment newInstance(INearbyContract.MapController mapController, INearbyContract.INearbyLocationProvider iNearbyLocationProvider) {
        WineSceneFragment fragment = new WineSceneFragment();
        Bundle args = new Bundle();
        args.putSerializable("controller", mapController);
        args.putSerializable("locationProvider", iNearbyLocationProvider);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments the presenter gets a null controller and provider.
        INearbyContract.INearbyLocationProvider provider = null;
        if (arguments != null) {
            mapController = (INearbyContract.MapController) arguments.getSerializable("controller");
            provider = (INearbyContract.INearbyLocationProvider) arguments.getSerializable("locationProvider");
        }
        // Controller and provider reach the presenter here, before onCreateView starts loading.
        presenter = new HolidayListPresenter(getActivity(), this);
        presenter.setMapController(mapController);
        presenter.setLocationProvider(provider);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base Fragment has no view of its own to offer here, so only the inflated layout is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.nearby_wine_scene, container, false);
        initViews(view);
        // Called after initViews since the presenter's callbacks use listView and loadingLayout.
        presenter.loadContent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initCallback != null) {
            initCallback.onInit();
        }
    }

    private void initViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingView);

        listView = (PullToRefreshListView) view.findViewById(R.id.nearbyWineSceneListView);
        ListView refreshableView = listView.getRefreshableView();
        // Only the divider colour and the 1-pixel height are set; header and footer dividers keep
        // the list's default.
        refreshableView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        refreshableView.setDividerHeight(1);

        // A pull down calls refresh to start again; a pull up calls loadMore for the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadMore();

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so positions are shifted by one
                position -= 1;
                // A click on the header row gives -1; that click is ignored.
                if (position < 0) return;
                presenter.selectItem(position);
                // The data index, after the header shift, is what analytics records.
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);

            }
        });

    }

    @Override
    public void openTicketDetail(Bundle params) {
        // Despite the method's name, this opens the holiday route detail page.
        openHolidayDetail(getActivity(), params);
    }

    private static void openHolidayDetail(Context context, Bundle params) {
        Intent intent = new Intent();
        intent.putExtra("bundle", params);
        // The params travel nested under the "bundle" extra.
        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity",  intent);
    }

    @Override
    public int getTabType() {
        // Returns 6 as this tab's type; the ticket tab returns 2.
        return 6;
    }

    @Override
    public void onVisible() {
        presenter.onResumed();
    }

    @Override
    public void stopLoading() {
        // Uses listView without a null check, then calls the presenter's onHidden.
        listView.onRefreshComplete();
        presenter.onHidden();
    }

    @Override
    public void showWarning(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        // The toast shows at the top centre, 48 dp down.
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPx(48));
        toast.show();
    }

    @Override
    public void onItemSelected(int position) {
        if (listView != null) {
            presenter.scrollToItem(position);
            // Row = index + 1 because of the header row: index 3 selects row 4.
            listView.getRefreshableView().setSelection(position + 1);
        }
    }

    @Override
    public void refreshData() {
        // Forwards only to the presenter's onHidden.
        presenter.onHidden();
    }

    @Override
    public void setLoadMore(boolean enable) {
        // Passed unchanged to setNoMoreData.
        listView.setNoMoreData(enable);
    }

    @Override
    public void loadData(HttpRequestParams params, ApiCallback callback) {
        // Always posts to the fixed HOLIDAY_SEARCH endpoint, whatever the params.
        loadingLayout.postData(Urls.UrlEnum.HOLIDAY_SEARCH, params, callback);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void openHotelDetail(Bundle params) {
        Intent intent = new Intent();
        intent.putExtra("bundle", params);
        // Opens the special detail page by schema path with the params under the "bundle" extra.
        SchemaRouter.openSchemaWithIntent(getActivity(), "special/SpecialDetailActivity", intent);
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void finishRefresh() {
        // Safe to call before onCreateView, when listView is still null.
        if (listView != null)
            listView.onRefreshComplete();
    }

    @Override
    public void showEmptyState() {
        loadingLayout.showMessage("当前周边范围没有找到景+酒产品 \n");
    }

    @Override
    public void showEmpty() {
        // Shows the loading state and then puts the empty message on the same layout.
        loadingLayout.showLoading();
        loadingLayout.showMessage("当前周边范围没有找到景+酒产品 \n");
    }

    @Override
    public void hideRefresh() {
        // Does nothing until onCreateView has created the list.
        if (listView == null) return;
        listView.onRefreshComplete();
    }

    public void setInitCallback(INearbyContract.Initializable initCallback) {
        this.initCallback = initCallback;
    }

}
