/*
 * Shows nearby tickets in a pull-to-refresh list and acts as the view for a TicketListPresenter.
 * newInstance puts the map controller, location provider and product id into the arguments.
 * onCreate reads them back and gives them to the presenter it creates, before onCreateView builds
 * the views and starts loadContent. The presenter then drives the screen through the contract
 * methods: loadData posts requests through the loading layout, setAdapter fills the list, and the
 * empty, toast and refresh methods report results. List taps go to the presenter as data indexes,
 * and onItemSelected goes the other way, scrolling the list to a chosen item.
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
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TicketFragment extends Fragment implements INearbyContract.SelectionObserver, INearbyContract.DetailView {
    private LoadingLayout1 loadingLayout;
    private PullToRefreshListView listView;
    /**
     * Called from every onResume when it has been set through setInitCallback.
     */
    private INearbyContract.Initializable      initCallback;
    private INearbyContract.MessagePresenter presenter;
    private INearbyContract.MapController      mapController;
    private String             productId;

    /**
     * Both objects are put in the Bundle as Serializable, so they must implement it; onCreate
     * reads them back under the same keys.
     */
    public static TicketFragment newInstance(INearbyContract.MapController mapController, INearbyContract.INearbyLocationProvider iNearbyLocationProvider, String productId) {
        TicketFragment fragment = new TicketFragment();
        Bundle args = new Bundle();
        args.putSerializable("controller", mapController);
        args.putSerializable("locationProvider", iNearbyLocationProvider);
        args.putString("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the provider, controller and productId stay null and are handed to the
        // presenter as null.
        INearbyContract.INearbyLocationProvider provider = null;
        if (arguments != null) {
            mapController = (INearbyContract.MapController) arguments.getSerializable("controller");
            provider = (INearbyContract.INearbyLocationProvider) arguments.getSerializable("locationProvider");
            productId = arguments.getString("productId");
        }
        // The presenter is built and given productId, controller and provider in onCreate, so they
        // are all set before onCreateView calls loadContent.
        presenter = new TicketListPresenter(getActivity(), this);
        presenter.showMessage(productId);
        presenter.setMapController(mapController);
        presenter.setLocationProvider(provider);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base Fragment returns no view here, so that result is ignored and this layout is
        // used instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.nearby_ticket, container, false);
        initViews(view);
        // loadContent comes after initViews because the presenter calls back into listView and
        // loadingLayout.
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

        listView = (PullToRefreshListView) view.findViewById(R.id.nearbyTicketListView);
        ListView refreshableView = listView.getRefreshableView();
        // Items are split by a 1-pixel divider, while the header and footer rows get none.
        refreshableView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        refreshableView.setDividerHeight(1);
        refreshableView.setHeaderDividersEnabled(false);
        refreshableView.setFooterDividersEnabled(false);

        // A pull down reloads from the start through refresh; a pull up asks for the next page
        // through loadMore.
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
                // A click on the header row itself gives -1; that click is ignored.
                if (position < 0) return;
                presenter.selectItem(position);
                // The analytics call gets the shifted data index, not the raw list row.
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });
    }

    @Override
    public int getTabType() {
        // Returns 2 as this tab's type; the wine-scene tab returns 6.
        return 2;
    }

    @Override
    public void onVisible() {
        presenter.onResumed();
    }

    @Override
    public void stopLoading() {
        // Assumes the view exists, unlike finishRefresh; besides ending the refresh it calls the
        // presenter's onHidden.
        listView.onRefreshComplete();
        presenter.onHidden();
    }

    @Override
    public void showWarning(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        // The warning toast sits at the top centre, 48 dp down.
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPx(48));
        toast.show();
    }

    @Override
    public void onItemSelected(int position) {
        if (listView != null) {
            presenter.scrollToItem(position);
            // The +1 turns the data index back into a list row, the reverse of the click handler's
            // -1: item 0 is row 1.
            listView.getRefreshableView().setSelection(position + 1);
        }
    }

    @Override
    public void refreshData() {
        // Only calls the presenter's onHidden; the list itself is not reloaded here.
        presenter.onHidden();
    }

    @Override
    public void setLoadMore(boolean enable) {
        // The flag goes straight to setNoMoreData.
        listView.setNoMoreData(enable);
    }

    @Override
    public void loadData(HttpRequestParams params, ApiCallback callback) {
        // The endpoint is looked up by name through ArchmageRouter on each call and cast to
        // ApiEndpoint; the loading layout then posts the request with the presenter's params and
        // callback.
        loadingLayout.postData((ApiEndpoint) ArchmageRouter.resolveEndpoint("ticket/url", "TICKET_SEARCH_AROUND"), params, callback);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void finishRefresh() {
        if (listView != null)
            listView.onRefreshComplete();
    }

    /**
     * Always returns true.
     */
    private static boolean openDetail(Context context, Bundle params) {
        Intent intent = new Intent();
        intent.putExtra("bundle", params);
        // The presenter's Bundle goes under the "bundle" extra, and the page is opened by its
        // schema path.
        SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
        return true;
    }

    @Override
    public void openLocalDetail(Bundle params) {
        openDetail(getActivity(), params);
    }

    @Override
    public void showEmptyState() {
        loadingLayout.showMessage("当前周边范围没有找到景点 \n");
    }

    @Override
    public void showEmpty() {
        // showLoading runs before the empty message is put on the same layout.
        loadingLayout.showLoading();
        loadingLayout.showMessage("当前周边范围没有找到景点 \n");
    }

    @Override
    public void hideRefresh() {
        // listView is null until onCreateView, so calls made before then do nothing.
        if (listView == null) return;
        listView.onRefreshComplete();
    }

    public void setInitCallback(INearbyContract.Initializable initCallback) {
        this.initCallback = initCallback;
    }

}
