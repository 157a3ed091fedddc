/*
 * Shows a paged list of travel-abroad CMS entries for the selected city, channel code and tag
 * code, fed by one endpoint. Arguments and the selected city are read in onCreate, the inflated
 * root is the loading layout, and onViewCreated wires the adapter and click listener before
 * requesting page 1. loadPage sends every page request with the current city and the fixed page
 * size. The first page goes through the loading layout, so its progress UI is shown, while later
 * pages are sent directly with HttpClient. refreshData closes the loading dialog and, when the
 * host is HolidayAbroadActivity, ends its pull-to-refresh.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayAbroadActivity;
import com.alsaria.base.adapter.CommonAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.util.CitySelectedUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.networksdk.RequestParams;

public class HolidayNearByListFragment2 extends LvmmBaseFragment {

    String eventId;
    private String channelCode;
    private String tagCode;
    /**
     * Set in onCreate and replaced by loadPageForCity; loadPage reads its station id, so it must
     * be non-null before any load.
     */
    private CitySelectedModel cityModel;
    private LoadingLayout1 loadingLayout;
    CommonAdapter adapter;
    public boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelCode = getArguments().getString("channelCode");
            tagCode = getArguments().getString("tagCode");
            eventId = getArguments().getString("eventId");
        }
        cityModel = CitySelectedUtil.getSelectedCity(getActivity(), "CJY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(
                R.layout.fragment_holiday_nearby_list, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WrapHeightListView listView = (WrapHeightListView) view
                .findViewById(R.id.listview);
        // The adapter is kept when the view is recreated, so existing rows are reused rather than
        // rebuilt from an empty adapter.
        if (adapter == null) {
            adapter = new PlayPeopleListAdapter(HolidayNearByListFragment2.this, getActivity(), R.layout.layout_abord_item);
        }
        listView.setOnItemClickListener(new ItemClickListener(HolidayNearByListFragment2.this));
        listView.setAdapter(adapter);

        loadPage(1);
    }

    /**
     * 切换城市，刷新数据
     * @param page
     * @param tempCityModel
     */
    public void loadPageForCity(int page,CitySelectedModel tempCityModel) {
        // The city is swapped before loading, so the request below carries the new station id.
        cityModel = tempCityModel;
        loadPage(page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadPage(int page) {
        RequestParams params = new RequestParams();
        params.put("stationId", cityModel.getFromDestId());
        params.put("type", channelCode);
        params.put("subType", tagCode);
        params.put("page", page);
        // Each page holds 6 items; page 1 is the first page.
        params.put("pageSize", "6");
        // The callback receives the page number along with this fragment.
        LoadCallback callback = new LoadCallback(this,page);

        // Page 1 uses the loading layout's progress request, which shows its loading UI, while
        // later pages are sent without it.
        if(page == 1){
            loadingLayout.showProgressRequest(ApiEndpoints.Api.CMS_NEW_TRAVELINGABROAD,params,callback);
        }else{
            HttpClient.request(getActivity(), ApiEndpoints.Api.CMS_NEW_TRAVELINGABROAD, params, callback);
        }
    }

    // 关闭加载框并结束外层页面的下拉刷新
    final void refreshData() {
        dismissLoadingDialog();
        // Pull-to-refresh is ended only under HolidayAbroadActivity; other hosts just get the
        // dialog dismissed.
        if (getActivity() instanceof HolidayAbroadActivity) {
            ((HolidayAbroadActivity) getActivity()).getPullToRefreshView().onRefreshComplete();
        }
    }
}
