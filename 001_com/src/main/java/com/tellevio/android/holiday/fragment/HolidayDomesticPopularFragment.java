/*
 * Shows popular domestic-channel items in a RecyclerView, filled from a CMS request for the "GNY"
 * channel city and the "RQRM780" tag. onViewCreated attaches the decoration, the adapter and the
 * click listener, each given this fragment, and then calls loadData. loadData hides the whole root
 * view and passes the response to a PopularDataListener.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;

/**
 * 国内游首页爆款
 */
public class HolidayDomesticPopularFragment extends LvmmBaseFragment {
    View rootView;
    BaseRVAdapter adapter;

    public HolidayDomesticPopularFragment() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root is kept in a field because loadData hides it, so loadData must not run before
        // onCreateView.
        rootView = inflater.inflate(R.layout.fragment_holiday_domestic_popular, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerView);
        rv.addItemDecoration(new PopularItemDecoration(this));
        // The adapter is kept in a field as well as set on the RecyclerView, so it can still be
        // reached after this method returns.
        adapter = new PopularAdapter(this, getContext(), R.layout.holiday_domestic_popular_view);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new PopularItemClickListener(this));
        loadData();
    }
    
    /**
     * 加载数据
     */
    public void loadData(){
        // The whole fragment view is hidden before each request, including repeat calls to this
        // public method.
        rootView.setVisibility(View.GONE);
        // The station code comes from the city chosen for the "GNY" channel, and model is used
        // without a null check.
        CitySelectedModel model = com.alsaria.base.util.LocationUtils.getChannelCity(getActivity(), "GNY");
        RequestParams params = new RequestParams();
        params.put("channelCode", "GNY");
        params.put("tagCodes", "RQRM780");
        params.put("stationCode", model.getStationCode());
        RequestManager.request(getActivity(), RequestType.CMS_INFO, params, new PopularDataListener(this));
    }
}
