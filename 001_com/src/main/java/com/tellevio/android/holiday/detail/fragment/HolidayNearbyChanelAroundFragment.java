/*
 * Loads routes around the selected city, page by page, into a HolidayNearbyItemAdapter. onCreate
 * reads the channel, type, event, paternityFlag, title and tag arguments, resolves the city and
 * sets page to 1. onViewCreated wires the list and calls loadData. The first page goes through the
 * LoadingLayout1 root with startLoadingRequest and later pages through RequestManager; both hand
 * their result to an AroundDataCallback built on this fragment. finishRefresh logs, dismisses the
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
import com.tellevio.android.holiday.activity.HolidayAbroadActivity;
import com.tellevio.android.holiday.activity.HolidayDomesticActivity;
import com.tellevio.android.holiday.activity.HolidayNearbyActivity;
import com.tellevio.android.holiday.adapter.HolidayNearbyItemAdapter;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.util.LogUtil;

import java.util.List;

public class HolidayNearbyChanelAroundFragment extends HolidayNearbyAbstractFragment {

    LoadingLayout1 loadingLayout;
    HolidayNearbyItemAdapter adapter;
    String channelCode;
    String tagCode;
    /**
     * Starts false and is exposed in this class only through isHasMore.
     */
    boolean hasMore = false;
    String title;

    /**
     * Set to 1 in onCreate and sent as pageIndex. This class never advances it, so it also always
     * selects the first-page request path.
     */
    int page;

    private String eventId;
    private boolean paternityFlag;
    private String type;
    private CitySelectedModel city;

    /**
     * Has package access and no initial value, so it stays null until something assigns it.
     */
    List<RopRouteSearchResponse.RopRouteSearchBean> routes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every string stays null, paternityFlag stays false, and the city
        // lookup receives a null channel code.
        if (null != getArguments()) {
            channelCode = getArguments().getString("channelCode");
            type = getArguments().getString("type");
            eventId = getArguments().getString("eventId");
            // getBoolean returns false when the key is absent.
            paternityFlag = getArguments().getBoolean("paternityFlag");
            title = getArguments().getString("title");
            tagCode = getArguments().getString("tagCode");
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
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        loadData();
    }


    public void loadData() {
        LogUtil.log("ByListFragment getRecommendData csm : " + city.getStationCode());
        RequestParams params = new RequestParams();
        params.put("stationCode", city.getStationCode());
        params.put("type", type);
        params.put("paternityFlag", paternityFlag);
        // The keyword sent is the selected city's name.
        params.put("keyword", city.getName());

        // fromDestId comes from getCurrentCity, which is a separate lookup from the selected city,
        // and its result is used without a check.
        params.put("fromDestId", LocationUtils.getCurrentCity(getActivity()).getFromDestId());
        // The key here is pageIndex, and no page-size parameter is sent with this request.
        params.put("pageIndex", page);

        AroundDataCallback dataCallback = new AroundDataCallback(this);
        if (page == 1) {
            loadingLayout.startLoadingRequest(RequestType.HOLIDAY_CHANEL_PAGE_AROUND_ROUTE, params, dataCallback);
        } else {
            RequestManager.request(getActivity(), RequestType.HOLIDAY_CHANEL_PAGE_AROUND_ROUTE, params,
                    dataCallback);
        }
    }


    public boolean isHasMore() {
        return hasMore;
    }

    final void finishRefresh() {
        LogUtil.log("ByListFragment refreshComplete is:");
        dismissLoadingDialog();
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
    private AdapterView.OnItemClickListener itemClickListener = new AroundItemClickListener(this);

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
