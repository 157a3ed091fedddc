/*
 * Shows a paged list of recommended holiday items for a channel, tag and departure station,
 * fetched from the CMS_INFO endpoint. onCreate reads the codes from the arguments and looks up the
 * selected station city. onViewCreated attaches the adapter and loads page 1. onStationChanged
 * swaps the station and reloads, and RecommendCallback receives each page. resetLoading closes the
 * loading dialog and, when the host is HolidayDomesticActivity, ends its pull-to-refresh.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayDomesticActivity;
import com.tellevio.android.holiday.adapter.HolidayNearByListAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.http.ApiEndpoints.ApiEndpoint;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StationCityUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.util.LogUtil;

public class HolidayNearByListFragment extends LvmmBaseFragment {
    private LoadingLayout1 loadingLayout;
    private String channelCode;
    private String eventId;
    String tagCode;
    public boolean initialized = false;
    /**
     * Package-visible and created only once, so a recreated view reuses the same adapter and its
     * rows.
     */
    HolidayNearByListAdapter adapter;
    private CitySelectedModel stationCity;

    public HolidayNearByListFragment() {
        // Touches AntilazyLoad when ClassVerifier's flag is set
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelCode = getArguments().getString("channelCode");
            tagCode = getArguments().getString("tagCode");
            eventId = getArguments().getString("eventId");
        }
        // The city is looked up for this channel. loadRecommendData reads its station code, so it
        // must not run before this line.
        stationCity = StationCityUtil.getSelectedCity(getActivity(),
                channelCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.fragment_holiday_nearby_list, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WrapHeightListView listView = (WrapHeightListView) view.findViewById(R.id.listview);
        if (adapter == null) {
            adapter = new HolidayNearByListAdapter(getActivity(), eventId,
                    channelCode);
        }
        listView.setAdapter(adapter);
        // Each new view starts loading from page 1.
        loadRecommendData(1);
    }

    /**
     * Replaces the station first so the request below uses the new station code.
     */
    public void onStationChanged(int page, CitySelectedModel stationCity) {
        this.stationCity = stationCity;
        loadRecommendData(page);
    }

    /**
     * Requests six items per page for the current station. Page 1 goes through the loading layout
     * and later pages through a plain request; both are answered by a RecommendCallback that holds
     * the page number.
     */
    public void loadRecommendData(int page) {
        LogUtil.debug("ByListFragment getRecommendData csm : "
                + stationCity.getStationCode());

        RequestParams params = new RequestParams();
        params.put("channelCode", channelCode);
        params.put("tagCodes", tagCode);
        params.put("stationCode", stationCity.getStationCode());
        params.put("page", page);
        params.put("pageSize", "6");

        RecommendCallback receiver = new RecommendCallback(this, page);
        if (page == 1) {
            loadingLayout.loadFirstData(ApiEndpoint.CMS_INFO, params, receiver);
        } else {
            HttpClient.request(getActivity(), ApiEndpoint.CMS_INFO, params, receiver);
        }

    }

    /**
     * Dismisses the loading dialog and, only when the host is HolidayDomesticActivity, marks its
     * refresh view as complete.
     */
    final void resetLoading() {
        dismissLoadingDialog();
        if (getActivity() instanceof HolidayDomesticActivity) {
            ((HolidayDomesticActivity) getActivity()).getRefreshView().onRefreshComplete();
        }
    }

}
