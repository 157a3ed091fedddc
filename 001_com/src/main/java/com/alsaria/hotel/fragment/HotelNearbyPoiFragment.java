/*
 * Shows nearby points of interest in a RecyclerView and passes list logic to
 * HotelNearbyListPresenter. The fragment acts as both the list view and the map observer for that
 * presenter. newInstance packs the arguments, onCreate builds the presenter and binds the map
 * controller, and onCreateView inflates the views and asks for a refresh. Picking an item on the
 * map scrolls the list to it.
 */
package com.alsaria.hotel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView;
import com.alsaria.hotel.IHotelNearbyContract;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.FullyLinearLayoutManager;
import com.alsaria.hotel.business.HotelNearbyListPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotelNearbyPoiFragment extends Fragment implements IHotelNearbyContract.NearbyListView, IHotelNearbyContract.MapObserver {

    private Context context;
    private LoadingLayout1 loadingLayout;
    private AnchorPointRecyclerView recyclerView;

    private IHotelNearbyContract.NearbyPresenter presenter;
    private IHotelNearbyContract.MapController mapController;

    /**
     * The controller goes in through putSerializable, so MapController must be Serializable for
     * this to compile. The type value is read back by onCreate and getSelectedItem.
     */
    public static HotelNearbyPoiFragment newInstance(IHotelNearbyContract.MapController controller, int type, String queryText, String startName, String productId) {
        HotelNearbyPoiFragment fragment = new HotelNearbyPoiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("queryText", queryText);
        bundle.putString("productId", productId);
        bundle.putSerializable("controller", controller);
        bundle.putInt("type", type);
        bundle.putString("startName", startName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            // The controller stays null when there are no arguments, and is then passed to bindMap
            // as null.
            mapController = (IHotelNearbyContract.MapController) args.getSerializable("controller");
        }
        // The presenter receives the whole arguments bundle, so it can read the same queryText,
        // productId and startName keys.
        presenter = new HotelNearbyListPresenter(getActivity(), getArguments(), this);
        // Reads arguments without a null check, so the fragment is expected to be built through
        // newInstance.
        presenter.bindMap(mapController, getArguments().getInt("type"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.hotel_navigation, container, false);
        loadingLayout = (LoadingLayout1) contentView.findViewById(R.id.hotel_map_loadingView);
        recyclerView = (AnchorPointRecyclerView) contentView.findViewById(R.id.hotel_map_RecyclerView);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));

        // Runs after loadingLayout and recyclerView are assigned, because the view callbacks
        // setListAdapter and hideList use them.
        presenter.refresh();

        return contentView;
    }

    @Override
    public int getSelectedItem() {
        return getArguments().getInt("type");
    }

    @Override
    public void onItemSelected(int position) {
        if (recyclerView != null) {
            presenter.selectItem(position);
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void showEmpty() {
        showToast("暂无周边信息");
    }

    public void showToast(String msg) {
        AppToast.showLong(context, msg);
    }

    @Override
    public void setListAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideList() {
        // Hiding the list shows the loading layout through the presenter, with queryText passed
        // along.
        presenter.showLoading(loadingLayout, getArguments().getString("queryText"));
    }

    /**
     * Each override below calls the superclass first and then reports the event to the Sensors
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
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
