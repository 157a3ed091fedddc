/*
 * Loads channel activity items for the selected city, ten per page, into a
 * HolidayNearbyItemAdapter. onCreate reads the channel, tag and event arguments, resolves the city
 * and sets page to 1. onViewCreated then wires the adapter and click listener and calls loadData.
 * Page 1 is requested through the LoadingLayout1 root and later pages through RequestManager; both
 * deliver to an ActDataCallback built on this fragment. finishRefresh dismisses the loading dialog
 * and completes the pull-to-refresh of whichever of three holiday activities hosts the fragment.
 */
package com.tellevio.android.holiday.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayAbroadActivity;
import com.tellevio.android.holiday.activity.HolidayDomesticActivity;
import com.tellevio.android.holiday.activity.HolidayNearbyActivity;
import com.tellevio.android.holiday.adapter.HolidayNearbyItemAdapter;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.util.LogUtil;

public class HolidayNearbyChanelActFragment extends HolidayNearbyAbstractFragment {
    LoadingLayout1 loadingLayout;
    HolidayNearbyItemAdapter adapter;
    String channelCode;
    String tagCode;

    private String eventId;
    private CitySelectedModel city;

    /**
     * Set to 1 in onCreate. loadData uses it both as the requested page and to pick the request
     * path, and this class never advances it.
     */
    int page;
    /**
     * Defaults to false and is exposed here only through isHasMore.
     */
    boolean hasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them the codes stay null, and the city lookup receives a
        // null channel code.
        if (null != getArguments()) {
            channelCode = getArguments().getString("channelCode");
            tagCode = getArguments().getString("tagCode");
            eventId = getArguments().getString("eventId");
        }
        // loadData reads from city without a check, so this lookup must yield a non-null model.
        city = LocationUtils.getSelectedCity(getActivity(), channelCode);
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        loadingLayout =
                (LoadingLayout1) inflater
                        .inflate(R.layout.fragment_holiday_nearby_list, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WrapHeightListView listView = (WrapHeightListView) view.findViewById(R.id.listview);
        // The adapter outlives view recreation for the same fragment instance, so a rebuilt list
        // reuses the existing adapter.
        if (adapter == null) {
            adapter = new HolidayNearbyItemAdapter(getActivity(), eventId);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        loadData();

    }

    public void loadData() {
        LogUtil.log("ByListFragment getRecommendData csm : " + city.getStationCode());
        RequestParams params = new RequestParams();

        params.put("channelCode", channelCode);
        params.put("tagCodes", tagCode);
        params.put("stationCode", city.getStationCode());
        params.put("page", page);
        params.put("pageSize", "10");
        ActDataCallback dataCallback = new ActDataCallback(this);
        // Only the first page goes through startRequest on the layout; the other nearby fragments
        // call startLoadingRequest instead.
        if (page == 1) {
            loadingLayout.startRequest(RequestType.CMS_INFO, params, dataCallback);
        } else {
            RequestManager.request(getActivity(), RequestType.CMS_INFO, params, dataCallback);
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    final void finishRefresh() {
        dismissLoadingDialog();
        // If the host is none of the three activities, or getActivity() is null because the
        // fragment is detached, only the dialog is dismissed.
        if (getActivity() instanceof HolidayNearbyActivity) {
            ((HolidayNearbyActivity) getActivity()).getScrollView().onRefreshComplete();
        } else if (getActivity() instanceof HolidayAbroadActivity) {
            ((HolidayAbroadActivity) getActivity()).getScrollView().onRefreshComplete();
        } else if (getActivity() instanceof HolidayDomesticActivity) {
            ((HolidayDomesticActivity) getActivity()).getScrollView().onRefreshComplete();
        }
    }

    /**
     * Field initializers run at construction, so the listener exists before onViewCreated attaches
     * it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ActItemClickListener(this);

    @Override
    public void onSelected(int position) {

    }

    @Override
    protected int getListType() {
        return 0;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter is built directly in onViewCreated rather than through this factory.
        return null;
    }


}
