/*
 * Loads group-buy sale items for the selected city, ten per page, into a HolidayNearbyItemAdapter.
 * onCreate reads the channel, tag and event arguments, resolves the city and sets page to 1.
 * onViewCreated sets the adapter and click listener and then calls loadData. The first page goes
 * through the LoadingLayout1 root with startLoadingRequest and later pages through RequestManager;
 * both deliver to a GrouponDataCallback built on this fragment. finishRefresh dismisses the
 * loading dialog and ends the pull-to-refresh of whichever of three holiday activities hosts the
 * fragment.
 */
package com.tellevio.android.holiday.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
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

import java.util.List;

public class HolidayNearbyChanelGrouponFragment extends HolidayNearbyAbstractFragment {

    LoadingLayout1 loadingLayout;
    HolidayNearbyItemAdapter adapter;
    String channelCode;
    String tagCode;
    /**
     * Defaults to false and is exposed in this class only through isHasMore.
     */
    boolean hasMore;
    String name;

    /**
     * Set to 1 in onCreate. This class never advances it, so loadData keeps taking the first-page
     * path.
     */
    int page;

    private String eventId;
    private CitySelectedModel city;

    /**
     * Has package access and no initial value, so it stays null until something assigns it.
     */
    List<SpecialSaleInfo> saleList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the codes stay null, and the city lookup receives a null channel code.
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
        // Reuses the adapter when the view is rebuilt for the same fragment instance.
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
        // The city name is passed through formatStationName and sent alongside the raw station
        // code.
        params.put("stationName", LocationUtils.formatStationName(city.getName()));
        params.put("stationCode", city.getStationCode());
        params.put("page", page);
        // The page size goes as the string "10", while page goes as an int.
        params.put("pageSize", "10");
        GrouponDataCallback dataCallback = new GrouponDataCallback(this);
        if (page == 1) {
            loadingLayout.startLoadingRequest(RequestType.SALE_AROUND_INDEX_LIST, params, dataCallback);
        } else {
            RequestManager.request(getActivity(), RequestType.SALE_AROUND_INDEX_LIST, params,
                    dataCallback);
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    final void finishRefresh() {
        dismissLoadingDialog();
        // If the host is none of the three activities, or the fragment is detached, only the
        // dialog is dismissed.
        if (getActivity() instanceof HolidayNearbyActivity) {
            ((HolidayNearbyActivity) getActivity()).getScrollView().onRefreshComplete();
        } else if (getActivity() instanceof HolidayAbroadActivity) {
            ((HolidayAbroadActivity) getActivity()).getScrollView().onRefreshComplete();
        } else if (getActivity() instanceof HolidayDomesticActivity) {
            ((HolidayDomesticActivity) getActivity()).getScrollView().onRefreshComplete();
        }
    }

    /**
     * Created at construction, before onViewCreated attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new GrouponItemClickListener(this);

    @Override
    public void onSelected(int position) {

    }

    @Override
    protected int getListType() {
        return 0;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return null;
    }
}
