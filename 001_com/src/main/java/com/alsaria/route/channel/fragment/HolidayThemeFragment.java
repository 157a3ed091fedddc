/*
 * Shows a four-column grid of theme entries for a channel, built from the first CMS data group
 * returned for the channel and tag codes passed as arguments. onViewCreated styles the grid, reads
 * the arguments, sets the item cap for the channel and calls loadData. loadData reloads the city
 * stored for the channel on every call, hides the view until a non-empty list arrives and then
 * trims the list to the cap before handing it to the adapter.
 */
package com.alsaria.route.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;
import com.alsaria.route.channel.adapter.HolidayAbroadPlaceAdapter;

import java.util.List;

/**
 * 主题游选择 Fragment
 */
public class HolidayThemeFragment extends LvmmBaseFragment {
    private CitySelectedModel citySelected; // 选择的城市
    private String channelCode;             // 频道code
    private String tagCode;
    private String fromWhere;               // 来源标识

    private WrapHeightGridView gridView;    // 主题游选择列表
    private View rootView;                  // 主题游列表父容器
    /**
     * The highest index kept, not a count: 7 keeps eight entries, two rows of four; the CJY
     * channel lowers it to 3, keeping one row of four.
     */
    private int maxItems = 7;               // 保留条目的最大下标

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_hot_grid_view, container, false);
        ((TextView) rootView.findViewById(R.id.hot_title)).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.hot_line).setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        gridView = (WrapHeightGridView) rootView.findViewById(R.id.hot_key_gridview);

        gridView.setPadding(0, DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10));
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(DisplayUtils.dpToPx(10));
        gridView.setVerticalSpacing(DisplayUtils.dpToPx(10));
        // Arguments are read here rather than in onCreate, but before loadData, which needs
        // channelCode and tagCode.
        if (getArguments() != null) {
            channelCode = getArguments().getString("channelCode");
            tagCode = getArguments().getString("tagCode");
            fromWhere = getArguments().getString("fromwhere");
        }

        if ("CJY".equals(channelCode)) {
            maxItems = 3;
        }
        loadData();

    }

    /**
     * loadData replaces citySelected with the city stored for channelCode, so the request uses the
     * stored city rather than the model passed in.
     */
    public void updateCity(CitySelectedModel citySelectedModel) {
        citySelected = citySelectedModel;
        loadData();
    }
    /**
     * 主题游选择 数据请求
     */
    public void loadData() {
        // The view stays hidden until a non-empty list arrives; a failed or empty response leaves
        // it hidden.
        rootView.setVisibility(View.GONE);
        citySelected = LocationStore.loadCitySelection(getActivity(), channelCode);// 读取当前频道选择的城市
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", channelCode);
        params.addParam("tagCodes", tagCode);
        params.addParam("stationCode", citySelected.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                if (isStop) {
                    return;
                }

                CrumbInfoModel info = JsonUtils.fromJson(response, CrumbInfoModel.class);

                if (info != null && info.getDatas() != null && info.getDatas().size() > 0) {

                    // Only the first data group is used, even when tagCode names several tags.
                    List<CrumbInfoModel.Info> list = info.getDatas().get(0).getInfos();
                    if (list != null && list.size() > 0) {
                        rootView.setVisibility(View.VISIBLE);
                        // Removing from the end keeps the indices still to visit valid; example:
                        // 10 entries with maxItems 7 removes indices 9 and 8, leaving 0 to 7.
                        for (int i = list.size() - 1; i > 0; i--) {
                            if (i > maxItems) {
                                list.remove(i);
                            }
                        }
                        // The city name is passed to the adapter together with the trimmed list
                        // and channel code.
                        gridView.setAdapter(new HolidayAbroadPlaceAdapter(getActivity(), list, channelCode, citySelected.getName()));
                    }
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {

            }
        });
    }

}
